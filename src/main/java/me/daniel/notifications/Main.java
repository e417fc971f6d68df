/*
 * Runs the plugin's startup and join-time messages. On enable it makes sure a config file exists,
 * logs a banner, reports any update found by UpdateChecker (unless auto-update is false), binds
 * the notification and task commands to their executors, and registers itself for join events. The
 * config key "Task", written and cleared by Task, is read on every join to tell permitted players
 * whether a task is pending. Listener registration comes last in onEnable, so updateChecker is
 * already built when the join handlers query it.
 */
package me.daniel.notifications;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{

	/**
	 * Server-wide logger used for the banner lines; log below is the plugin's own logger, which
	 * prefixes its output with the plugin name.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");
	
	protected Logger log;
	protected UpdateChecker updateChecker;

	@Override
	public void onEnable() {
		log = getLogger();
		// Built once here and reused by onJoin, so no join handler sees it unset.
		updateChecker = new UpdateChecker(this, "http://dev.bukkit.org/bukkit-plugins/staff-notifications/files.rss");
		
		File config = new File(this.getDataFolder(), "config.yml");

		if (!config.exists()) {
			this.saveDefaultConfig();
		}
		this.saveDefaultConfig();

		logger.info("---------------------------------------------------------------");
		logger.info("[Staff Notifications] has been enabled");
		logger.info("[Staff Notifications] by Example Author");
		logger.info("www.author-channel.example");
		// A missing "auto-update" key counts as true, so update checking stays on unless the
		// config sets it to false.
		if(this.getConfig().getBoolean("auto-update", true)) {
			if(updateChecker.updateNeeded()) {
				log.info("A new version is available " + updateChecker.getVersion());
				log.info("Get it from " + updateChecker.getLink());
			}
		} else {
			log.info("Update checking disabled. Will not check for new versions!");
		}
		logger.info("---------------------------------------------------------------");
		
		// The five task commands each get their own Task instance, but all of them read and write
		// the plugin's single config, so no task state lives in the executors.
		this.getCommand("notify").setExecutor(new Notify());
		this.getCommand("task").setExecutor(new Task(this));
		this.getCommand("viewtask").setExecutor(new Task(this));
		this.getCommand("cleartask").setExecutor(new Task(this));
		this.getCommand("completed").setExecutor(new Task(this));
		this.getCommand("completer").setExecutor(new Task(this));
		this.getCommand("notifications").setExecutor(new Notifications(this));

		// Registers both join handlers below, so each join can trigger both the task reminder and
		// the update notice.
		getServer().getPluginManager().registerEvents(this, this);
	}

	@Override
	public void onDisable() {
		logger.info("[Staff Notifications] has been disabled!");
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// getString("Task") is null while the key is absent, which is the state after /cleartask
		// or /completed sets it to null.
		if(event.getPlayer().hasPermission("notifications.task.login")){
			if(this.getConfig().getString("Task") != null) {
				event.getPlayer().sendMessage(ChatColor.GREEN + event.getPlayer().getName() + ChatColor.GOLD + " you have 1 new task. Type " + ChatColor.RED + "/viewtask " + ChatColor.GOLD + "to view the task");
			} else if(this.getConfig().getString("Task") == null) {
				event.getPlayer().sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Staff Notifications"+ ChatColor.GRAY + "]" + ChatColor.GOLD + " No new tasks");
			}
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// Only players with notifications.update are told about updates or that checking is
		// switched off.
		if(event.getPlayer().hasPermission("notifications.update")) {
			if(this.getConfig().getBoolean("auto-update", true)) {
				if(updateChecker.updateNeeded()) {
					event.getPlayer().sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Staff Notifications"+ ChatColor.GRAY + "]" + ChatColor.GOLD + "A new version is available!" + updateChecker.getVersion());
					event.getPlayer().sendMessage(ChatColor.GOLD + "Get it from " + updateChecker.getLink());
				}
			} else {
				event.getPlayer().sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Staff Notifications"+ ChatColor.GRAY + "]" + ChatColor.GOLD + " Update checking disabled. Will not check for new versions!");
			}
		}
	}

}
