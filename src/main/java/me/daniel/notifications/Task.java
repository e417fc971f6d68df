/*
 * One executor serves five command labels and branches on commandLabel. It keeps the current task
 * in the plugin config under "Task" and the last completer under "Task Completer", saving to disk
 * after each change so Main's join reminder sees the same value. /task stores the task first; every
 * other step runs inside the loop over online players holding notifications.staff, so each
 * permitted action runs once per staff recipient.
 */
package me.daniel.notifications;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Task implements CommandExecutor {

	/**
	 * Source of the shared config that holds the task state.
	 */
	Main plugin;
	
	public Task(Main instance) {
		plugin = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {

		StringBuilder str = new StringBuilder();
		for(int i = 0; i < args.length;i++)
		{
			str.append(args[i] + " ");
		}
		
		// Arguments joined with a trailing space, so /task fix spawn stores "fix spawn ".
		String task = str.toString();
		
		// Read once, so each staff member hears of the task that /cleartask or /completed ends.
		String current = plugin.getConfig().getString("Task");
		
		if(commandLabel.equalsIgnoreCase("task") && args.length > 0 && sender.hasPermission("notifications.task")) {
			// Overwrites any earlier task; the save makes it last across restarts.
			plugin.getConfig().set("Task", task);
			plugin.saveConfig();
		}
		
		List<Player> ops = new ArrayList<Player>();
		
		for(Player play : Bukkit.getOnlinePlayers()){
			
			if(play.hasPermission("notifications.staff")){
				ops.add(play);
				
				if(commandLabel.equalsIgnoreCase("task") && args.length > 0) {
					if(sender.hasPermission("notifications.task")) {
						play.sendMessage(ChatColor.GREEN + sender.getName() + ChatColor.GOLD + " has a new task for you: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', task));
						sender.sendMessage(ChatColor.AQUA + "Set the current task to: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', task));
					}
				}
				if(commandLabel.equalsIgnoreCase("viewtask")) {
					if(sender.hasPermission("notifications.task.view")) {
						// A null value means no task has been set, or it was cleared or completed.
						if(plugin.getConfig().getString("Task") != null) {
							sender.sendMessage(ChatColor.GOLD + "Current task: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Task")));
						} else if(plugin.getConfig().getString("Task") == null) {
							sender.sendMessage(ChatColor.GOLD + "Current task: " + ChatColor.WHITE + "No current tasks!");
						}
					}
				}
				if(commandLabel.equalsIgnoreCase("cleartask")) {
					if(sender.hasPermission("notifications.task.clear") && current != null) {
						sender.sendMessage(ChatColor.GOLD + "Cleared the current task: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', current));
						play.sendMessage(ChatColor.GREEN + sender.getName() + ChatColor.GOLD + " has cleared the current task: " + ChatColor.WHITE  + ChatColor.translateAlternateColorCodes('&', current));
						plugin.getConfig().set("Task", null);
						plugin.saveConfig();
					}
				}
				if(commandLabel.equalsIgnoreCase("completed")) {
					if(sender.hasPermission("notifications.task.complete") && current != null) {
						sender.sendMessage(ChatColor.GOLD + "You completed the task: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', current));
						play.sendMessage(ChatColor.GREEN + sender.getName() + ChatColor.GOLD + " has completed the current task: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', current));
						// The task is removed first, then the sender's name is stored as the value
						// that /completer reports.
						plugin.getConfig().set("Task", null);
						plugin.saveConfig();
						plugin.getConfig().set("Task Completer", sender.getName());
						plugin.saveConfig();
					}
				}
				if(commandLabel.equalsIgnoreCase("completer")) {
					// /completer reuses the notifications.task.complete permission rather than
					// having its own.
					if(sender.hasPermission("notifications.task.complete")) {
						sender.sendMessage(ChatColor.GREEN + plugin.getConfig().getString("Task Completer") + ChatColor.GOLD + " completed the previous task!");
					}
				}
				
				
			}
		}
		return false;
	}

}
