// Stands in for the server API's BukkitTask: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
}
