// Stand-in for Vault's economy service, keeping the accounts in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Economy {

	private final Map<UUID, Double> accounts = new HashMap<UUID, Double>();

	public String getName() {
		return "Memory";
	}

	public boolean hasAccount(Player p) {
		return accounts.containsKey(p.getUniqueId());
	}

	public boolean createPlayerAccount(Player p) {
		if(hasAccount(p)) return false;
		accounts.put(p.getUniqueId(), 0.0);
		return true;
	}

	public double getBalance(Player p) {
		return hasAccount(p) ? accounts.get(p.getUniqueId()) : 0;
	}

	/**
	 * Vault's Economy has no setBalance; balances change there through deposits and withdrawals.
	 */
	public void setBalance(Player p, double amount) {
		accounts.put(p.getUniqueId(), amount);
	}
}
