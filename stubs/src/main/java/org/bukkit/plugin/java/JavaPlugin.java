// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): the base class of a plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	// Set before the subclass's field initialisers run.
	private final Server server = Bukkit.getServer();
	private File dataFolder;
	private PluginDescriptionFile description;
	private Map<String, PluginCommand> commands;
	private boolean enabled;

	/** Called by the server that loads the plug-in, before it is enabled. */
	public final void init(File dataFolder, PluginDescriptionFile description, Map<String, PluginCommand> commands) {
		this.dataFolder = dataFolder;
		this.description = description;
		this.commands = commands;
	}

	public final Server getServer() { return server; }

	public final File getDataFolder() { return dataFolder; }

	public final PluginDescriptionFile getDescription() { return description; }

	public PluginCommand getCommand(String name) { return commands.get(name); }

	public void onEnable() {}

	public void onDisable() {}

	public final boolean isEnabled() { return enabled; }

	/** Runs onEnable or onDisable when the state changes; called by the server's plugin manager. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled)
				onEnable();
			else
				onDisable();
		}
	}
}
