// Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * Declares only four of Bukkit's PluginManager methods.
 */
public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);

	void enablePlugin(Plugin plugin);

	void disablePlugin(Plugin plugin);

	void callEvent(Event event);
}
