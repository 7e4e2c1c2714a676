/* Stand-in for the Bukkit API, only what MobInsane and the stand-in console call. */
package org.bukkit.entity;

import java.util.List;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, Entity {
	World getWorld();
	/** The other entities of the player's world within ±x, ±y and ±z of the player. */
	List<Entity> getNearbyEntities(double x, double y, double z);
	String getDisplayName();
}
