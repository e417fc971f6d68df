/*
 * Stand-in for the Minecraft server that hosts Bukkit plug-ins, which cannot be had here. Run from a
 * folder holding plugins/, it loads and enables each plugins/*.jar by its plugin.yml, then reads
 * console lines until "stop" or end of input: "join NAME PERMISSION..." brings a player online with
 * those permissions and fires PlayerJoinEvent, "NAME: /COMMAND ARGS..." runs a command as that
 * player, any other line runs as the console, which holds every permission. Every message sent is
 * printed as "to NAME: message".
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	final Map<String, Player> players = new LinkedHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final File folder;
	private final PrintStream out;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), new PrintStream(System.out, true, "UTF-8"));
		for (File jar : server.folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(jar);
		}
		server.run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads the plug-in in a jar or classes folder, with its data folder under plugins/, and enables it. */
	public JavaPlugin load(File file) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(this, file, folder);
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void run(BufferedReader in) throws Exception {
		CommandSender console = new CommandSender("CONSOLE", null, out);
		lines:
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("join")) {
				Player player = new Player(words[1], Set.copyOf(Arrays.asList(words).subList(2, words.length)), out);
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
				continue;
			}
			CommandSender sender = console;
			if (words[0].endsWith(":")) {
				sender = players.get(words[0].substring(0, words[0].length() - 1));
				if (sender == null) {
					out.println(words[0] + " nobody of that name is online");
					continue;
				}
				words = Arrays.copyOfRange(words, 1, words.length);
			}
			String label = words[0].replaceFirst("^/", "");
			for (JavaPlugin plugin : plugins) {
				Command command = plugin.getCommand(label.toLowerCase());
				if (command != null) {
					try {
						command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
					} catch (RuntimeException e) {
						// As a server does, the error goes to the log and the server runs on.
						Logger.getLogger("Server").log(Level.SEVERE, "Error in /" + label, e);
						sender.sendMessage("An internal error occurred while running /" + label);
					}
					continue lines;
				}
			}
			sender.sendMessage("Unknown command: " + label);
		}
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

}
