/*
 * Runs the plugin on a stub server without Vault and checks the board layout, the title timing,
 * the reload command and an empty title list. Each test builds a Server in a fresh temporary
 * folder, runs console lines and reads Alex's board through Server.board; ticks add up over calls
 * on one server.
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

	private Server start(String... lines) throws Exception {
		// With no flags there is no Vault; lines run before enabling, when no listener sees a
		// join.
		Server server = new Server(dir);
		for(String line : lines) server.command(line);
		server.enable(getClass().getClassLoader());
		return server;
	}

	private List<String> after(Server server, int ticks) throws Exception {
		server.command("tick " + ticks);
		return server.board("Alex");
	}

	@Test
	void enablingWritesTheConfigThatTheNextStartReads() throws Exception {
		start();
		Path config = dir.toPath().resolve("plugins/Sideboard/config.yml");
		// replace changes every occurrence of the default title text in the file that the first
		// start wrote.
		Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace("&6&lSideboard", "&aEdited").getBytes(StandardCharsets.UTF_8));
		assertEquals("§aEdited", after(start("join Alex"), 22).get(0));
	}

	@Test
	void everyOnlinePlayerSeesTheirOwnName() throws Exception {
		Server server = start();
		server.command("join Alex");
		server.command("join Bob");
		assertEquals(Collections.emptyList(), after(server, 21));
		// There is no board at tick 21; at tick 22 the name stands alone at index 3 and the
		// credits read 0.
		assertEquals(asList(A, "§r", "§6§lWillkommen:", "Alex", "§r§r", "§6Credits: §c0", "§r§r§r"), after(server, 1));
		assertEquals("Bob", server.board("Bob").get(3));
	}

	@Test
	void titleEntriesFollowEachOtherAndStartAgain() throws Exception {
		Server server = start("join Alex");
		// Read at ticks 22, 31, 32, 53 and 54: A until 31, B from 32 until 53, then A again at 54.
		assertEquals(asList(A, A, B, B, A), asList(after(server, 22).get(0), after(server, 9).get(0), after(server, 1).get(0), after(server, 21).get(0), after(server, 1).get(0)));
	}

	@Test
	void reloadIsHandledByThePlugin() throws Exception {
		Server server = start();
		server.command("reload");
		// Server prints Unknown command only when no plugin declares the command.
		assertFalse(server.console.contains("Unknown command"));
	}

	@Test
	void anEmptyTitleListFailsTheStart() throws Exception {
		Files.createDirectories(dir.toPath().resolve("plugins/Sideboard"));
		Files.write(dir.toPath().resolve("plugins/Sideboard/config.yml"), "Title: []\n".getBytes(StandardCharsets.UTF_8));
		assertThrows(IndexOutOfBoundsException.class, () -> start());
	}
}
