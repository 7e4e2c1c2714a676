/* Stand-in for the Bukkit API, only what MobInsane and the stand-in console call. */
package org.bukkit.entity;

public interface Silverfish extends Creature {
}
