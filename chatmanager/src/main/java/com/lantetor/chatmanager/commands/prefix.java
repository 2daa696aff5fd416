/*
 * Sets an online player's chat prefix from /prefix <name> [words], stores it in that player's
 * config file, which is named by UUID, and pushes it to the Vault chat provider when one is
 * hooked.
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

public class prefix implements CommandExecutor {

	public prefix(ChatManager instance) { }
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console senders get the notice in the server log through Util.output, not as a reply.
		if(!(sender instanceof Player)) {
			Util.output("&cThis command is ingame only!");
		}
		else {
			Player p = (Player) sender;
			
			// Players without either permission get no reply at all.
			if(cmd.getName().equalsIgnoreCase("prefix") && (p.hasPermission("chatmanager.prefix") || p.hasPermission("cm.prefix"))) {
				if(args.length >= 1) {
					// Bukkit.getPlayer only finds online players, so an offline target is reported
					// as not found.
					if(Bukkit.getPlayer(args[0]) == null) {
						p.sendMessage(ChatColor.RED + "Player not found.");
						return true;
					}
					String playerUID = String.valueOf(Bukkit.getPlayer(args[0]).getUniqueId());
					String prefix = "";
					// For example, /prefix Steve &c[Admin] gives the args Steve and &c[Admin], so
					// the prefix becomes §c[Admin] after trimming and color translation.
					for (int i = 1; i < args.length; i++)
						prefix += args[i] + " ";
					
					prefix = prefix.trim();
					prefix = ChatColor.translateAlternateColorCodes('&', prefix);
					
					// With only a name given, the joined text is empty, so the stored prefix is
					// cleared to an empty string.
					if(prefix.equals("")) {
						ConfigManager.getConfig(playerUID, "player").set("prefix", "");
						ConfigManager.saveConfig(playerUID, "player");
						if(ChatManager.is_chat)
							ChatManager.chat.setPlayerPrefix(Bukkit.getPlayer(args[0]), "");
					}
					else {
						ConfigManager.getConfig(playerUID, "player").set("prefix", prefix);
						ConfigManager.saveConfig(playerUID, "player");
						if(ChatManager.is_chat)
							ChatManager.chat.setPlayerPrefix(Bukkit.getPlayer(args[0]), prefix);
					}
					
					p.sendMessage(ChatColor.GREEN + "You changed " + ChatColor.ITALIC + args[0] + ChatColor.GREEN + "'s Prefix.");
				}
				else
					p.sendMessage(ChatColor.BLUE + "Correct usage: /prefix <Name> [Prefix]");
			}
		}
		return true;
	}
	

}
