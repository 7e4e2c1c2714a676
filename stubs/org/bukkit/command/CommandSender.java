/* Stand-in for the Bukkit API, only what MobInsane and the stand-in console call. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
