/*
 * Enables the plugin on a server with neither Vault nor its services, then checks the three
 * startup warnings and what the rank and money lines show.
 */
package me.dravevel.scoreboard;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoVaultTest {

	@Test
	void withoutVaultRankAndMoneySaySo(@TempDir File dir) throws Exception {
		Server server = new Server(dir);
		server.enable(getClass().getClassLoader());
		assertTrue(server.console.containsAll(asList("§8[§9Sideboard§8] §cVault Plugin not found, could't starting Modules.", "§8[§9Sideboard§8] §cEconomy functions are disabled!", "§8[§9Sideboard§8] §cPermissions functions are disabled!")));
		server.command("join Alex");
		server.command("tick 22");
		// subList(3, 5) takes the rank and money lines, which come after the title, the blank line
		// and the player line.
		assertEquals(asList("§7Rank: §f§cVault not Installed", "§7Money: §a§cVault not Installed"), server.board("Alex").subList(3, 5));
	}
}
