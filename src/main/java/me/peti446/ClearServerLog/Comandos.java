/*
 * Handles the clearserverlog command: only a single argument update, in any case, runs an update
 * check that replies to whoever sent it; anything else returns false, so the server shows the
 * command's usage text.
 */
package me.peti446.ClearServerLog;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Comandos implements CommandExecutor {

	public String TagDelPlugin = ChatColor.GOLD + "[ClearServerLog] ";
	public ClearServerLog main;
	public Comandos(ClearServerLog instance) {
		main = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 1 && args[0].equalsIgnoreCase("update")) {
			main.versionCheker.ComprobarActualizacion(sender);
			return true;
		}
		return false;
	}
}
