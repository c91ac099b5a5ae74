// Stand-in for Bukkit's FileConfiguration: the values of a YAML file.
package org.bukkit.configuration.file;

import java.util.Map;
import java.util.Objects;

public class FileConfiguration {
	private final Map<String, Object> valores;

	public FileConfiguration(Map<String, Object> valores) {
		this.valores = valores;
	}

	public String getString(String clave) {
		// Only top-level keys; Bukkit also resolves dotted paths.
		return Objects.toString(valores.get(clave), null);
	}
}
