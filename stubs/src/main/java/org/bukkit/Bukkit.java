/*
 * Stand-in for the Bukkit API's Bukkit: static access to the running stand-in Server.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

}
