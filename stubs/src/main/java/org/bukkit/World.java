// Stand-in for the Bukkit API (org.bukkit.World).
package org.bukkit;

public interface World {
	String getName();

	void playSound(Location location, Sound sound, float volume, float pitch);
}
