/* Stand-in for the Bukkit API, only what MobInsane and the stand-in console call. */
package org.bukkit.entity;

import org.bukkit.Location;

public interface Entity {
	int getEntityId();
	Location getLocation();
	boolean isDead();
}
