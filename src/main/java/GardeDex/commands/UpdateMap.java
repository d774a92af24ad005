/*
 * Runs the updateMap command by calling App.mapUpdate and always returning true, so Bukkit never
 * shows the command's usage text.
 */
package GardeDex.commands;

import GardeDex.App;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class UpdateMap implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        App.mapUpdate();
        return true;
    }
}
