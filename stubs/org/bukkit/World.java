/* Stand-in for the Bukkit API, only what MobInsane and the stand-in console call. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
	private final String name;
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The live list: the host adds and removes entities through it. */
	public List<Entity> getEntities() {
		return entities;
	}
}
