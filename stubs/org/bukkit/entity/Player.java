// Stand-in for Bukkit's Player: what is sent to them shows on the console.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public record Player(String getName, boolean isOnline) implements OfflinePlayer, CommandSender {
    public Player getPlayer() { return isOnline ? this : null; }
    public void sendMessage(String message) { Bukkit.getLogger().info("[to " + getName + "] " + message); }
}
