/* Stand-in for the Bukkit API, only what MobInsane and the stand-in console call. */
package org.bukkit.event;

public interface Listener {
}
