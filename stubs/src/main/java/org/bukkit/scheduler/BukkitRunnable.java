// Stand-in of the server's API: the one scheduler, which the StandInServer advances a tick at a time.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private static final Map<BukkitRunnable, Long> waiting = new LinkedHashMap<>();

	public void runTaskLater(JavaPlugin plugin, long delay) {
		waiting.put(this, delay);
	}

	// Runs each task whose ticks have all passed.
	public static void tick() {
		for (BukkitRunnable task : new ArrayList<>(waiting.keySet())) {
			long left = waiting.get(task) - 1;
			if (left > 0) {
				waiting.put(task, left);
			} else {
				waiting.remove(task);
				task.run();
			}
		}
	}
}
