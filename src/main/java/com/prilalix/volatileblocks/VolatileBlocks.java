/*
 * Plugin that makes chosen block types explode, each with its own percentage chance, when a player
 * without the exempt permission breaks one. onEnable first builds the shared state (block list,
 * config manager, messenger, explosion defaults), then copies the bundled config.yml if there is
 * none, then registers the break listener and loads settings and block chances from config.yml
 * into the list. The /vb set command edits that list in memory and rewrites the Blocks section
 * through save, while /vb reload empties the list and runs the loading again. init must run first,
 * because every later step uses the fields it creates.
 */
package com.prilalix.volatileblocks;

import com.prilalix.configuration.ConfigManager;
import com.prilalix.configuration.CustomConfig;
import com.prilalix.message.Messenger;
import com.prilalix.volatileblocks.blocks.VolatileBlockType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class VolatileBlocks extends JavaPlugin implements Listener,
		CommandExecutor {
	/**
	 * Block types that can explode: register fills it from config, /vb set edits it, unregister
	 * empties it, and every break event scans all of it.
	 */
	private List<VolatileBlockType> blocks;
	private ConfigManager manager;
	private Messenger messenger;
	/**
	 * Used by every explosion. init sets the defaults (block damage on, no fire, power 3) and
	 * register overrides any of them found in config.
	 */
	private boolean breakBlocks;
	private boolean setFire;
	private float explosionPower;

	public void onEnable() {
		init();
		prepare();
		register();
	}

	public void onDisable() {
		unregister();
	}

	/**
	 * Each matching entry rolls on its own. The event is left uncancelled, and the explosion is
	 * centred on the block's integer X, Y, Z corner.
	 */
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		if(event.getPlayer().hasPermission("volatileblocks.exempt"))
			return;
		Block block = event.getBlock();
		for(VolatileBlockType vBlock : blocks) {
			if(block.getType() == vBlock.getBlockType()
					&& vBlock.canExplode()
					&& attemptTrigger(vBlock.getExplosionChance())) {
				messenger.sendMessage(event.getPlayer(), "§cWithout warning the block explodes!");
				block.getWorld().createExplosion(block.getX(), block.getY(), block.getZ(), explosionPower, setFire, breakBlocks);
			}
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Returning false for other command names lets Bukkit show the command's usage text.
		if (!cmd.getName().equalsIgnoreCase("volatileblocks")
				&& !cmd.getName().equalsIgnoreCase("vb"))
			return false;
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("set")) {
				if (sender instanceof Player) {
					ItemStack item = ((Player) sender).getItemInHand();
					// Empty hands and items that are not placeable blocks are rejected, since only
					// block materials can match a broken block.
					if (item == null || item.getType() == Material.AIR || !item.getType().isBlock()) {
						messenger
								.sendMessage(sender,
										"§cYou must hold a block to use this command.");
						return true;
					}
					if (args.length == 2) {
						try {
							// A bad number, as in "/vb set abc", falls into the catch below and
							// prints the usage line.
							double value = Double.parseDouble(args[1]);
							// An index loop is used so that a matching entry can be removed by
							// position.
							for (int i = 0; i < blocks.size(); i++) {
								VolatileBlockType block = blocks.get(i);
								if (block.getBlockType() == item.getType()) {
									// A non-positive chance removes the block from the list
									if (value <= 0) {
										// The method returns straight after the removal, so the
										// loop never runs over the shifted indices.
										blocks.remove(i);
										messenger
												.sendMessage(sender,
														"§a"
																+ item.getType()
																+ " now explodes §6"
																+ value
																+ "%§a of the time.");
										save();
										return true;
									}
									// An existing entry is updated in place; for example, "/vb set
									// 12.5" on a type at 5 changes it to 12.5.
									block.setExplosionChance(value);
									messenger
											.sendMessage(sender,
													"§a"
															+ item.getType()
															+ " now explodes §6"
															+ value
															+ "%§a of the time.");
									save();
									return true;
								}
							}
							// A type not yet in the list needs a positive chance, so a
							// non-positive value for it changes nothing.
							if (value <= 0) {
								messenger
										.sendMessage(sender,
												"§cExplosion chance must exceed 0.0!");
								return true;
							}
							// The value is not capped: 150 acts like 100, because attemptTrigger
							// succeeds whenever the chance is at least the draw.
							blocks.add(new VolatileBlockType(value, item
									.getType()));
							messenger
									.sendMessage(sender, "§a" + item.getType()
											+ " now explodes §6" + value
											+ "%§a of the time.");
							save();
							return true;
						} catch (Exception e) {
							messenger.sendMessage(sender, "§cUsage: /vb set <chance>");
							return true;
						}
					}
					messenger.sendMessage(sender, "§cUsage: /vb set <chance>");
					return true;
				}
				messenger.sendMessage(sender,
						"§cYou must be a player to run this");
				return true;
			} else if (args[0].equalsIgnoreCase("reload")) {
				// unregister empties the list before register refills it, so reloaded entries
				// don't pile onto the old ones. Explosion settings whose keys are absent keep
				// their current values.
				unregister();
				register();
				return true;
			}
		}
		messenger.sendMessage(sender, "§eUsage: /vb <arg>");
		messenger.sendMessage(sender, "§eAvailable Arguments:");
		messenger.sendMessage(sender,
				"§aset§7: Sets the explosion chance block you're holding.");
		messenger.sendMessage(sender,
				"§areload§7: Reloads the plugin's configuration.");
		return true;
	}

	private void save() {
		// The Blocks section is rebuilt from the in-memory list. The old key is dropped first so
		// that removed types vanish, and each key is written under the material name, the same
		// form register looks up.
		CustomConfig config = manager.getNewConfig("config.yml");
		if (config.contains("Blocks"))
			config.removeKey("Blocks");
		for (VolatileBlockType block : blocks)
			if (block.getExplosionChance() > 0)
				config.set("Blocks." + block.getBlockType(),
						block.getExplosionChance());
		config.saveConfig();
	}

	private void init() {
		blocks = new ArrayList<VolatileBlockType>();
		manager = new ConfigManager(this);
		messenger = new Messenger(this);
		breakBlocks = true;
		setFire = false;
		explosionPower = 3F;
	}

	private void prepare() {
		// The bundled default is copied only when no file exists, so edits to it survive restarts.
		if (!manager.exists("config.yml"))
			manager.prepareFile("config.yml", "config.yml");
	}

	private void register() {
		// The listener is registered before the config check; with no file the list stays empty,
		// so nothing explodes.
		getServer().getPluginManager().registerEvents(this, this);
		if (!manager.exists("config.yml"))
			return;
		CustomConfig config = manager.getNewConfig("config.yml");
		if (config.contains("Block Damage"))
			breakBlocks = config.getBoolean("Block Damage");
		messenger.info("Block Damage: " + breakBlocks);
		if (config.contains("Set Fire"))
			setFire = config.getBoolean("Set Fire");
		messenger.info("Set Fires: " + setFire);
		if (config.contains("Explosion Power"))
			explosionPower = (float) config.getDouble("Explosion Power");
		// A negative power from config is clamped to 0.
		if (explosionPower < 0)
			explosionPower = 0;
		messenger.info("Explosion Power: " + explosionPower);
		if (!config.contains("Blocks"))
			return;
		// Every Material is probed instead of reading the section's keys, so a key is loaded only
		// if it names a block material in upper case.
		for (Material material : Material.values()) {
			String path = "Blocks." + material.toString().toUpperCase();
			if (material.isBlock() && config.contains(path))
				try {
					VolatileBlockType block = new VolatileBlockType(
							config.getDouble(path), material);
					// Entries of zero or below are skipped.
					if (block.getExplosionChance() > 0) {
						blocks.add(block);
						messenger.info("Loaded \"" + material.toString()
								+ "\" " + block.getExplosionChance()
								+ "% chance.");
					}
				} catch (Exception e) {
					// A failure on one entry logs a warning, and loading moves on to the next
					// material.
					messenger.warn("Failed to parse value for \""
							+ material.toString() + "\"");
				}
		}
	}

	private void unregister() {
		// Removes every listener this plugin registered.
		HandlerList.unregisterAll(this);
		if (blocks != null && !blocks.isEmpty())
			blocks.clear();
	}

	// chance is a percentage between 0 and 100
	public boolean attemptTrigger(double chance) {
		// Math.random()*100 draws from [0,100). A chance of 25 succeeds when the draw is at most
		// 25, about one time in four; any chance of 100 or more always succeeds, and a negative
		// one never does.
		if (chance == 0)
			return false;
		else if (chance == 100)
			return true;
		else {
			double value = Math.random() * 100;
			if (chance >= value)
				return true;
			else
				return false;
		}
	}

	public Messenger getMessenger() {
		return messenger;
	}
}
