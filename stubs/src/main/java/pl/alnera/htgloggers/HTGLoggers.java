// Stands in for the HTGLoggers plug-in, whose logger and data folder HTGLoggersAPI writes to.
package pl.alnera.htgloggers;

import org.bukkit.plugin.java.*;

public class HTGLoggers extends JavaPlugin {
}
