// Stand-in of the server's API: the ground keeps what is dropped on it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
	public final List<String> ground = new ArrayList<>();

	public void dropItem(Location location, ItemStack item) {
		ground.add(item + " at " + location);
		System.out.println("Dropped " + item + " at " + location);
	}
}
