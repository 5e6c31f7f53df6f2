// Stands in for PlaceholderAPI: the plug-in, and setPlaceholders through the registered expansions.
package me.clip.placeholderapi;

import java.util.*;
import java.util.regex.*;

import me.clip.placeholderapi.expansion.*;

import org.bukkit.*;
import org.bukkit.plugin.java.*;

public final class PlaceholderAPI extends JavaPlugin {
    /**
     * Expansions are put in this map directly, keyed by lowercase identifier, unlike
     * PlaceholderAPI, where they register through register().
     */
    public static final Map<String, PlaceholderExpansion> EXPANSIONS = new HashMap<>();
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    public static String setPlaceholders(OfflinePlayer player, String text) {
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            PlaceholderExpansion expansion = EXPANSIONS.get(match.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onRequest(player, match.group(2));
            return Matcher.quoteReplacement(value == null ? match.group() : value);
        });
    }
}
