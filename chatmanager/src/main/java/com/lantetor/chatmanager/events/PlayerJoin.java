/*
 * Creates a player's config file on their first join, seeding display name and the default prefix
 * and suffix from the options config; PlayerChat later reads prefix and suffix from this file.
 */
package com.lantetor.chatmanager.events;

import com.lantetor.chatmanager.ChatManager;
import com.lantetor.chatmanager.util.ConfigManager;
import com.lantetor.chatmanager.util.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
	public PlayerJoin(ChatManager instance) {

	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		String playerUID = String.valueOf(event.getPlayer().getUniqueId());
		// Players who already have a file keep their stored values; later joins change nothing,
		// including the saved display name.
		if (!Util.fileExists("players/" + playerUID + ".yml")) {
			ConfigManager.getConfig(playerUID, "player").set("displayName",
					event.getPlayer().getDisplayName());
			ConfigManager.getConfig(playerUID, "player").set("prefix",
					ConfigManager.getConfig("options", "config").getString("default_prefix"));
			ConfigManager.getConfig(playerUID, "player").set("suffix",
					ConfigManager.getConfig("options", "config").getString("default_suffix"));
			// The sets only touch the cached config, so this save is what writes them to disk.
			ConfigManager.saveConfig(playerUID, "player");
		}
	}
}
