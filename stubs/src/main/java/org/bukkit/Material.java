// Stand-in of the server's API: the items that the bundled kits and the tests name.
package org.bukkit;

public enum Material {
	APPLE, BREAD, DIAMOND_PICKAXE, IRON_INGOT, STONE, STONE_SWORD, TORCH;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
