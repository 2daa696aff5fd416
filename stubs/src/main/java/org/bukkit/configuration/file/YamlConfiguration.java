// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Object loaded = new Yaml().load(reader);
			if (loaded instanceof Map)
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) loaded).entrySet())
					config.values.put(String.valueOf(entry.getKey()), entry.getValue());
		} catch (IOException e) {
			// As on a server: a file that can't be read loads as an empty configuration.
		}
		return config;
	}

	@Override
	protected String saveToString(Map<String, Object> values) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return values.isEmpty() ? "" : new Yaml(options).dump(values);
	}
}
