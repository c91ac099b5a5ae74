// Stand-in for the servermods files API: java stubs/standin/ServerMods.java PORT FOLDER
// lists the files in FOLDER/N, oldest first, for GET /servermods/files?projectIds=N.
package standin;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpServer;

public class ServerMods {
	public static void main(String[] args) throws Exception {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		servidor.createContext("/servermods/files", intercambio -> {
			File[] archivos = new File(args[1], intercambio.getRequestURI().getQuery().replace("projectIds=", "")).listFiles();
			// Entries hold only name and downloadUrl, unlike the servermods API, whose entries
			// also carry fields such as releaseType and gameVersion.
			byte[] respuesta = Stream.ofNullable(archivos).flatMap(Arrays::stream).sorted(Comparator.comparingLong(File::lastModified))
					.map(archivo -> "{\"name\":\"" + archivo.getName().replaceFirst("\\.jar$", "").replace("\\", "\\\\").replace("\"", "\\\"")
							+ "\",\"downloadUrl\":\"" + archivo.toURI() + "\"}")
					.collect(Collectors.joining(",", "[", "]")).getBytes("UTF-8");
			intercambio.sendResponseHeaders(200, respuesta.length);
			intercambio.getResponseBody().write(respuesta);
			intercambio.close();
		});
		servidor.start();
	}
}
