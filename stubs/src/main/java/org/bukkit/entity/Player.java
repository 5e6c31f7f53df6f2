// Stands in for the server API's Player.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.*;

public interface Player extends CommandSender, OfflinePlayer {
    String getName();

    void kickPlayer(String message);
}
