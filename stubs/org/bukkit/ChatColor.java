// Stand-in for Bukkit's ChatColor: the colours used, as chat codes.
package org.bukkit;

public enum ChatColor {
	/**
	 * Four colours only; Bukkit defines more.
	 */
	RED('c'), GOLD('6'), DARK_RED('4'), BLUE('9');

	private final char codigo;

	ChatColor(char codigo) {
		this.codigo = codigo;
	}

	@Override
	public String toString() {
		return "\u00A7" + codigo;
	}
}
