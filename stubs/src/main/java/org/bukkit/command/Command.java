// Stand-in of the server's API.
package org.bukkit.command;

public class Command {
}
