package com.prilalix.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Finds, creates and opens YAML files in a plugin's data folder.
 */
public class ConfigManager {
	private JavaPlugin plugin;

	public ConfigManager(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	public boolean exists(String file) {
		return new File(plugin.getDataFolder(), file).exists();
	}

	/**
	 * Copies the resource bundled in the plugin's jar into the data folder under the given name.
	 */
	public void prepareFile(String file, String resource) {
		File target = new File(plugin.getDataFolder(), file);
		// Creates the data folder first, since Files.copy does not create missing directories.
		target.getParentFile().mkdirs();
		try (InputStream in = plugin.getResource(resource)) {
			// Files.copy throws if the target already exists, so an existing file is kept and only
			// an error is logged.
			Files.copy(in, target.toPath());
		} catch (IOException e) {
			plugin.getLogger().severe("Could not copy " + resource + ": " + e);
		}
	}

	public CustomConfig getNewConfig(String file) {
		return new CustomConfig(new File(plugin.getDataFolder(), file));
	}
}
