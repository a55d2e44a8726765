/*
 * Enables the plugin on a server with no Vault and no economy, then checks the startup warning and
 * Alex's money line.
 */
package me.dravevel.scoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoVaultTest {

	@Test
	void withoutVaultTheMoneyLineSaysSo(@TempDir File dir) throws Exception {
		Server server = new Server(dir);
		server.enable(getClass().getClassLoader());
		assertTrue(server.console.contains("§8[§9Sideboard§8] §cVault not found! Economy functions disabled!"));
		server.command("join Alex");
		server.command("tick 22");
		// Index 3 is the money line, after the title, the blank line and the player line.
		assertEquals("§7Money: §a§cVault not found!", server.board("Alex").get(3));
	}
}
