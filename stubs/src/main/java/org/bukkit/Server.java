// Stand-in for the Bukkit server: loads plugin jars, runs ticks and takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

	final List<Player> players = new ArrayList<Player>();
	final ScoreboardManager scoreboards = new ScoreboardManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	/**
	 * Fixed at 20 here, whereas a real server takes its maximum from its settings.
	 */
	final int max_players = 20;
	private final World world = new World("world");
	private final File folder;
	private final PluginManager plugin_manager = new PluginManager();
	private final ServicesManager services = new ServicesManager();
	private final Economy economy = new Economy();
	private final Permission permission = new Permission();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	/** Every line that the console printed. */
	public final List<String> console = new ArrayList<String>();
	private final CommandSender console_sender = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			console.add(message);
			System.out.println(message);
		}
	};

	/** A server in the given folder; the flags --vault, --economy and --permissions add Vault and its services. */
	public Server(File folder, String... flags) {
		// Each new Server replaces the static one, whereas Bukkit's setServer refuses a second
		// server.
		Bukkit.server = this;
		this.folder = folder;
		List<String> options = Arrays.asList(flags);
		if(options.contains("--vault")) plugin_manager.addPlugin("Vault", new Plugin() {});
		if(options.contains("--economy")) services.register(Economy.class, economy);
		if(options.contains("--permissions")) services.register(Permission.class, permission);
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File("."), args);
		for(String arg : args) {
			if(!arg.startsWith("--")) server.enable(new URLClassLoader(new URL[] {new File(arg).toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if(!line.trim().isEmpty()) server.command(line.trim());
		}
		for(JavaPlugin plugin : server.plugins) plugin.onDisable();
	}

	/** Loads the plugin whose plugin.yml the loader holds, and enables it. */
	public void enable(ClassLoader loader) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(loader, new File(folder, "plugins"));
		plugin_manager.addPlugin(plugin.getDescription().getName(), plugin);
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Runs one console line: join, tick, board, money, group, or a plugin's command. */
	public void command(String line) throws Exception {
		String[] args = line.split(" +");
		switch(args[0]) {
		case "join":
			Player p = new Player(args[1], world, scoreboards.getMainScoreboard());
			players.add(p);
			plugin_manager.callEvent(new PlayerJoinEvent(p));
			break;
		case "tick":
			scheduler.tick(args.length > 1 ? Integer.parseInt(args[1]) : 1);
			break;
		case "board":
			List<String> lines = board(args[1]);
			if(lines.isEmpty()) print("(no sidebar)");
			for(String text : lines) print(text);
			break;
		case "money":
			economy.setBalance(player(args[1]), Double.parseDouble(args[2]));
			break;
		case "group":
			permission.setPrimaryGroup(player(args[1]), args[2]);
			break;
		default:
			for(JavaPlugin plugin : plugins) {
				PluginCommand cmd = plugin.getCommand(args[0]);
				if(cmd != null) {
					// Bukkit's PluginCommand.execute first checks that the plugin is enabled and
					// that the sender has permission, and shows the usage when the executor
					// returns false; none of that happens here.
					cmd.execute(console_sender, args[0], Arrays.copyOfRange(args, 1, args.length));
					return;
				}
			}
			print("Unknown command");
		}
	}

	/** What the player's sidebar shows: the title, then its entries from the top. */
	public List<String> board(String player) {
		return player(player).getScoreboard().sidebar();
	}

	private Player player(String name) {
		for(Player p : players) if(p.getName().equals(name)) return p;
		throw new IllegalArgumentException("No player " + name);
	}

	private void print(String text) {
		console_sender.sendMessage(text);
	}

	public CommandSender getConsoleSender() {
		return console_sender;
	}

	public PluginManager getPluginManager() {
		return plugin_manager;
	}

	public ServicesManager getServicesManager() {
		return services;
	}
}
