/*
 * Drives MobInsane end to end through ConsoleServer, then checks each creature's target through
 * getTarget and searches the printed console text. Each run builds a fresh server over the same
 * temporary plugins folder, spawns four creatures and feeds it command and event lines. Call run
 * before more or targets, because both use the server that run sets.
 */
package veltelor.mobInsane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.console.ConsoleServer;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs MobInsane in the stand-in console server, as `mvn exec:java` does. Steve, the player, is
 * entity 1 at 0 64 0.
 */
public class MobInsaneTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	/**
	 * Never reset, so contains checks see the output of every earlier run and more call in the
	 * same test.
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ConsoleServer server;

	/** A new server whose world holds Creeper 2 at x 0, Zombie 3 at x 6, Creeper 4 at x 1 and Skeleton 5 at x 4, then the lines. */
	private void run(String... lines) throws Exception {
		// A new server restarts entity ids, so the player is 1 and the spawns below get ids 2 to 5
		// in order. The folder outlives each run, which enableReadsInsanityItem relies on.
		server = new ConsoleServer(plugins.getRoot(), new PrintStream(out, true));
		more("spawn Creeper 0 64 0", "spawn Zombie 6 64 0", "spawn Creeper 1 64 0", "spawn Skeleton 4 64 0");
		more(lines);
	}

	private void more(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
	}

	/** The id of each listed entity's target, 0 for none. */
	private int[] targets(int... ids) {
		int[] out = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// entity throws for an id no longer in the world, so a killed creature cannot be
			// queried.
			Entity target = ((Creature) server.entity("" + ids[i])).getTarget();
			out[i] = target == null ? 0 : target.getEntityId();
		}
		return out;
	}

	@Test
	public void mobInsaneSetsChosenKindsOnTheNearestOtherMadCreature() throws Exception {
		run("/mobInsane");
		// Skeleton 5 at x 4 is 2 from Zombie 3 but 3 from Creeper 4, so it takes 3.
		assertArrayEquals(new int[] {4, 5, 2, 3}, targets(2, 3, 4, 5));
		run("/mobInsane only creeper skeleton");
		assertArrayEquals(new int[] {4, 0, 2, 4}, targets(2, 3, 4, 5));
		run("/mobInsane except creeper");
		assertArrayEquals(new int[] {0, 5, 0, 3}, targets(2, 3, 4, 5));
	}

	@Test
	public void mobInsaneTeamSparesOwnKind() throws Exception {
		run("/mobInsaneTeam", "target 2 4");
		// Creeper 4 at x 1 takes Skeleton 5, 3 away, over Zombie 3, which is 5 away.
		assertArrayEquals(new int[] {5, 5, 5, 3}, targets(2, 3, 4, 5));
		assertTrue(out.toString().contains("Target cancelled"));
	}

	@Test
	public void withinDrivesOnlyTheBoxAroundThePlayer() throws Exception {
		run("/mobInsane within 3");
		// The box reaches x 3 either side of the player at x 0, so only the creepers at x 0 and x
		// 1 fall inside it.
		assertArrayEquals(new int[] {4, 0, 2, 0}, targets(2, 3, 4, 5));
	}

	@Test
	public void mobInsaneCalmClearsTargetsAndLeavesLaterSpawns() throws Exception {
		run("/mobInsane", "/mobInsaneCalm", "spawn Creeper 2 64 0");
		assertArrayEquals(new int[] {0, 0, 0, 0, 0}, targets(2, 3, 4, 5, 6));
	}

	@Test
	public void eventsKeepMadCreaturesOnEachOther() throws Exception {
		run("/mobInsane", "spawn Zombie 7 64 0");
		assertArrayEquals(new int[] {3}, targets(6));
		more("target 2 1");
		assertTrue(out.toString().contains("Target cancelled"));
		assertArrayEquals(new int[] {4}, targets(2));
		// Creeper 2 loses its target: every mad creature is retargeted, and the dead Creeper 4 is left out.
		more("kill 4", "target 2 none");
		// Creeper 2 at x 0 takes Skeleton 5 at x 4 over Zombie 3 at x 6, and Zombie 3 takes the
		// new Zombie 6, 1 away.
		assertArrayEquals(new int[] {5, 6, 3}, targets(2, 3, 5));
	}

	@Test
	public void enableReadsInsanityItem() throws Exception {
		run();
		assertEquals(353, ((MobInsane) server.plugin).insaneItem);
		File folder = new File(plugins.getRoot(), "MobInsane");
		folder.mkdirs();
		Files.write(new File(folder, "config.yml").toPath(), "insanity item: 42\n".getBytes());
		// getConfig reads config.yml on the new plugin's first call, so it picks up the file
		// written above.
		run();
		assertEquals(42, ((MobInsane) server.plugin).insaneItem);
	}

	@Test
	public void badCommandsAreReported() throws Exception {
		// Without a slash the line comes from the console, not the player.
		run("mobInsane", "/mobInsane within", "/mobInsane within ten");
		assertArrayEquals(new int[] {0, 0, 0, 0}, targets(2, 3, 4, 5));
		String said = out.toString();
		assertTrue(said.contains("can only be run by a player"));
		assertTrue(said.contains("\"within\" requires one number as an argument."));
		assertTrue(said.contains("\"within\" requires a number as its argument."));
		more("/mobInsane only creeper bogus");
		assertTrue(out.toString().contains("Could not identify mobs: bogus"));
		assertArrayEquals(new int[] {4, 0, 2, 0}, targets(2, 3, 4, 5));
	}
}
