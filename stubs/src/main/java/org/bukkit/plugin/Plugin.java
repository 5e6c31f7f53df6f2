// Stands in for the server API's Plugin: a plug-in that the server loaded.
package org.bukkit.plugin;

public interface Plugin {
    void onDisable();
}
