// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.players;
	}

	public static ScoreboardManager getScoreboardManager() {
		return server.scoreboards;
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	/**
	 * This is always the Server stub's fixed 20, not a configured maximum.
	 */
	public static int getMaxPlayers() {
		return server.max_players;
	}
}
