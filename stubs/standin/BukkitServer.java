// Stand-in for a Bukkit server, for local runs: it enables the plug-in that plugin.yml names.
package standin;

import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class BukkitServer {
	public static void main(String[] args) throws Exception {
		Map<String, Object> descripcion = new Yaml().load(BukkitServer.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) descripcion.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}
}
