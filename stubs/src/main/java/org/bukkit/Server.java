// Stand-in for the Bukkit API (org.bukkit.Server).
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

/**
 * Declares only five of Bukkit's many Server methods.
 */
public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	ConsoleCommandSender getConsoleSender();
}
