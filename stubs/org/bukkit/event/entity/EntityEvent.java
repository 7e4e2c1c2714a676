/* Stand-in for the Bukkit API, only what MobInsane and the stand-in console call. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityEvent {
	private final Entity entity;

	public EntityEvent(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}
}
