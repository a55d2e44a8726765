// Stand-in for Bukkit's JavaPlugin: a plugin's description, commands and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	private PluginDescriptionFile description;
	private ClassLoader loader;
	private File config_file;
	private Configuration config;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	/** Reads the plugin.yml that the loader holds and creates its main class, with its data in plugins/<name>/. */
	public static JavaPlugin load(ClassLoader loader, File plugins) throws Exception {
		PluginDescriptionFile description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(in));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.description = description;
		plugin.loader = loader;
		plugin.config_file = new File(new File(plugins, description.getName()), "config.yml");
		// Commands start with no executor here; in Bukkit an unset executor falls back to the
		// plugin itself.
		for(Object name : description.getCommands().keySet()) plugin.commands.put(String.valueOf(name), new PluginCommand());
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public void saveDefaultConfig() {
		if(config_file.exists()) return;
		config_file.getParentFile().mkdirs();
		try(InputStream in = loader.getResourceAsStream("config.yml")) {
			Files.copy(in, config_file.toPath());
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Configuration getConfig() {
		if(config == null) {
			// This throws if config.yml was never saved, and missing keys get no defaults from the
			// jar; Bukkit returns an empty config backed by those defaults.
			try(Reader in = Files.newBufferedReader(config_file.toPath())) {
				config = new Configuration(new Yaml().<Map<?, ?>>load(in));
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
}
