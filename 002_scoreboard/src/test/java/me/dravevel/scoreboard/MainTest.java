/*
 * Runs the plugin on the stub server with Vault, an in-memory economy and in-memory permissions,
 * and checks each player's sidebar over time. Each test builds a Server in a fresh temporary
 * folder, runs console lines such as join, money, group and tick, and reads boards through
 * Server.board. Ticks add up over calls on one server.
 */
package me.dravevel.scoreboard;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	static final String A = "§6§lSideboard", B = "§e§lSideboard";

	@TempDir
	File dir;

	/** Starts the plugin with Vault, an economy and permissions, after the given console lines. */
	private Server start(String... lines) throws Exception {
		Server server = new Server(dir, "--vault", "--economy", "--permissions");
		// These lines run before enabling, so a join here reaches no listener; the first test
		// checks that such players still get boards.
		for(String line : lines) server.command(line);
		server.enable(getClass().getClassLoader());
		return server;
	}

	/** Replaces text in the config that an earlier start wrote, then starts again after the given console lines. */
	private Server restart(String from, String to, String... lines) throws Exception {
		Path config = dir.toPath().resolve("plugins/Sideboard/config.yml");
		// replace changes every occurrence, and readAllBytes throws if no earlier start wrote the
		// file.
		Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
		return start(lines);
	}

	private List<String> after(Server server, int ticks) throws Exception {
		server.command("tick " + ticks);
		return server.board("Alex");
	}

	private List<String> page(Server server, int ticks) throws Exception {
		List<String> board = after(server, ticks);
		return board.subList(1, board.size());
	}

	private List<String> alex(String title, String money, int online) {
		// Rank default is what the permission stub gives a player with no group, world is the
		// server's only world, and the 20 is the stub server's fixed maximum.
		return asList(title, "§r", "§7Player: §fAlex", "§7Rank: §fdefault", "§7Money: §a" + money, "§7World: §fworld", "§7Online: §f" + online + "/20", "§r§r");
	}

	@Test
	void enablingWritesTheConfigThatTheNextStartReads() throws Exception {
		// (Memory) is the name that the economy and permission stubs report.
		assertEquals(asList("§r", "§8[§9Sideboard§8] §aVault Plugin found, trying starting Modules.", "§8[§9Sideboard§8] §aEconomy §7(Memory)§a Plugin found, Economy functions are enabled!", "§8[§9Sideboard§8] §aPermissions §7(Memory) §afunctions are enabled!", "§8[§9Sideboard§8] §aSideboard loaded and playing.", "§8[§9Sideboard§8] §6Version: §e1.0", "§r"), start().console);
		// Alex and Bob are online before the start: each gets a board of their own.
		assertEquals(alex("§aEdited", "0.0", 2), after(restart("&6&lSideboard", "&aEdited", "join Alex", "join Bob"), 22));
	}

	@Test
	void joiningPlayersSeeTheirOwnValues() throws Exception {
		Server server = start();
		server.command("join Alex");
		server.command("join Bob");
		server.command("money Bob 7");
		server.command("group Bob admin");
		// The board is still empty at tick 21; at tick 22 both boards exist, and Bob's shows group
		// admin, balance 7.0 and an online count of 2.
		assertEquals(Collections.emptyList(), after(server, 21));
		assertEquals(alex(A, "0.0", 2), after(server, 1));
		assertEquals(asList(A, "§r", "§7Player: §fBob", "§7Rank: §fadmin", "§7Money: §a7.0", "§7World: §fworld", "§7Online: §f2/20", "§r§r"), server.board("Bob"));
	}

	@Test
	void titleEntriesFollowEachOtherAndStartAgain() throws Exception {
		Server server = start("join Alex");
		// Read at ticks 22, 41, 42, 63 and 64: A until 41, B from 42 until 63, then A again at 64.
		assertEquals(asList(A, A, B, B, A), asList(after(server, 22).get(0), after(server, 19).get(0), after(server, 1).get(0), after(server, 21).get(0), after(server, 1).get(0)));
	}

	@Test
	void aChangedBalanceRebuildsTheBoard() throws Exception {
		Server server = start("join Alex");
		after(server, 22);
		server.command("money Alex 50");
		// At tick 42 the balance and the title are both unchanged; 50.0 and B appear together at
		// tick 43.
		assertEquals(alex(A, "0.0", 1), after(server, 20));
		assertEquals(alex(B, "50.0", 1), after(server, 1));
	}

	@Test
	void aChangedOnlineCountReplacesItsLine() throws Exception {
		Server server = start("join Alex");
		after(server, 22);
		server.command("join Bob");
		// At tick 42 the count already reads 2 and the title reads B, whereas a new balance only
		// shows at tick 43.
		assertEquals(alex(B, "0.0", 2), after(server, 20));
	}

	@Test
	void pagesTakeTurns() throws Exception {
		Server server = start("join Alex");
		// subList(1, 8) is the eight-line board without its title.
		List<String> one = alex(A, "0.0", 1).subList(1, 8), two = asList("§r", "§7Hello, §fAlex", "§r§r");
		// Read at ticks 101, 102, 161 and 162: page one until 101, page two from 102 through 161,
		// then page one again at 162.
		assertEquals(asList(one, two, two, one), asList(page(server, 101), page(server, 1), page(server, 59), page(server, 1)));
	}

	@Test
	void aPageShownForeverLeavesTheTitleToItsTicks() throws Exception {
		start();
		Server server = restart("showTime: 100", "showTime: -1", "join Alex");
		assertEquals(asList(A, A), asList(after(server, 23).get(0), after(server, 1).get(0)));
	}

	@Test
	void aboardIsHandledByThePlugin() throws Exception {
		Server server = start();
		server.command("aboard");
		// contains compares whole lines, and Server prints Unknown command only when no plugin
		// declares the command.
		assertFalse(server.console.contains("Unknown command"));
	}

	@Test
	void anEmptyTitleListFailsTheStart() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/Sideboard"));
		// The file exists before enabling, so saveDefaultConfig leaves this one-key config in
		// place.
		Files.write(dir.toPath().resolve("plugins/Sideboard/config.yml"), "Title: []\n".getBytes(StandardCharsets.UTF_8));
		assertThrows(IndexOutOfBoundsException.class, () -> start());
	}
}
