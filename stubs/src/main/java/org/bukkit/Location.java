// Stand-in for the Bukkit API (org.bukkit.Location): a spot in a world, told apart by identity here.
package org.bukkit;

public class Location {
	public Location(World world, double x, double y, double z) {
	}
}
