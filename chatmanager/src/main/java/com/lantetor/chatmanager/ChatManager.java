/*
 * Runs as the Bukkit plugin entry point: on enable it publishes itself through a static field,
 * writes default options, registers the chat and join listeners and the prefix, suffix and cm
 * executors, then looks up Vault's permission, economy and chat services. Each service that is
 * found is stored in a public static field with a matching is_ flag, and the command classes read
 * these. Group formats are seeded only after the permission lookup, because checkGroups reads its
 * result, and the hooked providers are then reported through Util.output.
 */
package com.lantetor.chatmanager;

import com.lantetor.chatmanager.commands.cm;
import com.lantetor.chatmanager.commands.prefix;
import com.lantetor.chatmanager.commands.suffix;
import com.lantetor.chatmanager.events.PlayerChat;
import com.lantetor.chatmanager.events.PlayerJoin;
import com.lantetor.chatmanager.util.ConfigManager;
import com.lantetor.chatmanager.util.Util;

import java.io.File;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatManager extends JavaPlugin {

	
	/**
	 * Set at the start of onEnable; cm reads it to get the version and to disable and re-enable
	 * this plugin.
	 */
	public static ChatManager plugin;

	/**
	 * Resolved when the plugin object is constructed, before onEnable runs, and reused by
	 * registerEvents.
	 */
	PluginManager pm = getServer().getPluginManager();
	
	/**
	 * Stays null when Vault has no provider of this type, so callers test the matching is_ flag
	 * below before using it.
	 */
	public static Permission permission = null;
	public static Economy economy = null;
	public static Chat chat = null;
	
	/**
	 * Set true only inside onEnable, when the matching setup method finds a provider.
	 */
	public static boolean is_permission = false;
	public static boolean is_economy = false;
	public static boolean is_chat = false;
	
	public void onEnable() {
		plugin = this;
		
		// Config defaults come first so that later steps, such as checkGroups, read a saved
		// options file.
		loadDefaultConfig();
		registerEvents();
		registerCommands();

		if (setupPermissions()) 
			is_permission = true;
		
		if(setupEconomy())
			is_economy = true;

		if(setupChat())
			is_chat = true;

		// Must follow setupPermissions: with is_permission still false it would treat the server
		// as having no permission plugin.
		checkGroups();
		
		if(is_permission)
			Util.output("&6ChatManager> &7Hooked " + permission.getClass().getSimpleName());

		if(is_chat)
			Util.output("&6ChatManager> &7Hooked " + chat.getClass().getSimpleName());
		
		if(is_economy)
			Util.output("&6ChatManager> &7Hooked " + economy.getClass().getSimpleName());
		
		Util.output("&2ChatManager> &7The Plugin has been loaded successfully");

		// Any hooked chat provider whose class is not named Chat_GroupManager triggers this
		// warning.
		if(is_chat && !chat.getClass().getSimpleName().equals("Chat_GroupManager"))
			Util.output("&4ChatManager> &7Another Chatsystem has been detected! Make sure disabling it, to use all functions from ChatManagerReloaded. (Ignore, if its part of an permission-system)");
	}

	public void onDisable() {
		Util.output("&2ChatManager> &7Shutted down successfully");
	}

	private void registerCommands() {
		getCommand("prefix").setExecutor(new prefix(this));
		getCommand("suffix").setExecutor(new suffix(this));
		getCommand("cm").setExecutor(new cm(this));
	}
	
	private void registerEvents() {
		this.pm.registerEvents(new PlayerChat(this), this);
		this.pm.registerEvents(new PlayerJoin(this), this);
	}
	
	private void loadDefaultConfig() {
		checkFolders();
		
		// addDefault with copyDefaults(true) fills in only the keys the file lacks, so values an
		// admin has edited are kept when the file is saved.
		ConfigManager.getConfig("options", "config").addDefault("format","&2[{Prefix}] <{Player}>: &7{Message}");
		ConfigManager.getConfig("options", "config").addDefault("default_prefix","Guest");
		ConfigManager.getConfig("options", "config").addDefault("default_suffix","Guest");
		ConfigManager.getConfig("options", "config").addDefault("use_group_based_format",false);
		ConfigManager.getConfig("options", "config").addDefault("alert_on_name_write",true);
		ConfigManager.getConfig("options", "config").addDefault("debug",false);
		ConfigManager.getConfig("options", "config").options().copyDefaults(true);
			
		ConfigManager.saveConfig("options", "config");
	}
	
	/**
	 * Adds one default format per permission group and keeps existing entries. Under the
	 * SuperPerms provider, or with no permission provider hooked, group-based formatting is
	 * switched off and saved.
	 */
	private void checkGroups() {
		if(is_permission) {
			for (String group : permission.getGroups()) {
				ConfigManager.getConfig("groups", "config").addDefault(group, "&4[{Group}] &f<{Player}>: &7{Message}");
			}
			
			ConfigManager.getConfig("groups", "config").options().copyDefaults(true);
			ConfigManager.saveConfig("groups", "config");
		}
		
		// For example, with Permission_SuperPerms hooked and use_group_based_format true, the
		// option is set to false and saved; if the option is already false, nothing is written.
		if((!is_permission || permission.getClass().getSimpleName().equals("Permission_SuperPerms")) && ConfigManager.getConfig("options", "config").getBoolean("use_group_based_format")) {
			ConfigManager.getConfig("options", "config").set("use_group_based_format", false);
			ConfigManager.saveConfig("options", "config");
			Util.output("&4ChatManager> &7There was no Permissionplugin found -> group_formating has been disabled.");
		}
	}
	
	private void checkFolders() {
		// mkdirs returns false both when the folder already exists and when creation fails, so
		// these flags only mean the folder was created now.
		boolean configs = new File(getDataFolder() + "/configs").mkdirs();
		boolean players = new File(getDataFolder() + "/players").mkdirs();
		
		// Only report an error if a folder is missing and could not be created
	    if(!Util.dirExists("configs") || !Util.dirExists("players")) {
	    	if(configs && players) 
	    		return;
	    	
			Util.output("&4ChatManager> &7Fatal Error: Couldn't create directories");	    
	    }
	}

	private boolean setupPermissions() {
		try {
			// getRegistration returns null when no plugin has registered this service, which
			// leaves permission null and the result false.
			RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
			if (permissionProvider != null) 
				permission = permissionProvider.getProvider();
			
			if(permission != null)
				return true;
			
			return false;
		}
		catch (NoClassDefFoundError ex) {
			return false;
		}
	}

	private boolean setupChat() {
		try {
			RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.chat.Chat.class);
			if (chatProvider != null) 
				chat = chatProvider.getProvider();
			
			if(chat != null)
				return true;
			
			return false;
		}
		catch (NoClassDefFoundError ex) {
			return false;
		}
	}
	
	private boolean setupEconomy() {
		try {
			RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
			if (economyProvider != null) 
				economy = economyProvider.getProvider();
			
			if(economy != null)
				return true;
			
			return false;
		}
		catch (NoClassDefFoundError ex) {
			return false;
		}
	}
}
