/*
 * Wraps one YAML file: the constructor reads it into a YamlConfiguration, and every getter and
 * setter works on that copy in memory. Nothing reaches the disk until saveConfig runs, which
 * reports a failed write as false rather than throwing.
 */
package com.prilalix.configuration;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file read into memory; changes reach the file on saveConfig.
 */
public class CustomConfig {
	private File file;
	private YamlConfiguration config;

	public CustomConfig(File file) {
		this.file = file;
		config = YamlConfiguration.loadConfiguration(file);
	}

	public boolean contains(String path) {
		return config.contains(path);
	}

	public void removeKey(String path) {
		// Setting null deletes the key, so contains returns false for it afterward.
		config.set(path, null);
	}

	public void set(String path, Object value) {
		config.set(path, value);
	}

	public boolean saveConfig() {
		try {
			config.save(file);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean getBoolean(String path) {
		return config.getBoolean(path);
	}

	public double getDouble(String path) {
		return config.getDouble(path);
	}
}
