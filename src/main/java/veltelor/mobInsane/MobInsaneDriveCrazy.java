package veltelor.mobInsane;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;

/**Controls mobInsane functionality
 * 
 *
 */
public class MobInsaneDriveCrazy {
	//Define variables
	private MobInsane owner;
	/**
	 * Creatures currently mad. Entries are added by driveCrazy and on spawn, and removed on death
	 * or calm.
	 */
	private Set<Creature> goneMad = new HashSet<Creature>();
	private boolean drivingMad = false;
	private Set<Integer> insaneTypes = new HashSet<Integer>();
	private World curWorld;
	private boolean inTeams = false;
	/**
	 * The "Purposefully" flags let a wrapper set inTeams or distanceRestricted before calling the
	 * base driveCrazy. Without them, the base method clears both modes. The flags are reset at the
	 * end, so each one covers a single call.
	 */
	private boolean inTeamsPurposefully = false;
	private boolean distanceRestricted = false;
	private double distance;
	private Player fromWho; //Used to calculate nearby entities that should be driven crazy
	private boolean distanceRestrictedPurposefully;
	
	
	/**Constructor
	 * 
	 * @param own The plugin that is making this MobInsaneDriveCrazy
	 */
	public MobInsaneDriveCrazy(MobInsane own) {
		owner = own;
	}
	
	
	/**Drives all the mobs of a set number of types crazy
	 * 
	 * @param world The world to drive mobs insane in.
	 * @param types The types of creatures to go crazy.
	 */
	public void driveCrazy(World world, Set<Integer> types) {
		// These first checks only log. The clearing below drops modes left over from an earlier
		// call unless the caller marked them.
		if (inTeams) {
			owner.debug("In teams");
		}
		if (!inTeamsPurposefully) {
			inTeams = false;
			owner.debug("Clearing in teams status");
		}
		if (distanceRestricted) {
			owner.debug("Allowed to go " + distance + " blocks from player " + fromWho.getDisplayName());
		}
		if (!distanceRestrictedPurposefully) {
			distanceRestricted = false;
			owner.debug("Clearing distance restriction status");
		}
		//Update the current set of insane creature types
		insaneTypes = new HashSet<Integer>(types);
		owner.debug("Operating on world " + world.getName());
		
		//Update the list of insane creatures
		//loops through every creature in the world
		List<Entity> entityList;
		// Box around fromWho: ±distance horizontally, ±128 vertically. For example, distance 10
		// gives a 20 x 256 x 20 block box.
		if (distanceRestricted) {
			//Selects all entities within the box around the player
			entityList = fromWho.getNearbyEntities(distance, 128, distance); //The box from -distance to +distance horizontally and 128 blocks up and down
		}
		else {
			entityList = world.getEntities(); //All the entities in the world specified
		}
		// This loop only adds to goneMad. Creatures from earlier calls stay in it.
		for (Entity e : entityList)
			if (e instanceof Creature)
				if (insaneTypes.contains(getIdOf(e))) {
					goneMad.add((Creature)e);
					owner.debug("Another CRAZY creature!");
					String[] classNameParts = e.getClass().getName().split("\\.");
					owner.debug("It is a " + classNameParts[classNameParts.length-1] + " entity id " + e.getEntityId());
				}
				
		//Go through and make every insane creature attack one another
		for (Creature c : goneMad) {
			Creature target = selectTarget(c);
			if (target != null) {
				c.setTarget(target);
			}
		}
	
		drivingMad = true;
		curWorld = world;
		owner.debug("Mobs are going CRAZY!!!!");
		if (!inTeamsPurposefully) {
			inTeams = false;
		}
		if (!distanceRestrictedPurposefully) {
			distanceRestricted = false;
		}
		// Reset so the next plain driveCrazy call starts without team or distance mode.
		inTeamsPurposefully = false;
		distanceRestrictedPurposefully = false;
		
	}
	
	
	public void driveCrazy(World world, int type) {
		driveCrazy(world, new HashSet(Collections.singleton(type)));
	}
	public void driveCrazyTeam(World world, Set<Integer> types) {
		inTeams = true;
		inTeamsPurposefully = true;
		driveCrazy(world, types);
		// Set again after the base call so later target events keep sparing same-type pairs. The
		// next plain driveCrazy call clears it.
		inTeams = true;
	}
	
	
	
	public void driveCrazyTeam(World world, int type) {
		inTeams = true;
		inTeamsPurposefully = true;
		driveCrazy(world, type);
		inTeams = true;
	}
	
	
	/**Overloaded method to give it distance restrictions
	 * 
	 * @param world specified world
	 * @param types set of creature types to drive insane
	 * @param distance
	 * @param fromWho
	 */
	public void driveCrazy(World world, Set<Integer> types, double distance, Player fromWho) {
		this.distance = distance;
		distanceRestricted = true;
		distanceRestrictedPurposefully = true;
		this.fromWho = fromWho;
		driveCrazy(world, types);
		// Kept on after the call so target and spawn events still use the box around fromWho.
		distanceRestricted = true;
	}
	
	/**Overloaded method for distance restriction
	 * 
	 * @param world specified world
	 * @param type creature type to drive insane
	 * @param distance distance in blocks that mobs can be driven insane at
	 * @param fromWho
	 */
	public void driveCrazy(World world, int type, double distance, Player fromWho) {
		this.distance = distance;
		distanceRestricted = true;
		distanceRestrictedPurposefully = true;
		this.fromWho = fromWho;
		driveCrazy(world, type);
		distanceRestricted = true;	
	}
	/**Teams + distance restriction
	 * 
	 * @param world specified world
	 * @param types set of creature types to drive insane
	 * @param distance distance in blocks that mobs can be driven insane at
	 * @param fromWho
	 */
	public void driveCrazyTeam(World world, Set<Integer> types, double distance, Player fromWho) {
		this.distance = distance;
		distanceRestricted = true;
		distanceRestrictedPurposefully = true;
		this.fromWho = fromWho;
		driveCrazyTeam(world, types);
		distanceRestricted = true;	
	}
	
