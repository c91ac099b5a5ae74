package me.peti446.ClearServerLog;

import org.bukkit.ChatColor;

public class Comandos {

	public String TagDelPlugin = ChatColor.GOLD + "[ClearServerLog] ";
}
