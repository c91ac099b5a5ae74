// Stand-in for Bukkit's JavaPlugin: its files live in plugins/<name> under the working directory.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private final Map<String, Object> descripcion = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
	private final Map<String, Command> comandosRegistrados = new HashMap<>();

	public void onEnable() {
	}

	public PluginDescriptionFile getDescription() {
		return new PluginDescriptionFile(String.valueOf(descripcion.get("version")));
	}

	public File getDataFolder() {
		return new File("plugins", String.valueOf(descripcion.get("name")));
	}

	/**
	 * Reads config.yml afresh on each call and throws if it is missing, unlike Bukkit, which keeps
	 * the loaded config until reloadConfig and gives an empty one instead.
	 */
	public FileConfiguration getConfig() {
		try {
			return new FileConfiguration(new Yaml().load(Files.readString(new File(getDataFolder(), "config.yml").toPath())));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		File config = new File(getDataFolder(), "config.yml");
		try {
			if (!config.exists()) {
				getDataFolder().mkdirs();
				Files.copy(getClass().getResourceAsStream("/config.yml"), config.toPath());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Command getCommand(String name) {
		Map<?, ?> declarado = (Map<?, ?>) ((Map<?, ?>) descripcion.get("commands")).get(name);
		return declarado == null ? null : comandosRegistrados.computeIfAbsent(name, n -> new Command(String.valueOf(declarado.get("usage"))));
	}
}
