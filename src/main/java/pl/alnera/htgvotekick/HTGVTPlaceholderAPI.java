/*
 * Exposes a PlaceholderAPI placeholder under the htgvotekick identifier that names a player who
 * currently faces a kick vote. Each request reads the plugin's live set of vote targets, so the
 * output changes as votes start and end.
 */
package pl.alnera.htgvotekick;

import java.util.HashSet;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class HTGVTPlaceholderAPI extends PlaceholderExpansion {

    private final HTGVoteKick plugin;

    public HTGVTPlaceholderAPI(HTGVoteKick plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "htgvotekick";
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getVersion() {
        return "1.0.0-beta";
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // params is the text after the identifier, so this matches the voted_player placeholder in
        // any letter case.
        if (params.equalsIgnoreCase("voted_player")) {
            // Retrieve the set of players currently being voted on
            HashSet<String> votingInProgress = plugin.getVotingInProgress();
            // HashSet iteration order is unspecified, so when several votes are open, any one of
            // the targets may be shown.
            if (!votingInProgress.isEmpty()) {
                // Return the first player being voted on
                return votingInProgress.iterator().next();
            }
            return "No vote in progress"; // No voting in progress
        }
        return null; // Unknown placeholder
    }
}
