/*
 * Handles the /kit command for players. With no argument it lists the kits the player may use.
 * With one argument it checks that the kit exists, then the permission node, then the per-player
 * cooldown kept in the shared cooldown YAML, and finally hands out the kit's items. All kit
 * definitions, messages and the cooldown store come from static fields on Kits, which its enable
 * step must fill before this executor runs. A grant records the current time and saves the
 * cooldown file before any item is given.
 */
package me.dalroza.Kits;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class KitCommand implements CommandExecutor {
    /**
     * Always returns true, so the server never prints the command's usage text; each error path
     * sends its own message instead.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender instanceof Player) {
            Player player = (Player) commandSender;
            if (args.length == 0) {
                Set<String> keys = Kits.kits.getKeys(false);
                StringBuilder keysBuilder = new StringBuilder();
                for (String s : keys) {
                    // When KitPermission is off, every top-level kit key is listed. Otherwise the
                    // node is the lowercased name with each non a-z character turned into an
                    // underscore, so "Pvp-2" needs "kits.pvp__".
                    if (!Kits.KitPermission || player.hasPermission("kits." + s.toLowerCase().replaceAll("[^a-z]", "_"))) {
                        keysBuilder.append(s).append(Kits.KitListSeperator);
                    }
                }
                String keysS = keysBuilder.toString();
                // Removes the trailing separator left by the loop; if no kit passes the filter,
                // only the prefix is sent.
                if (keysS.endsWith(Kits.KitListSeperator)) {
                    keysS = keysS.substring(0, keysS.length() - Kits.KitListSeperator.length());
                }
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', Kits.KitListPrefix + keysS));
            } else if (args.length > 1) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', Kits.KitUsage));
            } else if (Kits.kits.contains(args[0]) && Kits.kits.contains(args[0] + ".items")) {
                long now = new Date().getTime();
                // The cooldown is in milliseconds, compared against epoch time. A missing value
                // means 0, so the kit is available again almost at once. A negative value makes
                // the kit single-use per player.
                long cooldown = Kits.kits.getLong(args[0] + ".cooldown", 0);
                if (!Kits.KitPermission || player.hasPermission("kits." + args[0].toLowerCase().replaceAll("[^a-z]", "_"))) {
                    boolean onCooldown = Kits.cooldown.contains(cooldownPath(player, args[0]));
                    long last = 0L;
                    if (onCooldown) last = Kits.cooldown.getLong(cooldownPath(player, args[0]), 0);
                    boolean allowed = false;
                    if (!onCooldown) {
                        allowed = true;
                    } else if (cooldown >= 0) {
                        allowed = last < now - cooldown;
                    }
                    if (allowed) {
                        // The timestamp is written and saved before items are built, so an error
                        // while giving items still uses up the cooldown. A save failure is only
                        // logged, and the in-memory value still applies until restart.
                        Kits.cooldown.set(cooldownPath(player, args[0]), now);
                        try {
                            Kits.cooldown.save(Kits.cooldownFile);
                        } catch (IOException e) {
                            Bukkit.getLogger().log(Level.WARNING, "Cooldown file error saving");
                            e.printStackTrace();
                        }
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Kits.ReceivedKit.replaceAll("%kit%", args[0])));
                        Bukkit.getLogger().log(Level.INFO, "Giving kit " + args[0] + " to " + player.getName());
                        List<String> itemKeys = Kits.kits.getStringList(args[0] + ".items");
                        for (String part : itemKeys) {
                            ItemStack itemStack = null;
                            Bukkit.getLogger().log(Level.INFO, "Giving " + part + " to " + player.getName());
                            if (part != null) {
                                // Each item line is a material name plus an optional count, split
                                // on runs of spaces. For example, "diamond_sword 2" gives two
                                // DIAMOND_SWORD, and a missing or non-numeric count falls back to
                                // 1.
                                String[] parts = part.split(" +");
                                try {
                                    Material mat = Material.getMaterial(parts[0].toUpperCase());
                                    int count = 1;
                                    try {
                                        if (parts.length > 1) {
                                            if (parts[1].length() > 0) count = Integer.parseInt(parts[1]);
                                        }
                                    } catch (NumberFormatException e) {
                                        count = 1;
                                    }
                                    // An unknown material name leaves itemStack null, so the line
                                    // is only logged as a null item and the player gets no
                                    // message.
                                    if (mat != null) itemStack = new ItemStack(mat, count);
                                } catch (Exception e) {
                                    Bukkit.getLogger().log(Level.WARNING, "Error while getting ItemStack for kit " + args[0] + " for " + player.getName());
                                    e.printStackTrace();
                                    player.sendMessage("§cError occurred");
                                }
                            }
                            if (itemStack != null) {
                                Bukkit.getLogger().log(Level.INFO, "Giving item Material: " + itemStack.getType().name() + " From: " + part + " to " + player.getName());
                                // addItem returns the stacks that did not fit. Each one is dropped
                                // at the player's location, and the player is told once per item
                                // line that overflowed.
                                HashMap<Integer, ItemStack> remaining = player.getInventory().addItem(itemStack);
                                player.updateInventory();
                                boolean hasRemaining = false;
                                for (Map.Entry<Integer, ItemStack> pair : remaining.entrySet()) {
                                    player.getWorld().dropItem(player.getLocation(), pair.getValue());
                                    hasRemaining = true;
                                }
                                if (hasRemaining) {
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Kits.DropOnFloor));
                                }
                            } else {
                                Bukkit.getLogger().log(Level.INFO, "Null item " + part + " to " + player.getName());
                            }
                        }

                    } else {
                        if (cooldown >= 0) {

                            // Continuing the example above, timeLeft is 1000 + 60000 - 50000 =
                            // 11000 ms, which formats as "0h 0m 11s".
                            long timeLeft = last + cooldown - now;
                            String time = String.format("%dh %dm %ds",
                                    TimeUnit.MILLISECONDS.toHours(timeLeft),
                                    TimeUnit.MILLISECONDS.toMinutes(timeLeft) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft)),
                                    TimeUnit.MILLISECONDS.toSeconds(timeLeft) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft)));
                            // Zero hours and then zero minutes are stripped from the front, so "0h
                            // 0m 11s" becomes "11s" while "1h 0m 5s" keeps its minutes.
                            if (time.startsWith("0h ")) time = time.substring(3);
                            if (time.startsWith("0m ")) time = time.substring(3);
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Kits.CooldownWait.replaceAll("%kit%", args[0]).replaceAll("%time%", time)));
                        } else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', Kits.KitOnce.replaceAll("%kit%", args[0])));
                        }
                    }
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Kits.NoPermission));
                }
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', Kits.KitNotFound));
            }
        } else {
            commandSender.sendMessage("§cOnly players can run this command");
        }
        return true;
    }

    /**
     * Cooldown entries sit in one section per player, named by the UUID with dashes removed, with
     * one child per kit name, so each player-and-kit pair has its own timestamp.
     */
    private static String cooldownPath(Player player, String kit) {
        return player.getUniqueId().toString().replaceAll("[-_]", "") + "." + kit;
    }
}
