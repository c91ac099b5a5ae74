// Stand-in for a Bukkit server, for local runs: it enables the plug-in that plugin.yml names, then runs the
// commands read from standard input: a line starting with / is typed by a player, any other at the console.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class BukkitServer {
	public static void main(String[] args) throws Exception {
		Map<String, Object> descripcion = new Yaml().load(BukkitServer.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) descripcion.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		Player jugador = System.out::println;
		BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
		for (String linea; (linea = entrada.readLine()) != null;) {
			CommandSender emisor = linea.startsWith("/") ? jugador : Bukkit.getConsoleSender();
			String[] partes = linea.replaceFirst("^/", "").trim().split(" +");
			Command comando = plugin.getCommand(partes[0]);
			if (comando == null) {
				emisor.sendMessage("Unknown command");
			} else {
				comando.execute(emisor, partes[0], Arrays.copyOfRange(partes, 1, partes.length));
			}
		}
	}
}
