/*
 * Tests the plugin end to end by letting Server replay scripted console and player lines against a
 * temporary plugins folder, then checking what was printed and what ended up in
 * VolatileBlocks/config.yml. Standard output is swapped for a buffer before each test and restored
 * after it, so messages, explosion lines and exceptions the server prints can all be inspected.
 * When the input runs out, each run disables the plugin.
 */
package com.prilalix.volatileblocks;

import static org.junit.jupiter.api.Assertions.*;

import com.prilalix.message.Messenger;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class VolatileBlocksTest {
	/**
	 * The block coordinates 1 64 2 are ints, but they are printed as doubles, which gives the .0
	 * endings.
	 */
	private static final String BOOM = "Explosion at 1.0, 64.0, 2.0 with power ";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	@TempDir
	File folder;
	/**
	 * Server names the data folder after the plugin.yml name, so this path must match that name.
	 */
	File config;

	@BeforeEach
	void capture() {
		config = new File(folder, "VolatileBlocks/config.yml");
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void release() {
		System.setOut(stdout);
	}

	private String run(Server server, String lines) throws IOException {
		// Clears the earlier output so the result holds only this script's lines.
		out.reset();
		server.run(new BufferedReader(new StringReader(lines)));
		return out.toString();
	}

	private String run(String lines) throws Exception {
		// A new Server enables the plugin in its constructor, so the config is copied or read
		// before any line plays.
		return run(new Server(folder), lines);
	}

	private String read() throws IOException {
		return new String(Files.readAllBytes(config.toPath()));
	}

	private void write(String yaml) throws IOException {
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), yaml.getBytes());
	}

	private static int count(String text, String part) {
		// The limit -1 keeps trailing empty pieces, so the count is pieces minus one: "x Explosion
		// y Explosion" splits into 3 and gives 2. The part is used as a regular expression.
		return text.split(part, -1).length - 1;
	}

	@Test
	void enableCopiesTheBundledConfigAndKeepsAnEditedOne() throws Exception {
		// An empty script still enables and then disables the plugin, which is enough for the
		// bundled file to be copied.
		run("");
		assertEquals("Block Damage: true\nSet Fire: false\nExplosion Power: 3\nBlocks: {}\n", read());
		write("Explosion Power: 5\nSet Fire: true\nBlock Damage: false\nBlocks:\n  STONE: 100\n");
		assertTrue(run("break STONE 1 64 2").contains(BOOM + "5.0, fire true, block damage false"));
		// The edited key order survives, so the second enable did not replace the file with the
		// bundled one.
		assertTrue(read().startsWith("Explosion Power: 5"));
	}

	@Test
	void breakingAVolatileBlockExplodesUnlessExempt() throws Exception {
		write("Blocks:\n  STONE: 100\n");
		// The first break explodes at chance 100, DIRT is not listed, and after the grant the same
		// STONE break is skipped, which leaves exactly one explosion.
		String out = run("break STONE 1 64 2\nbreak DIRT 1 64 2\ngrant volatileblocks.exempt\nbreak STONE 1 64 2");
		assertEquals(1, count(out, "Explosion"));
		// With only Blocks in the file, the explosion still comes out at power 3.0, with no fire
		// and with block damage.
		assertTrue(out.contains("[Steve] \u00a7cWithout warning the block explodes!\n" + BOOM + "3.0, fire false, block damage true"));
	}

	@Test
	void setAddsChangesAndRemovesAnEntry() throws Exception {
		run("hold STONE\n/vb set 50");
		assertTrue(read().contains("STONE: 50.0"));
		run("hold STONE\n/vb set 25");
		assertTrue(read().contains("STONE: 25.0"));
		// A chance of 0 removes the entry rather than storing 0.0.
		run("hold STONE\n/vb set 0");
		assertFalse(read().contains("STONE"));
	}

	@Test
	void setRejectsWhatTheCodeChecks() throws Exception {
		// The script produces, in order: a console sender, nothing held, STICK (not a block), a
		// missing chance, an extra argument and a zero chance. That is why each of the two middle
		// messages appears twice.
		String out = run("vb set 5\n/vb set 5\nhold STICK\n/vb set 5\nhold STONE\n/vb set\n/vb set 1 2\n/vb set 0");
		assertTrue(out.contains("You must be a player to run this"));
		assertEquals(2, count(out, "You must hold a block"));
		assertEquals(2, count(out, "Usage: /vb set <chance>"));
		assertTrue(out.contains("Explosion chance must exceed 0.0!"));
		assertFalse(read().contains("STONE"));
	}

	@Test
	void reloadReadsTheEditedConfigWithoutDoubling() throws Exception {
		write("Blocks:\n  STONE: 100\n");
		Server server = new Server(folder);
		// The server was built before this write, so only reload can pick up power 7. A single
		// explosion shows the listener was not registered twice.
		write("Explosion Power: 7\nBlocks:\n  STONE: 100\n");
		String out = run(server, "vb reload\nbreak STONE 1 64 2");
		assertEquals(1, count(out, "Explosion"));
		assertTrue(out.contains(BOOM + "7.0"));
	}

	@Test
	void helpGivesTheUsageLines() throws Exception {
		// Both a bare command and an unknown argument fall back to the help text.
		String out = run("vb\nvb fly");
		assertEquals(2, count(out, "Usage: /vb <arg>\nAvailable Arguments:\nset: "));
		assertTrue(out.contains("reload: Reloads the plugin's configuration."));
	}

	@Test
	void disableStopsExplosions() throws Exception {
		write("Blocks:\n  STONE: 100\n");
		Server server = new Server(folder);
		run(server, "");
		// The first run already ended with onDisable, so this break on the same server must not
		// explode.
		assertFalse(run(server, "break STONE 1 64 2").contains("Explosion"));
	}

	@Test
	void messagesAreFormattedForTheirTarget() throws Exception {
		Server server = new Server(folder);
		Messenger messenger = ((VolatileBlocks) server.getPlugin()).getMessenger();
		Entity alex = new Player("Alex");
		out.reset();
		messenger.sendMessage(alex, "&aHi\tthere");
		messenger.sendMessage(server.getConsoleSender(), "&aHi\tthere");
		// The player copy keeps the § colour code behind its name prefix, the console copy loses
		// it, and both turn the tab into four spaces.
		assertEquals("[Alex] \u00a7aHi    there\nHi    there\n", out.toString());
		assertFalse(messenger.info(null) || messenger.warn(null) || messenger.severe(null) || messenger.sendConsole(null));
		// Disables the plugin, as run does in the other tests, because registered listeners sit in
		// a static list that outlives this Server.
		run(server, "");
	}
}
