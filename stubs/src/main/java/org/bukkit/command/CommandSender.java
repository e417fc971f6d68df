/*
 * Stand-in for the Bukkit API's CommandSender: the console, or a player, whose messages are printed
 * as "to NAME: message".
 */
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

public class CommandSender {

	private final String name;
	private final Set<String> permissions;
	private final PrintStream out;

	/** Null permissions hold every permission, as the console does. */
	public CommandSender(String name, Set<String> permissions, PrintStream out) {
		this.name = name;
		this.permissions = permissions;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions == null || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		out.println("to " + name + ": " + message);
	}

}
