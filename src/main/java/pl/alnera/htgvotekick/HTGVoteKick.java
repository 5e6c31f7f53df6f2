/*
 * Runs kick votes through the /wyrzuc command: start opens a vote on an online player, yes and no
 * record one ballot per player, and a majority of online players or a timeout closes the vote.
 * votingInProgress and voteMap hold the same target names, and every add and remove touches both
 * together. The placeholder class reads votingInProgress directly. Messages come from the messages
 * section of the config, with %key% substitution and & colour codes, and each outcome is also
 * logged through HTGLoggersAPI, which onEnable initialises.
 */
package pl.alnera.htgvotekick;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import pl.alnera.htgloggers.HTGLoggers;
import pl.alnera.htgloggers.api.HTGLoggersAPI;

public class HTGVoteKick extends JavaPlugin implements CommandExecutor {

    /**
     * Keys are the target player's full name, however the start command typed it.
     */
    private final HashMap<String, VoteData> voteMap = new HashMap<>();
    /**
     * Names of targets with an open vote. It mirrors the keys of voteMap and is handed out as-is
     * to the placeholder class.
     */
    private final HashSet<String> votingInProgress = new HashSet<>();
    /**
     * Read from the config only in onEnable.
     */
    private int voteDuration; // Duration of the voting period in seconds

    @Override
    public void onEnable() {
        // saveDefaultConfig writes the bundled config only when no file exists, and reloadConfig
        // then reads the file from disk.
        saveDefaultConfig();
        reloadConfig();
        getLogger().info("Enabling HTGVoteKick plugin, Version " + getDescription().getVersion());

        // Initialize HTGLoggers plugin
        Plugin htgLoggersPlugin = Bukkit.getPluginManager().getPlugin("HTGLoggers");
        if (htgLoggersPlugin == null) {
            getLogger().log(Level.WARNING, "HTGLoggers plugin is not loaded! Disabling HTGVoteKick plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return; // Exit if HTGLoggers is not found
        } else if (htgLoggersPlugin instanceof HTGLoggers) {
            // The instanceof test guards the cast. initialize must run before createLogFile and
            // before the log calls made when votes start or end.
            HTGLoggersAPI.initialize((HTGLoggers) htgLoggersPlugin);
            HTGLoggersAPI.createLogFile("HTGVoteKick");
            getLogger().log(Level.INFO, "HTGLoggersAPI initialized successfully.");
        } else {
            getLogger().log(Level.WARNING, "HTGLoggers plugin is not of the expected type! Disabling HTGVoteKick plugin.");
            getServer().getPluginManager().disablePlugin(this);
        }

        // Register placeholders with PlaceholderAPI
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // The expansion is only created when PlaceholderAPI is present, so this class never
            // touches PlaceholderAPI types otherwise.
            new HTGVTPlaceholderAPI(this).register();
            getLogger().info("PlaceholderAPI placeholders registered.");
        } else {
            getLogger().warning("PlaceholderAPI not found, placeholders won't work.");
        }

        // Register the wyrzuc command
        getCommand("wyrzuc").setExecutor(this);
        
        // Load the vote duration from the config with a default value of 300 seconds (5 minutes)
        voteDuration = getConfig().getInt("vote_duration", 300);
        
        getLogger().info("Enabled HTGVoteKick");
    }

    @Override
    public void onDisable() {
        getLogger().info("HTGVoteKick plugin disabled!");
    }

    /**
     * Returns the live set, not a copy, so callers see every change to the vote state.
     */
    public HashSet<String> getVotingInProgress() {
        return votingInProgress;
    }

    private String getMessage(String path, Map<String, String> replacements) {
        // A missing key gives the text "Message not found" rather than null, so the substitution
        // and colour steps still run.
        String message = getConfig().getString("messages." + path, "Message not found");

        // Replace placeholders in the message with provided replacements
        if (message != null) {
            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                // Each entry with key k replaces every %k% in the text. For example, key player
                // with value X turns "Vote on %player%" into "Vote on X".
                message = message.replace("%" + entry.getKey() + "%", entry.getValue());
            }
        }

