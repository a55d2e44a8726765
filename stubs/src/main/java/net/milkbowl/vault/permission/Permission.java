// Stand-in for Vault's permission service, keeping each player's primary group in memory.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Permission {

	private final Map<UUID, String> groups = new HashMap<UUID, String>();

	public String getName() {
		return "Memory";
	}

	public String[] getGroups() {
		return groups.values().stream().distinct().toArray(String[]::new);
	}

	public String getPrimaryGroup(Player p) {
		return groups.containsKey(p.getUniqueId()) ? groups.get(p.getUniqueId()) : "default";
	}

	/**
	 * Vault's Permission has no setPrimaryGroup; groups are added there with playerAddGroup.
	 */
	public void setPrimaryGroup(Player p, String group) {
		groups.put(p.getUniqueId(), group);
	}
}
