// Stand-in for a Bukkit server: loads the plugin by plugin.yml and plays typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = message -> System.out.println(message);
	private final Map<String, String> commands = new HashMap<>();
	private final Player player = new Player("Steve");
	private final World world = new World();
	private final JavaPlugin plugin;

	public Server(File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (String name : declared.keySet()) {
			commands.put(name, name);
			// A declared command without an aliases list throws here, whereas Bukkit accepts one.
			for (Object alias : (List<Object>) declared.get(name).get("aliases"))
				commands.put((String) alias, name);
		}
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
		new Server(new File("plugins")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ");
			try {
				if (words[0].equals("hold"))
					player.setItemInHand(new ItemStack(Material.valueOf(words[1])));
				else if (words[0].equals("grant"))
					player.addPermission(words[1]);
				else if (words[0].equals("break"))
					pluginManager.callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[1]), world,
							Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])), player));
				else if (line.startsWith("/"))
					dispatch(player, line.substring(1).split(" "));
				else
					dispatch(console, words);
			} catch (Exception e) {
				// A failing line is only printed; Bukkit also tells the sender that an internal
				// error occurred and logs it.
				System.out.println(e);
			}
		}
		plugin.onDisable();
	}

	private void dispatch(CommandSender sender, String[] words) {
		String name = commands.get(words[0].toLowerCase());
		if (name == null)
			sender.sendMessage("Unknown command");
		else
			((CommandExecutor) plugin).onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
