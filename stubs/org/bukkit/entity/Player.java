// Stand-in for a Bukkit player: prints what it is sent.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements Entity, CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private ItemStack itemInHand;

	public Player(String name) {
		this.name = name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Only permissions added here count; Bukkit also applies permission defaults and operator
	 * status.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}
}
