// Stand-in of the server's API.
package org.bukkit;

public record Location(double x, double y, double z) {
}
