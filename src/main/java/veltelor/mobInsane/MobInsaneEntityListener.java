/*
 * Hands each entity targeting, creature spawn and death event to the plugin's shared crazifier,
 * which holds all insanity state; the plugin registers this listener when it is enabled.
 */
package veltelor.mobInsane;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.ItemSpawnEvent;

/**Listens for events
 * 
 *
 */
public class MobInsaneEntityListener implements Listener {
	private MobInsane owner;
	
	/**Creates a new MobInsaneEntityListener for owner
	 * 
	 * @param own The plugin that is making this MobInsaneEntityListener
	 */
	public MobInsaneEntityListener(MobInsane own) {
		owner = own;
	}
	
	@EventHandler
	public void onItemSpawn(ItemSpawnEvent evt) {
	}
	
	@EventHandler
	public void onEntityTarget(EntityTargetEvent evt) {
		// When an insane-type mob loses its target, the crazifier rescans and retargets, so mobs
		// keep fighting.
		owner.crazifier.onEntityTarget(evt);
	}
	@EventHandler
	public void onCreatureSpawn(CreatureSpawnEvent evt) {
		owner.crazifier.onCreatureSpawn(evt);
	}
	@EventHandler
	public void onEntityDeath(EntityDeathEvent evt) {
		// Removes the dead creature from the crazifier's set of mad creatures.
		owner.crazifier.onEntityDeath(evt);
	}
}