	/**Teams + distance restriction
	 * 
	 * @param world World to drive mad
	 * @param type Creature type to drive insane
	 * @param distance distance in blocks that mobs can be driven insane at
	 * @param fromWho
	 */
	public void driveCrazyTeam(World world, int type, double distance, Player fromWho) {
		this.distance = distance;
		distanceRestricted = true;
		distanceRestrictedPurposefully = true;
		this.fromWho = fromWho;
		driveCrazyTeam(world, type);
		distanceRestricted = true;
	}
	
	
	/**Stops driving mobs insane
	 * 
	 */
	public void calm() {
		//Clone the goneMad collection so we can modify it
		Set<Creature> madCopy = new HashSet<Creature>(goneMad);
		// Iterates a copy, because removing from goneMad while iterating it would throw
		// ConcurrentModificationException.
		for (Creature c : madCopy) {
			c.setTarget(null);
			goneMad.remove(c);
		}
		// An empty type set makes the spawn and target handlers ignore every creature.
		insaneTypes = new HashSet<Integer>();
		drivingMad = false;
		owner.debug("Mobs are going CALM!!!!");
	}
	
	
	/**
	 * Non-creatures, players included, get id 0. 0 is never in insaneTypes, so an insane
	 * creature's target on one is cancelled.
	 */
	public void onEntityTarget(EntityTargetEvent evt) {
		//If the entity is attacking someone
		if (evt.getTarget() != null)  {
			//If the entity is insane and the target is not insane
			if (insaneTypes.contains(getIdOf(evt.getEntity())) && !insaneTypes.contains(getIdOf(evt.getTarget()))) {
				//Cancels the attack, thus making this method not do anything
				evt.setCancelled(true);
				owner.debug("Cancelled attack");
			}
			// In team mode, a target of the same type is also cancelled.
			if (insaneTypes.contains(getIdOf(evt.getEntity())) && getIdOf(evt.getEntity()) == getIdOf(evt.getTarget()) && inTeams) {
				//Same, but the creatures are the same type and driveCrazyTeam was used
				evt.setCancelled(true);
				owner.debug("Cancelled attack on creature of same type");
			}
		}
		else if (insaneTypes.contains(getIdOf(evt.getEntity()))){
			//If distance restriction was used, check to see if the creature is within reach
			if (distanceRestricted) {
				// Creatures outside the box are left alone.
				if (!fromWho.getNearbyEntities(distance, 128, distance).contains(evt.getEntity())) {
					return;
				}
			}
			// Marks the current modes as intended so the rescan below keeps them.
			if (inTeams) {
				owner.debug("We shall be in teams");
				inTeamsPurposefully = true;
			}
			if (distanceRestricted) {
				owner.debug("Distance shall be restricted");
				distanceRestrictedPurposefully = true;
			}
			// Rescans the whole world or box and retargets every mad creature.
			driveCrazy(curWorld, insaneTypes);
		}
	}
	
	/**Makes all new creatures inside of the distance restrictions attack something
	 * 
	 * @param evt The triggering CreatureSpawnEvent
	 */
	public void onCreatureSpawn(CreatureSpawnEvent evt) {
		if (insaneTypes.contains(getIdOf(evt.getEntity()))) {
			if (distanceRestricted) { //Checks if distance restriction is on
				List<Entity> nearby = fromWho.getNearbyEntities(distance, 128, distance);//Gets nearby creatures
				if (!nearby.contains(evt.getEntity())) return; //If the new creature is not part of the nearby creatures index, return for nothing more to do
			}
			
			//Select new creature
			Creature target = selectTarget((Creature)evt.getEntity());
			if (target != null)
				((Creature)evt.getEntity()).setTarget(target);
			//Register new creature in insane currently insane list
			goneMad.add((Creature)evt.getEntity());
			owner.debug("New insane creature registered");		
		}
	}
	
	/**Selects a target for a specified creature
	 * 
	 */
	public Creature selectTarget(Creature cre) {
		// The nearest allowed mad creature, or null when there is none. Of two equally near ones,
		// either may be picked, since HashSet order is unspecified.
		Creature target = null;
		for (Creature c : goneMad) {
			if ((target == null || c.getLocation().distance(cre.getLocation()) < target.getLocation().distance(cre.getLocation()))
				&& //Creatures cannot target themselves
				!c.equals(cre) && !c.isDead()) {
				//If in teams, don't allow same types to fight each other
				if (getIdOf(c) != getIdOf(cre) || !inTeams) {
					target = c;
				}
			}
		}
		return target;
	}
	
	public int getIdOf(Object c) {
		//Non-creatures have no id
		if (!(c instanceof Creature))
			return 0;
		// The id comes from the first interface's simple name, lowercased. For example, a first
		// interface named ...Creeper gives "creeper", which is 50. Unknown names give 0.
		String[] interfaceNameParts = c.getClass().getInterfaces()[0].getName().split("\\.");
		int out = 0;
		if (owner.mobNames.get(interfaceNameParts[interfaceNameParts.length - 1].toLowerCase()) != null) {
			out = owner.mobNames.get(interfaceNameParts[interfaceNameParts.length - 1].toLowerCase());
		}
		return out;
	}
									
	public void onEntityDeath(EntityDeathEvent evt) {
		// Removing a creature that was never mad has no effect.
		goneMad.remove(evt.getEntity());
		owner.debug("Unregistered " + evt.getEntity());
	}
}
