// Stand-in for a Bukkit server: it enables the plug-in that plugin.yml names, then runs the commands
// read from standard input, typed by a player where the line starts with /, else at the console.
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
		BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
		for (String linea; (linea = entrada.readLine()) != null;) {
			CommandSender emisor = linea.startsWith("/") ? (Player) System.out::println : Bukkit.getConsoleSender();
			String[] partes = linea.replaceFirst("^/", "").trim().split(" +");
			Command comando = plugin.getCommand(partes[0]);
			// Unknown commands are skipped silently; a Bukkit server answers them with an
			// unknown-command message.
			if (comando != null) {
				comando.execute(emisor, partes[0], Arrays.copyOfRange(partes, 1, partes.length));
			}
		}
	}
}
