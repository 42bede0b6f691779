// Stand-in of the server's API: 36 slots of at most 64 items each.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.stream.Collectors;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	// Gives back what did not fit, keyed by the argument's index.
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].amount;
			// Stacks of the same material are topped up before an empty slot is taken.
			for (int pass = 0; pass < 2; pass++) {
				for (int s = 0; s < slots.length && amount > 0; s++) {
					if (pass == 0 ? slots[s] != null && slots[s].getType() == items[i].getType() : slots[s] == null) {
						if (slots[s] == null) slots[s] = new ItemStack(items[i].getType(), 0);
						int moved = Math.min(amount, 64 - slots[s].amount);
						slots[s].amount += moved;
						amount -= moved;
					}
				}
			}
			if (amount > 0) left.put(i, new ItemStack(items[i].getType(), amount));
		}
		return left;
	}

	@Override
	public String toString() {
		return Arrays.stream(slots).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", "));
	}
}
