// Stand-in of the server: loads the plug-in that the bundled plugin.yml names and runs the commands typed to it.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	public final World world = new World();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	@SuppressWarnings("unchecked")
	public StandInServer(File folder) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name, new PluginCommand());
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		// A real server's plug-ins folder is there before any plug-in is loaded.
		plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
		plugin.dataFolder.getParentFile().mkdirs();
		plugin.commands = commands;
		plugin.onEnable();
	}

	// "NAME /cmd ARGS" runs as the player NAME, "/cmd ARGS" as the console, "perm NAME NODE" gives a permission.
	public void run(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("perm") && words.length == 3) {
			player(words[1]).permissions.add(words[2]);
			return;
		}
		int at = words[0].startsWith("/") ? 0 : 1;
		CommandSender sender = at == 0 ? System.out::println : player(words[0]);
		PluginCommand command = at < words.length && words[at].startsWith("/") ? commands.get(words[at].substring(1)) : null;
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.getExecutor().onCommand(sender, command, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
		}
	}

	// Made on first use with the UUID an offline server gives the name, so a restart knows the same player.
	public Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), world));
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		StandInServer server = new StandInServer(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			BukkitRunnable.tick();
			String line = in.readLine();
			if (line == null) return;
			if (!line.isBlank()) server.run(line);
		}
	}
}
