// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer).
package org.bukkit;

public interface OfflinePlayer {
}
