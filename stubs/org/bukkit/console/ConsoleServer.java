/*
 * Stand-in for a Bukkit server, not part of the plug-in's jar. It loads the plug-in that plugin.yml
 * names, as a server does, and holds one world, "world", with one player, "Steve", at 0 64 0. Each
 * line read is a command ("/name args..." typed by the player, "name args..." from the console) or a
 * host event: spawn <Kind> <x> <y> <z>, kill <id>, target <id> <id>, target <id> none.
 */
package org.bukkit.console;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer extends Server {
	public final World world = new World("world");
	public final Player player;
	public final JavaPlugin plugin;
	private final PrintStream out;
	private final CommandSender console;
	/** Lowercased command names to the names that plugin.yml declares. */
	private final Map<String, String> commands = new HashMap<String, String>();
	private int lastId;

	/** Loads and enables the plug-in, with its data folder in pluginsFolder. */
	public ConsoleServer(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		console = out::println;
		player = (Player) spawn(Player.class, 0, 64, 0);
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) yml.get("commands")).keySet()) {
			commands.put(name.toString().toLowerCase(), name.toString());
		}
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) yml.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		ConsoleServer server = new ConsoleServer(new File("plugins"), System.out);
		System.out.println("Steve is entity " + server.player.getEntityId() + " at 0 64 0 in world.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				server.line(line);
			}
		}
		server.plugin.onDisable();
	}

	/** Runs one line, then prints each creature's id, kind, position and target. */
	public void line(String line) {
		String[] words = line.trim().split("\\s+");
		boolean typed = words[0].startsWith("/");
		String name = typed ? words[0].substring(1) : words[0];
		try {
			if (commands.containsKey(name.toLowerCase())) {
				plugin.onCommand(typed ? player : console, new Command(commands.get(name.toLowerCase())), name, Arrays.copyOfRange(words, 1, words.length));
			}
			else if (!typed && name.equals("spawn")) {
				Class<?> kind = Class.forName("org.bukkit.entity." + words[1]);
				if (!Creature.class.isAssignableFrom(kind) || kind == Creature.class) {
					throw new ClassNotFoundException(words[1]);
				}
				getPluginManager().callEvent(new CreatureSpawnEvent(spawn(kind, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]))));
			}
			else if (!typed && name.equals("kill")) {
				Entity e = entity(words[1]);
				body(e).dead = true;
				world.getEntities().remove(e);
				getPluginManager().callEvent(new EntityDeathEvent(e));
			}
			else if (!typed && name.equals("target")) {
				Creature c = (Creature) entity(words[1]);
				Entity target = words[2].equals("none") ? null : entity(words[2]);
				if (target == null) {
					c.setTarget(null);
				}
				EntityTargetEvent evt = new EntityTargetEvent(c, target);
				getPluginManager().callEvent(evt);
				if (target != null) {
					if (!evt.isCancelled()) {
						c.setTarget(target);
					}
					out.println(evt.isCancelled() ? "Target cancelled" : "Target set");
				}
			}
			else {
				out.println("Unknown command: " + name);
			}
		}
		catch (ClassNotFoundException e) {
			out.println("Unknown kind: " + words[1]);
		}
		catch (RuntimeException e) {
			out.println("Error: " + e);
		}
		for (Entity e : world.getEntities()) {
			if (e instanceof Creature) {
				Body b = body(e);
				Entity target = ((Creature) e).getTarget();
				out.println(e + " at " + b.x + " " + b.y + " " + b.z + " targets " + (target == null ? "nothing" : target));
			}
		}
	}

	/** The living entity with this id, the player included. */
	public Entity entity(String id) {
		for (Entity e : world.getEntities()) {
			if (String.valueOf(e.getEntityId()).equals(id)) {
				return e;
			}
		}
		throw new IllegalArgumentException("no entity " + id);
	}

	/** Adds an entity of the kind to the world, with the next entity id. */
	private Entity spawn(Class<?> kind, double x, double y, double z) {
		Entity e = (Entity) Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] {kind}, new Body(++lastId, kind, x, y, z));
		world.getEntities().add(e);
		return e;
	}

	private static Body body(Entity e) {
		return (Body) Proxy.getInvocationHandler(e);
	}

	/** One entity behind a Proxy, so that its kind's interface is its class's first. */
	private class Body implements InvocationHandler {
		private final int id;
		private final Class<?> kind;
		private final double x, y, z;
		private boolean dead;
		private Entity target;

		Body(int id, Class<?> kind, double x, double y, double z) {
			this.id = id;
			this.kind = kind;
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public Object invoke(Object self, Method m, Object[] a) {
			switch (m.getName()) {
			case "getEntityId": return id;
			case "getLocation": return new Location(x, y, z);
			case "isDead": return dead;
			case "setTarget": target = (Entity) a[0]; return null;
			case "getTarget": return target;
			case "getWorld": return world;
			case "getNearbyEntities": return nearby((Double) a[0], (Double) a[1], (Double) a[2]);
			case "getDisplayName": return "Steve";
			case "sendMessage": out.println(a[0]); return null;
			case "equals": return self == a[0];
			case "hashCode": return id;
			default: return kind.getSimpleName() + " " + id;
			}
		}

		private List<Entity> nearby(double dx, double dy, double dz) {
			List<Entity> near = new ArrayList<Entity>();
			for (Entity e : world.getEntities()) {
				Body b = body(e);
				if (b != this && Math.abs(b.x - x) <= dx && Math.abs(b.y - y) <= dy && Math.abs(b.z - z) <= dz) {
					near.add(e);
				}
			}
			return near;
		}
	}
}
