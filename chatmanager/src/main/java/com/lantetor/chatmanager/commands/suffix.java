/*
 * Mirrors the prefix command for the suffix key: an in-game player with chatmanager.suffix or
 * cm.suffix names an online target, and the remaining words become the suffix. It is saved in the
 * target's UUID-named player config and, when a Vault chat provider is hooked, set there too.
 */
package com.lantetor.chatmanager.commands;

import com.lantetor.chatmanager.ChatManager;
import com.lantetor.chatmanager.util.ConfigManager;
import com.lantetor.chatmanager.util.Util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class suffix implements CommandExecutor {

	public suffix(ChatManager instance) { }
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			Util.output("&cThis command is ingame only!");
		}
		else {
			Player p = (Player) sender;
			
			if(cmd.getName().equalsIgnoreCase("suffix") && (p.hasPermission("chatmanager.suffix") || p.hasPermission("cm.suffix"))) {
				if(args.length >= 1) {
					// Offline or misspelled names fail here, since Bukkit.getPlayer only searches
					// online players.
					if(Bukkit.getPlayer(args[0]) == null) {
						p.sendMessage(ChatColor.RED + "Player not found.");
						return true;
					}
					String playerUID = String.valueOf(Bukkit.getPlayer(args[0]).getUniqueId());
					// Words after the name are joined with single spaces, so "/suffix Steve
					// &7the Brave" stores "§7the Brave".
					String suffix = "";
					for (int i = 1; i < args.length; i++)
						suffix += args[i] + " ";
					
					// trim drops the trailing space that the loop adds after the last word.
					suffix = suffix.trim();
					suffix = ChatColor.translateAlternateColorCodes('&', suffix);
					
					// Both branches store the same value, and an empty result clears the suffix.
					if(suffix.equals("")) {
						ConfigManager.getConfig(playerUID, "player").set("suffix", "");
						ConfigManager.saveConfig(playerUID, "player");
						if(ChatManager.is_chat)
							ChatManager.chat.setPlayerSuffix(Bukkit.getPlayer(args[0]), "");
					}
					else {
						ConfigManager.getConfig(playerUID, "player").set("suffix", suffix);
						ConfigManager.saveConfig(playerUID, "player");
						if(ChatManager.is_chat)
							ChatManager.chat.setPlayerSuffix(Bukkit.getPlayer(args[0]), suffix);
					}
					
					// args[0] is echoed as typed, not as the matched player's name.
					p.sendMessage(ChatColor.GREEN + "You changed " + ChatColor.ITALIC + args[0] + ChatColor.GREEN + "'s suffix.");
				}
				else
					p.sendMessage(ChatColor.BLUE + "Correct usage: /suffix <Name> [Suffix]");
			}
		}
		return true;
	}
	

}
