/*
 * Loads YAML configs from the plugin data folder and caches them by name in a static map, so all
 * callers share one in-memory configuration per name. saveConfig writes that shared object back to
 * disk.
 */
package com.lantetor.chatmanager.util;

import com.lantetor.chatmanager.ChatManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
  private static HashMap<String,FileConfiguration> cfgs = new HashMap<String,FileConfiguration>();

  public static FileConfiguration getConfig(String configName, String path) {
	// The cache key is the name alone, so the path argument matters only on first load; a player
	// file and a config with the same name would share one entry.
	if (cfgs.containsKey(configName)) { return cfgs.get(configName); }
	// Any path other than "player" maps to the configs folder.
	if(path.equals("player")){
		path = "players";
	}else{
		path = "configs";
	}
    File file = new File(ChatManager.plugin.getDataFolder()+"/"+path, configName+".yml");
    if(!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        Util.output("&4ChatManager> &fCould not create config "+configName+": "+e.getCause());
        // The options file is excluded because reading it here while it is the one failing would
        // call back into this same path endlessly.
        if (!configName.equals("options") && ConfigManager.getConfig("options", "config").getBoolean("debug")) {
        	e.printStackTrace();
        }
      }
    }
    // Loading goes ahead even if creation failed, giving an empty configuration that is still
    // cached.
    FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);
    cfgs.put(configName, fileConfiguration);

	return fileConfiguration;
  
  }
  
  public static boolean saveConfig(String configName, String path) {
	  // A config never loaded through getConfig cannot be saved and yields false.
	  if (cfgs.containsKey(configName)) {
		  FileConfiguration fileConfig = cfgs.get(configName);
		  if(path.equals("player")){
				path = "players";
			}else{
				path = "configs";
			}
		  File file = new File(ChatManager.plugin.getDataFolder()+"/"+path, configName+".yml");
		  try {
			file.createNewFile();
			fileConfig.save(file);
		} catch (IOException e) {
			Util.output("&4ChatManager> &fCould not create config "+configName+": "+e.getCause());
			return false;
		}
		  
		  return true;
	  }
	  return false;
  }
}
