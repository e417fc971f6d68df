/*
 * Handles /notifications with one subcommand. "reload" rereads config.yml and saves what it read,
 * but only for senders holding notifications.notifications. "help" lists the six staff
 * commands to any sender. A different label, no arguments or an unknown subcommand sends nothing
 * back.
 */
package me.daniel.notifications;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Notifications implements CommandExecutor {

	/**
	 * Plugin whose config the reload subcommand rereads and saves.
	 */
	Main notif;
	
	public Notifications(Main instance) {
		notif = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		// Checking args.length first keeps args[0] from being read on a bare /notifications.
		if(commandLabel.equalsIgnoreCase("notifications") && args.length > 0) {
			
			if(args[0].equalsIgnoreCase("reload")) {
				if(sender.hasPermission("notifications.notifications")) {
					// Reloading first keeps edits made to config.yml while the server runs; each
					// command has already saved its own changes.
					notif.reloadConfig();
					notif.saveConfig();
					
					sender.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + "Staff Notifications" + ChatColor.GRAY + "]" + ChatColor.GREEN + " config reloaded!");
				}
			} else if(args[0].equalsIgnoreCase("help")) {

				// Help has no permission check, unlike reload.
				sender.sendMessage(ChatColor.GOLD + "---------------- " + ChatColor.DARK_GREEN + "Staff Notifications Help" + ChatColor.GOLD + " ----------------");
				sender.sendMessage(ChatColor.GREEN + "1. " + ChatColor.AQUA + "/notify <message>");
				sender.sendMessage(ChatColor.RED + "Sends a notification to online staff members");
				sender.sendMessage(ChatColor.GREEN + "2. " + ChatColor.AQUA + "/task <message>");
				sender.sendMessage(ChatColor.RED + "Sends a notification to staff that a task needs to be completed");
				sender.sendMessage(ChatColor.GREEN + "3. " + ChatColor.AQUA + "/viewtask");
				sender.sendMessage(ChatColor.RED + "View the current task");
				sender.sendMessage(ChatColor.GREEN + "4. " + ChatColor.AQUA + "/cleartask");
				sender.sendMessage(ChatColor.RED + "Deletes the current task");
				sender.sendMessage(ChatColor.GREEN + "5. " + ChatColor.AQUA + "/completed");
				sender.sendMessage(ChatColor.RED + "Mark the current task as completed");
				sender.sendMessage(ChatColor.GREEN + "6. " + ChatColor.AQUA + "/completer");
				sender.sendMessage(ChatColor.RED + "See who completed the previous task");

			}

		}
		return false;
	}

}
