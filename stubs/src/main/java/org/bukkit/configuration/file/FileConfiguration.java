// Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration): flat keys with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public void addDefault(String path, Object value) { defaults.put(path, value); }

	public FileConfigurationOptions options() { return options; }

	private Object get(String path) { return values.containsKey(path) ? values.get(path) : defaults.get(path); }

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public void set(String path, Object value) {
		if (value == null)
			values.remove(path);
		else
			values.put(path, value);
	}

	public void save(File file) throws IOException {
		Map<String, Object> out = new LinkedHashMap<String, Object>(values);
		if (options.copyDefaults)
			for (Map.Entry<String, Object> entry : defaults.entrySet())
				if (!out.containsKey(entry.getKey()))
					out.put(entry.getKey(), entry.getValue());
		// No parent folders are made here, so a missing one makes the write throw; Bukkit's save
		// creates them first.
		Files.write(file.toPath(), saveToString(out).getBytes(StandardCharsets.UTF_8));
	}

	protected abstract String saveToString(Map<String, Object> values);
}
