// Stand-in for Bukkit's Player: a sender in game.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
