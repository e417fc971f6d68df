/*
 * Relays a /notify message to every online player who holds notifications.staff. The arguments are
 * joined into one string and '&' colour codes are translated before sending. The sender's
 * permission and argument count are checked inside the loop over staff, so every reply, including
 * those to the sender, is produced per staff recipient.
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

public class Notify implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {

		// Each argument is followed by one space, so /notify need help yields "need help " with a
		// trailing space.
		StringBuilder str = new StringBuilder();
		for(int i = 0; i < args.length;i++)
		{
			str.append(args[i] + " ");
		}

		String message = str.toString();

		List<Player> ops = new ArrayList<Player>();

		for(Player play : Bukkit.getOnlinePlayers()){

			// Staff are chosen by the notifications.staff permission, which is separate from
			// notifications.notify, the permission for sending.
			if(play.hasPermission("notifications.staff")){
				ops.add(play);

				if(commandLabel.equalsIgnoreCase("notify")) {
					if(args.length > 0) {
						if(sender.hasPermission("notifications.notify")) {
							// translateAlternateColorCodes turns '&' codes into Minecraft colour
							// codes, so "&cfire" is shown in red.
							play.sendMessage(ChatColor.GREEN + sender.getName() + ChatColor.GOLD + " needs you for: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', message));
							sender.sendMessage(ChatColor.AQUA + "Sent the following message to all staff: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', message));
						}
						if(!sender.hasPermission("notifications.notify")){
							sender.sendMessage(ChatColor.RED + "No permission");
						}
					} else if(args.length < 1) {
						sender.sendMessage(ChatColor.DARK_AQUA + "Incorrect format. Try typing " + ChatColor.GOLD + "/notify <message>");
					}
				}



			}
		}
		return false;
	}


}
