/*
 * Runs the Kits plug-in inside StandInServer and checks the last chat line that the player Steve
 * receives after typing /kit. Each test writes its kits.yml or config.yml into the plug-in folder
 * under a JUnit temporary directory. It then builds a server over that folder, which enables the
 * plug-in, and calls BukkitRunnable.tick once, because /kit only works after that tick. Building a
 * second server over the same folder acts as a restart.
 */
package me.dalroza.Kits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.plugin.java.StandInServer;
import org.bukkit.scheduler.BukkitRunnable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the plug-in in the stand-in server, as the start command does, and types /kit.
 */
class KitsTest {
	/**
	 * The tests expect "nothing 3" to give nothing and "stone x" to give one stone. Cooldowns are
	 * in milliseconds, since sleeping 60 ms frees quick's 50, and -1 allows one claim only.
	 */
	static final String KITS = """
			tools:
			  cooldown: 3725900
			  items: [stone_sword, bread 5, nothing 3, stone x]
			short:
			  cooldown: 30900
			  items: [apple]
			quick:
			  cooldown: 50
			  items: [apple]
			once:
			  cooldown: -1
			  items: [torch]
			Iron-Kit2:
			  items: [stone 2400]
			""";

	@TempDir
	File folder;
	StandInServer server;

	void start() throws Exception {
		server = new StandInServer(folder);
		BukkitRunnable.tick();
	}

	void write(String name, String text) throws IOException {
		File file = new File(folder, "plugins/Kits/" + name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	/**
	 * Returns only the newest message, so a command that sent nothing would yield an older line,
	 * or an exception on an empty list.
	 */
	String kit(String args) {
		server.run("Steve /kit " + args);
		List<String> messages = server.player("Steve").messages;
		return messages.get(messages.size() - 1);
	}

	@Test
	void enableWritesTheFilesAndKeepsTheirEdits() throws Exception {
		server = new StandInServer(folder);
		assertEquals("Unknown command", kit(""));
		BukkitRunnable.tick();
		// With no files present, the bundled defaults give three kits and a prefix and separator
		// that carry colour codes.
		assertEquals("Kits§7:§r starter§7,§r daily§7,§r welcome", kit(""));
		for (String name : List.of("config.yml", "kits.yml", "playerCooldowns.yml")) {
			assertTrue(new File(folder, "plugins/Kits/" + name).exists(), name);
		}
		write("kits.yml", KITS);
		write("config.yml", "KitListPrefix: 'Mine: '\n");
		// Restarting over the edited files shows that enable keeps them rather than overwriting
		// them, and that KitListPrefix replaces the whole default prefix.
		start();
		assertEquals("Mine: tools§7,§r short§7,§r quick§7,§r once§7,§r Iron-Kit2", kit(""));
	}

	@Test
	void kitPermissionLimitsTheListAndTheClaims() throws Exception {
		write("kits.yml", KITS);
		write("config.yml", "KitPermission: true\n");
		start();
		// The test expects this node to unlock Iron-Kit2, while tools stays locked.
		server.run("perm Steve kits.iron_kit_");
		server.run("perm Steve kits.once");
		assertEquals("Kits§7:§r once§7,§r Iron-Kit2", kit(""));
		assertEquals("§cYou don't have permission to use that kit!", kit("tools"));
		assertEquals("Received kit once§r!", kit("once"));
	}

	@Test
	void claimFillsTheInventoryAndDropsWhatDoesNotFit() throws Exception {
		write("kits.yml", KITS);
		start();
		assertEquals("Received kit tools§r!", kit("tools"));
		assertEquals("STONE_SWORD x1, BREAD x5, STONE x1", server.player("Steve").getInventory().toString());
		// The stone slot tops up from 1 to 64, taking 63, and the 33 empty slots take 2112, which
		// leaves 2400 - 63 - 2112 = 225 for the ground.
		assertEquals("Some items didn't fit in your inventory so they were dropped on the ground", kit("Iron-Kit2"));
		assertEquals(List.of("STONE x225 at Location[x=0.0, y=64.0, z=0.0]"), server.world.ground);
	}

	@Test
	void cooldownsRefuseUntilTheyPassAndOutlastARestart() throws Exception {
		write("kits.yml", KITS);
		start();
		for (String name : List.of("tools", "short", "quick", "once")) {
			kit(name);
		}
		Thread.sleep(60);
		assertEquals("Received kit quick§r!", kit("quick"));
		// The new server reloads the cooldowns from playerCooldowns.yml, and Steve gets the same
		// offline UUID again.
		start();
		// 3725900 ms less the few milliseconds that have passed is just over 3725 s, shown
		// truncated as 1h 2m 5s. Likewise short's 30900 ms shows as 30s.
		assertEquals("§cYou need to wait 1h 2m 5s before using this kit again", kit("tools"));
		assertEquals("§cYou need to wait 30s before using this kit again", kit("short"));
		assertEquals("§cYou can't use this kit again", kit("once"));
	}

	@Test
	void refusesBadArgumentsAndTheConsole() throws Exception {
		start();
		assertEquals("§cUsage: /kit [name]", kit("starter daily"));
		assertEquals("§cKit doesn't exist", kit("nope"));
		// The console sender prints with System.out.println, so stdout is captured here and
		// restored in finally even if the command throws.
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
		try {
			server.run("/kit");
		} finally {
			System.setOut(out);
		}
		assertEquals("§cOnly players can run this command" + System.lineSeparator(), console.toString(StandardCharsets.UTF_8));
	}
}
