/*
 * Runs the plug-in described by plugin.yml on the test class path inside StubServer, feeding it
 * scripted console lines and checking what it prints. Each call to run builds a fresh server in
 * the per-test temporary folder, so files written by one run, such as config.yml, are read by the
 * next run of the same test. A script line joins or quits a player, waits a number of seconds,
 * looks up a placeholder with papi, or sends a command from the console or from a named player,
 * and the expected lists follow that order.
 */
package pl.alnera.htgvotekick;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

import stubserver.*;

class HTGVoteKickTest {
    /**
     * With these three online, two no votes end the vote on Carol as failed and two yes votes kick
     * her, as majorityOfPlayersOnlineDecides expects.
     */
    private static final String PLAYERS = "join Alice\njoin Bob\njoin Carol\n";
    private static final String STARTED = "[broadcast] §eVote to kick Carol: /wyrzuc yes or no";
    private static final String FAILED = "[broadcast] §cVote to kick Carol failed.";

    @TempDir
    File folder;

    private String run(String lines, String... without) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StubServer server = new StubServer(folder, new PrintStream(out, true), without);
        server.load(getClass().getClassLoader(), "plugin.yml");
        server.run(new BufferedReader(new StringReader(lines)));
        return out.toString();
    }

    // The lines other than log lines.
    private List<String> messages(String lines) throws Exception {
        // A log line looks like "[HTGVoteKick] INFO: ..."; a message to a player looks like "[Bob]
        // §c...", and the text after its bracket is not a level, so it stays.
        return run(lines).lines().filter(line -> !line.matches("\\[\\w+] (INFO|WARNING): .*")).toList();
    }

    @Test
    void enablesOnlyWithHTGLoggers() throws Exception {
        String out = run("/wyrzuc");
        assertTrue(new File(folder, "HTGVoteKick/config.yml").exists() && new File(folder, "HTGLoggers/HTGVoteKick.log").exists());
        assertTrue(out.contains("placeholders registered.") && out.endsWith("<nick>\n[HTGVoteKick] INFO: HTGVoteKick plugin disabled!\n"));
        // Without HTGLoggers the plug-in is expected to disable itself while enabling;
        // StubServer.disablePlugin then drops it from the plug-in map, so dispatch finds no wyrzuc
        // command and answers Unknown command.
        out = run("/wyrzuc", "HTGLoggers");
        assertTrue(out.contains("WARNING: HTGLoggers plugin is not loaded!") && out.endsWith("[console] Unknown command\n"));
        // Without PlaceholderAPI only a warning is expected, and the command still answers with
        // its usage.
        out = run("/wyrzuc", "PlaceholderAPI");
        assertTrue(out.contains("WARNING: PlaceholderAPI not found") && out.contains("[console] §cUsage"));
    }

    @Test
    void startsAVote() throws Exception {
        // The last script line, start car, resolves to Carol through the case-insensitive prefix
        // match of StubServer.getPlayer, so it gets the same already-open message as the full
        // name.
        assertEquals(List.of("[Bob] §cUsage: /wyrzuc <start/yes/no> <nick>", "[Bob] §cUsage: /wyrzuc start <nick>", "[Bob] §cDave is not online.",
                "[console] /wyrzuc <start/yes/no> <nick>", STARTED, "[broadcast] §cA vote on Carol is already open.", "[broadcast] §cA vote on Carol is already open."),
                messages(PLAYERS + "Bob /wyrzuc\nBob /wyrzuc start\nBob /wyrzuc start Dave\n/wyrzuc start Carol\nBob /wyrzuc start Carol\nBob /wyrzuc start Carol\nBob /wyrzuc start car"));
    }

    @Test
    void majorityOfPlayersOnlineDecides() throws Exception {
        // join Al adds a second name starting with Al; getPlayer picks the shorter one, so the
        // vote is on Al, not Alice. Al quits before the deciding vote, so there is a broadcast but
        // no [kick Al] line.
        assertEquals(List.of("[Bob] §cNo vote in progress.", "[console] §cOnly players can vote.", STARTED, FAILED, STARTED, "[kick Carol] §aCarol was kicked by vote.",
                "[broadcast] §aCarol was kicked by vote.", "[broadcast] §eVote to kick Al: /wyrzuc yes or no", "[broadcast] §aAl was kicked by vote."),
                messages(PLAYERS + "Bob /wyrzuc yes\n/wyrzuc yes\nBob /wyrzuc start Carol\nAlice /wyrzuc no\nBob /wyrzuc no\nBob /wyrzuc start Carol\n"
                + "Alice /wyrzuc yes\nBob /wyrzuc yes\njoin Al\nBob /wyrzuc start Al\nquit Al\nBob /wyrzuc yes"));
    }

    @Test
    void undecidedVoteFailsAfterVoteDuration() throws Exception {
        // This first run only creates config.yml from the plug-in's default, so that the file
        // exists to be edited before the run that is checked.
        run("");
        Path config = folder.toPath().resolve("HTGVoteKick/config.yml");
        // Replaces every 300 in the file with 5, which the next run reads as its vote duration;
        // StubServer turns each waited second into 20 ticks, so 5 seconds are 100 ticks.
        Files.writeString(config, Files.readString(config).replace("300", "5"));
        // After wait 4 the vote is still open, and one more second makes it fail; the second vote
        // is decided by two no votes, and the final wait 5 adds no second failure message for it.
        assertEquals(List.of(STARTED, "Carol", FAILED, STARTED, FAILED), messages(PLAYERS
                + "Bob /wyrzuc start Carol\nwait 4\npapi %htgvotekick_voted_player%\nwait 1\nBob /wyrzuc start Carol\nAlice /wyrzuc no\nBob /wyrzuc no\nwait 5"));
    }

    @Test
    void placeholderGivesTheVotedPlayer() throws Exception {
        // Before any vote the placeholder gives a fixed text; an unknown parameter comes back
        // unchanged, because the stub PlaceholderAPI keeps the original text when the expansion
        // answers null.
        assertEquals(List.of("No vote in progress", STARTED, "Carol", "%htgvotekick_other%"), messages("papi %htgvotekick_voted_player%\n"
                + PLAYERS + "Bob /wyrzuc start Carol\npapi %htgvotekick_voted_player%\npapi %htgvotekick_other%"));
    }

    @Test
    void logsStartAndResult() throws Exception {
        String out = run(PLAYERS + "Bob /wyrzuc start Carol\nAlice /wyrzuc no\nBob /wyrzuc no");
        assertTrue(out.contains("[HTGLoggers] INFO: Vote started to kick player: Carol by Bob\n"));
        List<String> log = Files.readAllLines(new File(folder, "HTGLoggers/HTGVoteKick.log").toPath());
        // Exactly two lines are expected: createLogFile appends an empty string, and the stub
        // HTGLoggersAPI puts a bracketed timestamp before each logged line, hence endsWith.
        assertTrue(log.size() == 2 && log.get(0).endsWith("] Vote started to kick player: Carol by Bob") && log.get(1).endsWith("] Vote failed to kick player Carol."));
    }
}
