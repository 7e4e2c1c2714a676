package veltelor.mobInsane;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It owns one listener and one MobInsaneDriveCrazy, so every command and event
 * shares the same insane state.
 */
public class MobInsane extends JavaPlugin {
	//Define variables
	public Logger log = Logger.getLogger("Minecraft");
	public static final String OUT_PREFIX = "[MobInsane] ";
	/**
	 * The listener reads owner.crazifier only when an event arrives, so it can be built before
	 * crazifier is assigned below.
	 */
	public MobInsaneEntityListener entListener = new MobInsaneEntityListener(this);
	//Config-related variables
	public static final int DEF_INSANE_ITEM = 353;
	public int insaneItem = DEF_INSANE_ITEM;
	public MobInsaneDriveCrazy crazifier = new MobInsaneDriveCrazy(this);

	

	
	//Used for receiving input about creature types
	public static final Map<String, Integer> mobNames = getMobNames();
	/**
	 * Keys are the lowercase names players type after "only" or "except". getIdOf also looks
	 * creatures up here by lowercased interface name. Several aliases share 57, so a set built
	 * from values() holds it once.
	 */
	private static Map<String, Integer> getMobNames() {
		Map<String, Integer> out = new HashMap<String, Integer>();
		out.put("creeper", 50);
		out.put("zombie", 54);
		out.put("skeleton", 51);
		out.put("spider", 52);
		out.put("blaze", 61);
		out.put("enderman", 58);
		out.put("giant", 53);
		out.put("silverfish", 60);
		out.put("cavespider", 59);
		out.put("pigzombie", 57);
		out.put("zombiepig", 57);
		out.put("zombiepigman", 57);
		out.put("ghast", 56);
		return out;
	}
	
	
	public void onEnable() {
		log("MobInsane enabled!");
		//Gets the configuration
		FileConfiguration cfg = getConfig();
		//Gets the plugin manager
		PluginManager pm = getServer().getPluginManager();
		// Falls back to DEF_INSANE_ITEM when the key is absent.
		insaneItem = cfg.getInt("insanity item", DEF_INSANE_ITEM);
		
		//Registers event listeners
		pm.registerEvents(entListener, this);
	}

	public void onDisable() {
		log("MobInsane disabled.");
	}
	public void log(Object msg) {
		log.info(OUT_PREFIX + msg);

	}
	
	
	public void debug(Object msg) {
		//Add debugging statements here
	}

