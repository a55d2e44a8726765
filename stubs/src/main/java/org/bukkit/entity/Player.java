// Stand-in for a Bukkit player: a name, a world and the scoreboard that the player sees.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.scoreboard.Scoreboard;

public class Player {

	private final String name;
	private final World world;
	private Scoreboard scoreboard;

	public Player(String name, World world, Scoreboard scoreboard) {
		this.name = name;
		this.world = world;
		this.scoreboard = scoreboard;
	}

	public UUID getUniqueId() {
		// The id comes from the name alone here, so two players with the same name share an id.
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
