// Stand-in for Bukkit's plugin description: the fields of a plugin's plugin.yml.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {

	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
	}

	public String getName() {
		return String.valueOf(yml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	public String getPrefix() {
		// A missing prefix gives the text "null" here, where Bukkit returns null.
		return String.valueOf(yml.get("prefix"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public Map<?, ?> getCommands() {
		Object commands = yml.get("commands");
		return commands instanceof Map ? (Map<?, ?>) commands : Collections.emptyMap();
	}
}
