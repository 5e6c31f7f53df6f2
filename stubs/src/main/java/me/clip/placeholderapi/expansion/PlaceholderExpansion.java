// Stands in for PlaceholderAPI's PlaceholderExpansion: answers %identifier_params% once registered.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.*;

import org.bukkit.*;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /**
     * Always true here, whereas the real register can refuse an expansion and return false.
     */
    public boolean register() {
        PlaceholderAPI.EXPANSIONS.put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
