// Stand-in of the server's API: a player whose messages and inventory are printed as the client would show them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	public final Set<String> permissions = new HashSet<>();
	public final List<String> messages = new ArrayList<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private final String name;
	private final UUID uniqueId;
	private final World world;

	public Player(String name, UUID uniqueId, World world) {
		this.name = name;
		this.uniqueId = uniqueId;
		this.world = world;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(name + ": " + message);
	}

	public boolean hasPermission(String name) {
		// Only the exact nodes added by the server's perm line count, unlike Bukkit, which also
		// weighs op status and permission defaults.
		return permissions.contains(name);
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void updateInventory() {
		System.out.println(name + "'s inventory: " + inventory);
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		// This is always the point (0, 64, 0), not the player's actual position.
		return new Location(0, 64, 0);
	}
}
