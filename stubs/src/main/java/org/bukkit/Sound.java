// Stand-in for the Bukkit API (org.bukkit.Sound).
package org.bukkit;

public enum Sound { LEVEL_UP }
