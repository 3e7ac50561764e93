/*
 * Sends text to players, command senders, the server console and the plugin logger, passing it
 * through formatMessage first. formatMessage turns '&' colour codes into Bukkit colour codes and
 * expands tabs to four spaces. Console and logger methods need the plugin given to the
 * constructor, and they return false without sending when it or the message is null.
 */
package com.prilalix.message;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Messenger {
	private JavaPlugin plugin;

	public Messenger(JavaPlugin plugin) {
		this.plugin = plugin;
	}
	
	public void sendMessage(Entity target, String message) {
		if(target == null && message == null)
			return;
		// Non-player entities are ignored; a player goes to the Player overload.
		if(target instanceof Player)
			sendMessage((Player)target, message);
	}
	
	public void sendMessage(Player target, String message) {
		target.sendMessage(formatMessage(message));
	}

	public boolean sendMessage(CommandSender target, String message) {
		// Colour is stripped for non-player senders, such as the console.
		target.sendMessage((target instanceof Player ? formatMessage(message) : ChatColor.stripColor(formatMessage(message))));
		return true;
	}

	public boolean sendConsole(String message) {
		if (plugin == null || message == null)
			return false;
		plugin.getServer().getConsoleSender().sendMessage(formatMessage(message));
		return true;
	}

	public boolean info(String message) {
		if (plugin == null || message == null)
			return false;
		plugin.getLogger().info(formatMessage(message));
		return true;
	}

	public boolean warn(String message) {
		if (plugin == null || message == null)
			return false;
		plugin.getLogger().warning(formatMessage(message));
		return true;
	}

	public boolean severe(String message) {
		if (plugin == null || message == null)
			return false;
		plugin.getLogger().severe(formatMessage(message));
		return true;
	}

	public String formatMessage(String message) {
		return ChatColor.translateAlternateColorCodes('&', message).replace(
				"\t", "    ");
	}
}
