// Stands in for the server API's CommandExecutor: runs a command that a sender typed.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
