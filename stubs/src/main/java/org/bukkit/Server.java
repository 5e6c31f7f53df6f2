// Stands in for the server API's Server: the running server behind Bukkit's static calls.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.*;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.*;

public interface Server {
    PluginManager getPluginManager();

    Player getPlayer(String name);

    Player getPlayerExact(String name);

    int broadcastMessage(String message);

    BukkitScheduler getScheduler();

    Collection<? extends Player> getOnlinePlayers();
}
