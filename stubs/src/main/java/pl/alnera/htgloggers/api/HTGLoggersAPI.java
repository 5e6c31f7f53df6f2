// Stands in for HTGLoggers' API: lines through its logger and into plugins/HTGLoggers/<name>.log.
package pl.alnera.htgloggers.api;

import java.io.*;
import java.nio.file.*;
import java.time.*;

import pl.alnera.htgloggers.*;

public class HTGLoggersAPI {
    private static HTGLoggers plugin;

    public static void initialize(HTGLoggers plugin) {
        HTGLoggersAPI.plugin = plugin;
    }

    public static void createLogFile(String name) {
        plugin.getDataFolder().mkdirs();
        append(name, "");
    }

    public static void log(String text) {
        plugin.getLogger().info(text);
    }

    public static void logToFile(String text, String name) {
        append(name, "[" + LocalDateTime.now() + "] " + text + "\n");
    }

    private static void append(String name, String text) {
        try {
            Files.writeString(new File(plugin.getDataFolder(), name + ".log").toPath(), text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
