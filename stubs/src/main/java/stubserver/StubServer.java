// Stands in for a Minecraft server: loads plug-in jars, then plays players, commands and time from console lines.
package stubserver;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.logging.*;

import me.clip.placeholderapi.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.bukkit.scheduler.*;

public class StubServer implements Server, PluginManager, BukkitScheduler {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PriorityQueue<Task> tasks = new PriorityQueue<>(Comparator.comparingLong(Task::due));
    private final File folder;
    private final PrintStream out;
    private long tick;

    public StubServer(File folder, PrintStream out, String... without) throws Exception {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        for (String standIn : List.of("HTGLoggers", "PlaceholderAPI")) {
            if (!List.of(without).contains(standIn)) {
                load(getClass().getClassLoader(), standIn + ".yml");
            }
        }
    }

    // Arguments: plug-in jars, and --without NAME for a stand-in to leave out.
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("plugins"), System.out, args);
        for (String jar : args) {
            if (jar.endsWith(".jar")) {
                server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StubServer.class.getClassLoader()), "plugin.yml");
            }
        }
        server.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public void load(ClassLoader loader, String descriptionFile) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream(descriptionFile));
        String name = description.getName();
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, name), new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }
        });
        plugins.put(name, plugin);
    }

    // Enables the plug-ins, plays the lines until stop, then disables the plug-ins.
    public void run(BufferedReader in) throws IOException {
        new ArrayList<>(plugins.values()).forEach(JavaPlugin::onEnable);
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "join" -> players.put(rest, new StubPlayer(rest));
                case "quit" -> players.remove(rest);
                case "wait" -> {
                    // Time passes only on wait lines, at 20 ticks a second, whereas a real server
                    // advances its ticks by itself.
                    tick += Long.parseLong(rest) * 20;
                    while (!tasks.isEmpty() && tasks.peek().due() <= tick) {
                        tasks.poll().task().run();
                    }
                }
                case "papi" -> out.println(PlaceholderAPI.setPlaceholders(null, rest));
                default -> dispatch(line.startsWith("/") ? message -> out.println("[console] " + message) : players.get(words[0]), line.substring(line.indexOf('/') + 1).split(" "));
            }
        }
        new ArrayList<>(plugins.values()).forEach(this::disablePlugin);
    }

    private void dispatch(CommandSender sender, String[] args) {
        for (JavaPlugin plugin : plugins.values()) {
            PluginCommand command = plugin.getCommand(args[0]);
            if (command != null) {
                command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    // As on a real server: the shortest name online that starts with name, in any case.
    @Override
    public Player getPlayer(String name) {
        return players.values().stream().filter(player -> player.getName().regionMatches(true, 0, name, 0, name.length()))
                .min(Comparator.comparingInt(player -> player.getName().length())).orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    @Override
    public int broadcastMessage(String message) {
        out.println("[broadcast] " + message);
        return players.size();
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        // Removes the plug-in, so getPlugin then gives null, whereas the real disablePlugin only
        // disables it and getPlugin still returns it.
        if (plugins.values().remove(plugin)) {
            plugin.onDisable();
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(tick + delay, task);
        tasks.add(scheduled);
        return scheduled;
    }

    private record Task(long due, Runnable task) implements BukkitTask {
    }

    private class StubPlayer implements Player {
        private final String name;

        StubPlayer(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public void kickPlayer(String message) {
            out.println("[kick " + name + "] " + message);
            players.remove(name);
        }
    }
}
