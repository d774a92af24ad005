// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public enum ChatColor {
    AQUA, DARK_GRAY;

    @Override
    public String toString() { return this == AQUA ? "\u00A7b" : "\u00A78"; }
}
