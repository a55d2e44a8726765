// Stand-in for a Bukkit objective: a display name, a slot and a score an entry.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Objective {

	private String display_name;
	DisplaySlot slot;
	final Map<String, Score> scores = new TreeMap<String, Score>();

	public void setDisplayName(String display_name) {
		this.display_name = display_name;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public Score getScore(String entry) {
		if(!scores.containsKey(entry)) scores.put(entry, new Score());
		return scores.get(entry);
	}

	/** The display name, then the entries from the highest score down; equal scores in the order of their text. */
	List<String> lines() {
		List<String> entries = new ArrayList<String>(scores.keySet());
		entries.sort((a, b) -> Integer.compare(scores.get(b).score, scores.get(a).score));
		entries.add(0, display_name);
		return entries;
	}
}
