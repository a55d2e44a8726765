/*
 * Enables the plugin with a Vault plugin present but no economy or permission service registered,
 * so the stub ServicesManager has no provider for either, then checks the warnings and the rank
 * and money lines.
 */
package me.dravevel.scoreboard;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VaultOnlyTest {

	@Test
	void vaultWithoutServicesHasNoRanksNorMoney(@TempDir File dir) throws Exception {
		Server server = new Server(dir, "--vault");
		server.enable(getClass().getClassLoader());
		assertTrue(server.console.containsAll(asList("§8[§9Sideboard§8] §cEconomy Plugin not found, Economy functions are disabled!", "§8[§9Sideboard§8] §cPermissions functions are disabled!")));
		server.command("join Alex");
		server.command("tick 22");
		// Unlike the case with no Vault, each line here names what is missing: no ranks and no
		// money plugin.
		assertEquals(asList("§7Rank: §f§cNo Ranks set!", "§7Money: §a§cNo Money Plugin Installed"), server.board("Alex").subList(3, 5));
	}
}
