// Stand-in for Bukkit's configuration: a YAML file's values, asked for by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Configuration {

	private final Map<?, ?> root;

	public Configuration(Map<?, ?> root) {
		this.root = root;
	}

	/** A key may be written 1: or '1':, so keys are compared as text. */
	private Object get(String path) {
		Object value = root;
		for(String key : path.split("\\.")) {
			if(!(value instanceof Map)) return null;
			Object found = null;
			for(Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if(String.valueOf(entry.getKey()).equals(key)) found = entry.getValue();
			}
			value = found;
		}
		return value;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if(value instanceof List) for(Object item : (List<?>) value) list.add(String.valueOf(item));
		return list;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
