// Stand-in for Bukkit's command sender: whoever gets the messages.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
