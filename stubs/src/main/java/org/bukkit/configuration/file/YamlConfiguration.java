// Stand-in of the server's API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
			if (new Yaml().load(in) instanceof Map<?, ?> map) config.root = (Map<String, Object>) map;
		} catch (IOException e) {
			// A missing file, like an empty one, is an empty configuration.
		}
		return config;
	}
}
