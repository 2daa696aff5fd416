/*
 * Handles /cm: with no arguments it shows the plugin version, with help it lists the commands, and
 * with reload it disables and re-enables the plugin, each subcommand needing its own permission.
 */
package com.lantetor.chatmanager.commands;

import com.lantetor.chatmanager.ChatManager;
import com.lantetor.chatmanager.util.Util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class cm implements CommandExecutor {
	
	/**
	 * The instance is not kept; the plugin is reached through ChatManager.plugin instead.
	 */
	public cm(ChatManager instance) {}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("cm")) { 
			if(args.length < 1) {
				sender.sendMessage(ChatColor.RED + "ChatManager> " + ChatColor.GREEN + "v" + ChatManager.plugin.getDescription().getVersion() + " by Alex Example " + ChatColor.GRAY + ChatColor.ITALIC + "-> http://author.example");
			}
			else {
				// An unknown subcommand, or a known one sent without its permission, gets no
				// reply.
				if(sender.hasPermission("cm.help") && args[0].equals("help")) { 
					sender.sendMessage(Util.centerText(ChatColor.RED + "< ChatManager Reloaded >"));
					sender.sendMessage(ChatColor.BLUE + "/prefix " + ChatColor.ITALIC + "Player Prefix" + ChatColor.BLUE + " - " + ChatColor.GRAY + "Changes the Prefix of an User");
					sender.sendMessage(ChatColor.BLUE + "/suffix " + ChatColor.ITALIC + "Player Suffix" + ChatColor.BLUE + " - " + ChatColor.GRAY + "Changes the Suffix of an User");
					sender.sendMessage(ChatColor.BLUE + "/cm reload - " + ChatColor.GRAY + "Reloads the plugin");
					sender.sendMessage(ChatColor.BLUE + "/cm or /chatmanager - " + ChatColor.GRAY + "Shows this help");
				}
				
				if(sender.hasPermission("cm.reload") && args[0].equals("reload")) {
					// Disabling and then enabling runs onDisable and onEnable again, so configs
					// are reread and listeners and providers are set up anew.
					Bukkit.getServer().getPluginManager().disablePlugin(ChatManager.plugin);
					Bukkit.getServer().getPluginManager().enablePlugin(ChatManager.plugin);
					sender.sendMessage(ChatColor.GREEN + "Plugin reloaded!");
				}
			}
		}
		// Returning true even on failure stops Bukkit from printing the usage text from the plugin
		// description.
		return true;
	}
}
