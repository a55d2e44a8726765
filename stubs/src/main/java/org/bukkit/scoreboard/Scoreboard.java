// Stand-in for a Bukkit scoreboard: its objectives by name.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds objectives by name in registration order; unlike Bukkit, registerNewObjective ignores its
 * criteria argument, and sidebar() has no Bukkit counterpart.
 */
public class Scoreboard {

	private final Map<String, Objective> objectives = new LinkedHashMap<String, Objective>();

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public Objective registerNewObjective(String name, String criteria) {
		if(objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		objectives.put(name, new Objective());
		return objectives.get(name);
	}

	public Set<String> getEntries() {
		Set<String> entries = new HashSet<String>();
		for(Objective obj : objectives.values()) entries.addAll(obj.scores.keySet());
		return entries;
	}

	public void resetScores(String entry) {
		for(Objective obj : objectives.values()) obj.scores.remove(entry);
	}

	/** What the sidebar shows, or nothing when no objective is in that slot. */
	public List<String> sidebar() {
		for(Objective obj : objectives.values()) if(obj.slot == DisplaySlot.SIDEBAR) return obj.lines();
		return new ArrayList<String>();
	}
}
