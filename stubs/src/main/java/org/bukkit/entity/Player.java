// Stand-in for the Bukkit API (org.bukkit.entity.Player).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Declares only eight of Bukkit's many Player methods.
 */
public interface Player extends CommandSender, OfflinePlayer {
	UUID getUniqueId();

	String getDisplayName();

	World getWorld();

	Location getLocation();

	GameMode getGameMode();

	float getExp();

	int getLevel();

	double getHealth();
}
