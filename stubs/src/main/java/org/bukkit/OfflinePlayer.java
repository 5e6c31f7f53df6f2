// Stands in for the server API's OfflinePlayer: a player who may or may not be online.
package org.bukkit;

public interface OfflinePlayer {
}
