package com.lantetor.chatmanager.util;

import com.lantetor.chatmanager.ChatManager;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Util {
	
	/**
	 * Translates '&' colour codes and sends the line to the server console.
	 */
	public static void output(String message) {
		Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}
	
	public static boolean dirExists(String path) {
		return new File(ChatManager.plugin.getDataFolder(), path).isDirectory();
	}
	
	public static boolean fileExists(String path) {
		return new File(ChatManager.plugin.getDataFolder(), path).isFile();
	}
	
	/**
	 * Pads the text with leading spaces so that its visible characters, colour codes not counted,
	 * stand in the middle of a chat line 53 characters wide.
	 */
	public static String centerText(String text) {
		String spaces = "";
		for (int i = 0; i < (53 - ChatColor.stripColor(text).length()) / 2; i++)
			spaces += " ";
		
		return spaces + text;
	}
	
	/**
	 * Rounds to two decimal places, so 19.456 gives 19.46.
	 */
	public static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}
}
