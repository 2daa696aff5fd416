/*
 * Replaces normal chat delivery with a custom line. Each chat event is cancelled and a format
 * string is chosen, either the player's primary-group format or the general one from the options
 * config. Its placeholders are filled from the player's state, the permission and economy hooks,
 * and the player's own config. The finished line is then sent to each online player, and a sound
 * plays for anyone whose display name appears in the message when the alert option is on.
 */
package com.lantetor.chatmanager.events;

import com.lantetor.chatmanager.ChatManager;
import com.lantetor.chatmanager.util.ConfigManager;
import com.lantetor.chatmanager.util.Util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChat implements Listener {

	public PlayerChat(ChatManager instance) {

	}

	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		// Cancelling stops the default broadcast, so the loop at the end is the only delivery of
		// the message.
		event.setCancelled(true);
		String playerUID = String.valueOf(event.getPlayer().getUniqueId());
		String formatMsg;
		// Both checks must pass: the option is on, and the groups config has a string for that
		// group name.
		if (ConfigManager.getConfig("options", "config").getBoolean(
				"use_group_based_format") && ConfigManager.getConfig("groups", "config").getString(
				ChatManager.permission.getPrimaryGroup(event.getPlayer())) != null) {
			// The per-group format is looked up by the player's primary group name as a key in the
			// groups config; a group with no entry there gets the format option below.
			formatMsg = ChatColor.translateAlternateColorCodes(
					'&',
					ConfigManager.getConfig("groups", "config").getString(
							ChatManager.permission.getPrimaryGroup(event
									.getPlayer())));
		} else {
			formatMsg = ChatColor.translateAlternateColorCodes('&',
					ConfigManager.getConfig("options", "config").getString(
							"format"));
		}
		// Colour codes were translated before these substitutions, so '&' codes inside display
		// names or world names are left as typed; replace swaps every occurrence.
		formatMsg = formatMsg.replace("{Player}", event.getPlayer()
				.getDisplayName());
		formatMsg = formatMsg.replace("{World}", event.getPlayer().getWorld()
				.getName());
		formatMsg = formatMsg.replace("{Gamemode}", event.getPlayer().getGameMode()
				.toString());
		formatMsg = formatMsg.replace("{Exp}", String.valueOf(event.getPlayer().getExp()));
		formatMsg = formatMsg.replace("{Level}", String.valueOf(event.getPlayer().getLevel()));
		formatMsg = formatMsg.replace("{Health}", String.valueOf(Util.round(event.getPlayer().getHealth())));
		
		// SuperPerms has no real groups, so no group is shown for it
		if (ChatManager.is_permission && !(ChatManager.permission.getClass().getSimpleName().equals("Permission_SuperPerms"))) {
			formatMsg = formatMsg.replace("{Group}",
					ChatManager.permission.getPrimaryGroup(event.getPlayer()));
		} else {
			formatMsg = formatMsg.replace("{Group}", "");
		}

		// Without an economy hook the tokens are blanked so they never show as raw braces.
		if (ChatManager.is_economy) {
			formatMsg = formatMsg.replace(
					"{Balance}",
					String.valueOf(ChatManager.economy.getBalance(event
							.getPlayer())));
			formatMsg = formatMsg.replace("{CurrencyS}",
					ChatManager.economy.currencyNameSingular());
			formatMsg = formatMsg.replace("{CurrencyP}",
					ChatManager.economy.currencyNamePlural());
		} else {
			formatMsg = formatMsg.replace("{Balance}", "");
			formatMsg = formatMsg.replace("{CurrencyS}", "");
			formatMsg = formatMsg.replace("{CurrencyP}", "");

		}

		// A missing prefix or suffix leaves the placeholders empty
		try {
			// String.replace throws on a null replacement. If only the suffix is missing, the
			// prefix has already been inserted and the catch just blanks {Suffix}; the {Prefix}
			// replace then finds nothing.
			formatMsg = formatMsg.replace("{Prefix}", ConfigManager.getConfig(
					playerUID, "player").getString("prefix"));
			formatMsg = formatMsg.replace("{Suffix}", ConfigManager.getConfig(
					playerUID, "player").getString("suffix"));
		} catch (NullPointerException e) {
			formatMsg = formatMsg.replace("{Prefix}", "");
			formatMsg = formatMsg.replace("{Suffix}", "");
		}

		// The message goes in last, so that placeholders a player types stay as typed.
		if (event.getPlayer().hasPermission("cm.colorchat")) {
			// Only holders of cm.colorchat get '&' codes in their own text turned into colours;
			// others' text is inserted unchanged.
			formatMsg = formatMsg.replace("{Message}",
					ChatColor.translateAlternateColorCodes('&', event.getMessage()));
		} else {
			formatMsg = formatMsg.replace("{Message}", event.getMessage());
		}

		for (Player p : Bukkit.getOnlinePlayers()) {
			p.sendMessage(formatMsg);
			// The match is a case-sensitive substring test, so a sender naming themselves also
			// triggers it; playSound is on the world at p's location, so nearby players hear it
			// too.
			if (event.getMessage().contains(p.getDisplayName()) && ConfigManager.getConfig("options", "config").getBoolean("alert_on_name_write")) {
				p.getWorld().playSound(p.getLocation(), Sound.LEVEL_UP, 1, 0);
			}
		}

	}
}
