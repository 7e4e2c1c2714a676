/* Stand-in for the Bukkit API, only what MobInsane and the stand-in console call. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the host before onEnable. */
	public void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return server;
	}

	/** config.yml in the data folder; an empty config when there is no such file. */
	public FileConfiguration getConfig() {
		if (config == null) {
			Map<String, Object> values = null;
			File file = new File(dataFolder, "config.yml");
			if (file.exists()) {
				try (Reader in = new FileReader(file)) {
					values = new Yaml().load(in);
				}
				catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			config = new FileConfiguration(values == null ? new HashMap<String, Object>() : values);
		}
		return config;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