        // Translate color codes
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("wyrzuc")) {
            if (args.length < 1) {
                sender.sendMessage(ChatColor.RED + "Usage: /wyrzuc <start/yes/no> <nick>");
                return true;
            }

            // Lowercasing makes start, yes and no match in any letter case.
            String action = args[0].toLowerCase();

            if (action.equals("start")) {
                if (args.length != 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /wyrzuc start <nick>");
                    return true;
                }
                
                // Bukkit.getPlayer also matches online players by name prefix, so a shortened nick
                // can resolve to a player.
                Player targetPlayer = Bukkit.getPlayer(args[1]);
                // Past the null check below, the target is online and targetName is the exact name
                // from getName. That name is the key in both collections and is what
                // getPlayerExact later needs.
                String targetName = targetPlayer == null ? args[1] : targetPlayer.getName();
                if (targetPlayer == null) {
                    Map<String, String> replacements = new HashMap<>();
                    replacements.put("player", targetName);
                    sender.sendMessage(getMessage("player_not_found", replacements));
                    return true;
                }
                // Only a player can start a vote. A console start skips this block, fails the
                // yes/no test and reaches the final return false.
                if (sender instanceof Player) {
                    Player player = (Player) sender;

                    // A second start on the same target is refused, and the notice is broadcast to
                    // everyone rather than sent only to the sender.
                    if (votingInProgress.contains(targetName)) {
                        Map<String, String> replacements = new HashMap<>();
                        replacements.put("player", targetName);
                        Bukkit.broadcastMessage(getMessage("vote_already_in_progress", replacements));
                        return true;
                    }

                    votingInProgress.add(targetName);
                    VoteData voteData = new VoteData();
                    voteMap.put(targetName, voteData);

                    Map<String, String> replacements = new HashMap<>();
                    replacements.put("player", targetName);
                    Bukkit.broadcastMessage(getMessage("vote_started", replacements));

                    HTGLoggersAPI.log("Vote started to kick player: " + targetName + " by " + player.getName());
                    HTGLoggersAPI.logToFile("Vote started to kick player: " + targetName + " by " + player.getName(), "HTGVoteKick");

                    // Start a task to automatically end the vote after the duration
                    Bukkit.getScheduler().runTaskLater(this, () -> {
                        // This identity test stops a stale timer: if this vote closed early and a
                        // new one on the same name began, voteMap holds a different VoteData and
                        // nothing happens. The delay is in ticks at 20 per second, so the default
                        // 300 seconds is 6000 ticks.
                        if (voteMap.get(targetName) == voteData) {
                            endVote(targetName);
                        }
                    }, voteDuration * 20L);
                    return true;
                }
            }

            if (action.equals("yes") || action.equals("no")) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(ChatColor.RED + "Only players can vote.");
                    return true;
                }
                
                Player player = (Player) sender;

                // Determine which player is being voted on
                String targetName = findTargetForVote(player);

                // Null means either no vote is open or this player has already voted in every open
                // one.
                if (targetName == null) {
                    player.sendMessage(getMessage("no_vote_in_progress", new HashMap<>()));
                    return true;
                }

                // This is never null here, because findTargetForVote only returns names from
                // votingInProgress, whose entries always have a voteMap entry.
                VoteData voteData = voteMap.get(targetName);

                if (voteData.hasVoted(player.getName())) {
                    player.sendMessage(getMessage("already_voted", new HashMap<>()));
                    return true;
                }

                // Here action is always "yes" or "no", both of which VoteData records.
                voteData.addVote(player.getName(), action);
                // The tally is checked after every ballot, so a vote closes on the ballot that
                // reaches the threshold.
                checkVoteStatus(targetName, voteData);
                return true;
            }
        }
        return false;
    }

    private void checkVoteStatus(String targetName, VoteData voteData) {
        int onlinePlayers = Bukkit.getOnlinePlayers().size();
        // The threshold is half of the current online count, rounded up: 5 online needs ceil(2.5)
        // = 3 votes, and 4 online needs 2. Because the count is taken at each check, players
        // joining or leaving move the bar.
        int requiredVotes = (int) Math.ceil(onlinePlayers / 2.0);
        
        int yesVotes = voteData.getYesVotes().size();
        int noVotes = voteData.getNoVotes().size();

        // Yes is tested first, so if both tallies meet the bar in the same check, the kick wins.
        if (yesVotes >= requiredVotes) {
            Map<String, String> replacements = new HashMap<>();
            replacements.put("player", targetName);
            Player targetPlayer = Bukkit.getPlayerExact(targetName);
            // The target may have left the server during the vote
            if (targetPlayer != null) {
                targetPlayer.kickPlayer(getMessage("vote_success", replacements));
            }
            // The same configured text serves as the kick reason and the server-wide announcement.
            Bukkit.broadcastMessage(getMessage("vote_success", replacements));

            HTGLoggersAPI.log("Player " + targetName + " was kicked by vote.");
            HTGLoggersAPI.logToFile("Player " + targetName + " was kicked by vote.", "HTGVoteKick");

            voteMap.remove(targetName);
            votingInProgress.remove(targetName);
        } else if (noVotes >= requiredVotes) {
            Map<String, String> replacements = new HashMap<>();
            replacements.put("player", targetName);
            Bukkit.broadcastMessage(getMessage("vote_failure", replacements));

            HTGLoggersAPI.log("Vote failed to kick player " + targetName + ".");
            HTGLoggersAPI.logToFile("Vote failed to kick player " + targetName + ".", "HTGVoteKick");

            voteMap.remove(targetName);
            votingInProgress.remove(targetName);
        }
    }

    /**
     * Called only by the timer. The contains test makes it a no-op when checkVoteStatus already
     * closed the vote, and a timeout is announced with the same vote_failure message as a
     * no-majority.
     */
    private void endVote(String targetName) {
        if (votingInProgress.contains(targetName)) {
            Map<String, String> replacements = new HashMap<>();
            replacements.put("player", targetName);
            Bukkit.broadcastMessage(getMessage("vote_failure", replacements));

            voteMap.remove(targetName);
            votingInProgress.remove(targetName);

            HTGLoggersAPI.log("Vote ended for player " + targetName + ".");
            HTGLoggersAPI.logToFile("Vote ended for player " + targetName + ".", "HTGVoteKick");
        }
    }

    /**
     * Returns the first open vote, in HashSet order, that the player has not joined. A player
     * cannot choose among concurrent votes, and repeated yes or no commands move on to the next
     * one.
     */
    private String findTargetForVote(Player player) {
        for (String targetName : votingInProgress) {
            if (!voteMap.get(targetName).hasVoted(player.getName())) {
                return targetName;
            }
        }
        return null;
    }

    /**
     * Ballots for one target, stored by voter name. A name lands in at most one set, because
     * onCommand checks hasVoted before addVote.
     */
    private static class VoteData {
        private final Set<String> yesVotes = new HashSet<>();
        private final Set<String> noVotes = new HashSet<>();

        public void addVote(String playerName, String vote) {
            // Any vote string other than yes or no is ignored without error.
            if (vote.equals("yes")) {
                yesVotes.add(playerName);
            } else if (vote.equals("no")) {
                noVotes.add(playerName);
            }
        }

        public boolean hasVoted(String playerName) {
            return yesVotes.contains(playerName) || noVotes.contains(playerName);
        }

        /**
         * Both getters return the live sets, and checkVoteStatus only reads their sizes.
         */
        public Set<String> getYesVotes() {
            return yesVotes;
        }

        public Set<String> getNoVotes() {
            return noVotes;
        }
    }
}