	/**Run by the MobInsane command
	 * 
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		//Check if this was a MobInsane command
		if (cmd.getName().equalsIgnoreCase("mobInsane") || cmd.getName().equalsIgnoreCase("mobInsaneTeam")) {	
			//If it was the mobInsane or mobInsaneTeam command and they're not in-game, tell them off
			if (!(sender instanceof Player)) {
				// The target world is taken from the sending player, so the console cannot use
				// these commands.
				sender.sendMessage(OUT_PREFIX + "This command can only be run by a player. Sorry, I need to know the world to drive mobs insane in.");
				return true;
			}
			else {
				//Looks for arguments
				
				//Starts off with all kinds
				Set<Integer> toDriveInsane = new HashSet<Integer>(mobNames.values());
				// Unknown names are reported but do not stop the command. Known names still apply.
				Set<String> couldNotFind = new HashSet<String>();
				
				//Defaults to no distance restrictions
				boolean distRestrict = false;
				// Only read when distRestrict is true.
				double dist = 0;
				
				
				//If there are arguments...
				if (args.length > 0) {	
					//There are arguments, so set up for the arguments
					
					//Defaults to how args arrangement will be easily accessed by the following if structure
					int whereLook = 0;
					// Grammar: [within <number>] [only|except <names...>]. "within" is recognised
					// only as the first word, and its number shifts the mode word to args[2].
					if (args[0].equalsIgnoreCase("within")) {
						//If no number given, then return an error
						if (args.length < 2) {
							sender.sendMessage(OUT_PREFIX + "\"within\" requires one number as an argument.");
							return true;
						}
						
						//Restrict by distance
						distRestrict = true;
						// A bad number returns before any mob is touched.
						try {
							
							//Makes dist equal to the number after "within"
							dist = Double.parseDouble(args[1]);
							//Set where to look for creature types 2 over since within requires a number as argument
							//args needs to be: ... <number> <creature type> ...
							whereLook = 2;
						}
						catch (NumberFormatException e) {
							//If the number after within isn't actually a number, return an error
							sender.sendMessage(OUT_PREFIX + "\"within\" requires a number as its argument.");
							return true;
						}	
					}
					//If there are arguments after where we're supposed to look...
					if (args.length > whereLook) {
						// Any other word here, or no word at all (e.g. "within 10"), keeps every
						// known type.
						if (args[whereLook].equalsIgnoreCase("only")) {
							//Only drive mobs insane whose names follow "only"
							toDriveInsane = new HashSet<Integer>();
							//Go through all the names after "only" and add their entity ids to the set
							for (int i = whereLook + 1; i < args.length; i++) {
								// Lookups are case-sensitive, so "Creeper" is reported as unknown.
								// "only" with no valid names leaves the set empty, and the command
								// still runs.
								if (mobNames.get(args[i]) != null) {
									toDriveInsane.add(mobNames.get(args[i]));
								}
								else {
									//Add the string to the could not find set if it is not actually a creature name
									couldNotFind.add(args[i]);
								}
							}
						}
						else if (args[whereLook].equalsIgnoreCase("except")) {
							//Drive insane every mob except the ones whose names follow "except"
							//Go through all the names after "except"
							for (int i = whereLook + 1; i < args.length; i++) {
								// Removing every type leaves an empty set, and the command still
								// runs.
								if (mobNames.get(args[i]) != null) {
									//Remove the creature from the set if it is actually a creature name
									toDriveInsane.remove(mobNames.get(args[i]));
								}
								else {
									//Add the string to the could not find set if it is not actually a creature name
									couldNotFind.add(args[i]);
								}
							}
						}
					}
				}
				
				//If it isn't empty
				if (couldNotFind.size() > 0) {
					//Compose a message with all the names that couldn't be identified
					StringBuilder message = new StringBuilder(OUT_PREFIX + "Could not identify mobs: ");
					for (String s : couldNotFind) {
						message.append(s + ", ");
					}
					// Cuts the trailing ", ", e.g. "a, b, " becomes "a, b". Set order is
					// unspecified.
					sender.sendMessage(message.substring(0, message.length() - 2));
				}
				
				//If the user does not desire distance restrictions
				if (!distRestrict) {
					//Then drive every mob crazy in the player's world
					if (cmd.getName().equalsIgnoreCase("mobInsane")) {
						// mobInsaneTeam goes to driveCrazyTeam instead, which stops creatures of
						// the same type from targeting each other.
						crazifier.driveCrazy(((Player)sender).getWorld(), toDriveInsane);
					}
					else {
						crazifier.driveCrazyTeam(((Player)sender).getWorld(), toDriveInsane);
					}
				}
				else {
					//Drive every mob crazy in that world within `distance' blocks of the player
					if (cmd.getName().equalsIgnoreCase("mobInsane")) {
						crazifier.driveCrazy(((Player)sender).getWorld(), toDriveInsane, dist, (Player)sender);
					}
					else {
						crazifier.driveCrazyTeam(((Player)sender).getWorld(), toDriveInsane, dist, (Player)sender);
					}
				}
				sender.sendMessage(OUT_PREFIX + "Mobs are now insane!");
			}
		}
		// A separate check, not an else branch. It runs for any command name.
		if (cmd.getName().equalsIgnoreCase("mobInsaneCalm")) {
			crazifier.calm();
			sender.sendMessage(OUT_PREFIX + "Mobs are being calmed.");
		}
		// Always true, so Bukkit never prints the command's usage text.
		return true;
	}
	
}
