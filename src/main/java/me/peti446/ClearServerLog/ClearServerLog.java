/*
 * Bukkit entry point: on enable it ensures config.yml exists, has the version checker compare it
 * with the plugin's version, binds the clearserverlog command to Comandos, then runs an update
 * check reported to the console.
 */
package me.peti446.ClearServerLog;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class ClearServerLog extends JavaPlugin {

	public Logger logger = Logger.getLogger("Minecraft");
	public String TagDelPluginConsola = "[ClearServerLog] ";
	public String ANSI_RED = "\u001B[31m", ANSI_GREEN = "\u001B[32m", ANSI_GOLD = "\u001B[33m", ANSI_BLUE = "\u001B[34m", ANSI_RESET = "\u001B[0m";
	public Comandos comandos = new Comandos(this);
	public VersionCheker versionCheker = new VersionCheker(this);

	@Override
	public void onEnable() {
		// Must run before configVersionChecker so there is always a config file to inspect; an
		// existing file is left as it is.
		saveDefaultConfig();
		versionCheker.configVersionChecker();
		getCommand("clearserverlog").setExecutor(comandos);
		versionCheker.ComprobarActualizacion(Bukkit.getConsoleSender());
	}
}
