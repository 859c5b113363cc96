/*
 * Drives the running game through JUnit, starting it once and then working only through its keys,
 * its canvas and reflection on the private state array and static methods of DCWet. NAME_ASCENDING
 * runs play01 to play13 in order, and each play test starts on the screen the previous one left
 * and depends on the progress it saved, such as the level unlocked in play08 and used in play09.
 * The rules tests come last and call DCWet's methods directly on arrays they build, with no
 * screens. The helpers read screens, menus and levels again on each call, because the game may
 * replace those objects between reads.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import static org.junit.Assert.*;

/** The game played through in the order a player meets its parts, by the running MIDlet and its keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DCWetTest {

	/**
	 * u is DCWet's private state array. The helpers read u[10][1] as the current screen and u[11]
	 * as the current Menu; waitFor also waits while u[0][2] is true. ui is u[16].
	 */
	static Object[] u, ui;
	/**
	 * These are looked up from the canvas once, so the presses send whatever codes this device
	 * maps to FIRE, DOWN and RIGHT.
	 */
	static int fire, down, right;

	@BeforeClass
	public static void start() throws Exception {
		eTest.start();
		Field f = DCWet.class.getDeclaredField("state");
		f.setAccessible(true);
		// The state field is filled after start returns, so this polls at most 200 times every 10
		// ms, about 2 s, until the array and its element 16 both exist.
		for (int n = 0; n < 200 && ((u = (Object[]) f.get(GameCanvas.game)) == null || u[16] == null); n++) Thread.sleep(10);
		ui = (Object[]) u[16];
		fire = GameCanvas.game.getKeyCode(Canvas.FIRE);
		down = GameCanvas.game.getKeyCode(Canvas.DOWN);
		right = GameCanvas.game.getKeyCode(Canvas.RIGHT);
	}

	/**
	 * The exact parameter types are needed because names such as a are overloaded; Method.invoke
	 * wraps any exception the game throws in an InvocationTargetException.
	 */
	static Object call(String name, Class[] types, Object[] args) throws Exception {
		Method m = DCWet.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(null, args);
	}

	static int screen() {
		return ((int[]) u[10])[1];
	}

	/**
	 * Waits at most 600 × 10 ms, 6 s, for screen s with u[0][2] false, asserts the screen, then
	 * pauses 60 ms before the next input.
	 */
	static void waitFor(int s) throws InterruptedException {
		for (int n = 0; n < 600 && (screen() != s || ((boolean[]) u[0])[2]); n++) Thread.sleep(10);
		assertEquals(s, screen());
		Thread.sleep(60);
	}

	/**
	 * Sends only keyPressed, with no release, and then gives the game 60 ms.
	 */
	static void press(int key) throws InterruptedException {
		GameCanvas.game.keyPressed(key);
		Thread.sleep(60);
	}

	/** An empty UI array in the layout that b_5 and h read and write, as after a restart. */
	static Object[] freshUi() {
		// Element 16 holds an inner array whose index 6 is a four-name array, the same slot the
		// play tests read as level()[6].
		return new Object[]{null, new int[10], new int[9], new boolean[10], new int[6], null, null, null, null, null, null,
				null, null, null, null, null, new Object[]{null, null, null, null, null, null, new String[4]}};
	}

	/** Moves the menu's selection down to item and activates it. */
	static void choose(int item) throws InterruptedException {
		// At most 20 DOWN presses; if the item is never reached, the assert fails instead of
		// looping forever.
		for (int n = 0; n < 20 && ((Menu) u[11]).getSelected() != item; n++) press(down);
		assertEquals(item, ((Menu) u[11]).getSelected());
		press(fire);
	}

	@Test
	public void play01_startShowsSplashTextPageThenMainMenu() throws Exception {
		waitFor(19);
		press(fire);
		waitFor(20);
		// The text page has been wrapped into more than one line in ui[8].
		assertTrue(((String[]) ui[8]).length > 1);
		press(fire);
		waitFor(0);
	}

	@Test
	public void play02_menusOpenByKeysAndBackReturns() throws Exception {
		waitFor(0);
		// Option 9 opens screen 2 and its item 4 opens screen 7; each -7 then steps back one
		// screen.
		choose(9);
		waitFor(2);
		choose(4);
		waitFor(7);
		press(-7);
		waitFor(2);
		press(-7);
		waitFor(0);
		press(-7);
		assertEquals(0, ((int[]) u[10])[7]);
		// levels beyond the highest unlocked one are locked and do nothing
		choose(3);
		waitFor(11);
		choose(2);
		waitFor(11);
		// The locked item queued no event, which is why the screen stays at 11.
		assertNull(((Menu) u[11]).takeEvent(0));
		press(-7);
		waitFor(0);
	}

	@Test
	public void play03_soundOnOffAndVolume() throws Exception {
		waitFor(0);
		choose(9);
		waitFor(2);
		choose(4);
		waitFor(7);
		choose(1);
		// Item 1 sets the level to 0 and item 0 to 3, and RIGHT on item 2 raises it to 4.
		assertEquals(0, e.getSoundLevel());
		choose(0);
		assertEquals(3, e.getSoundLevel());
		choose(2);
		press(right);
		assertEquals(4, e.getSoundLevel());
		press(-7);
		waitFor(2);
		press(-7);
		waitFor(0);
	}

	@Test
	public void play04_namesAndCountAreKeptAndSurviveARestart() throws Exception {
		waitFor(0);
		choose(6);
		waitFor(17);
		Menu form = (Menu) u[11];
		// The items are written straight into the form: a duplicate "Ann" and a blank name. The
		// expected result renames the duplicate "Ann(2)" and fills the blank with "Player 3".
		form.setItem(2, 3, "Ann", (javax.microedition.lcdui.Image[]) null, -1);
		form.setItem(3, 3, "Ann", (javax.microedition.lcdui.Image[]) null, -1);
		form.setItem(4, 3, " ", (javax.microedition.lcdui.Image[]) null, -1);
		choose(1);
		press(right);
		choose(0);
		waitFor(12);
		Object[] level = (Object[]) ui[16];
		assertArrayEquals(new String[]{"Ann", "Ann(2)", "Player 3", "Player 4"}, (String[]) level[6]);
		assertEquals(3, ((int[]) level[4])[8]);
		// a restart reads the same names from the record store
		Object[] fresh = freshUi();
		// b_5 is expected to return TRUE and to fill fresh with the names stored above.
		assertEquals(Boolean.TRUE, call("b_5", new Class[]{Object[].class}, new Object[]{fresh}));
		assertEquals("Ann(2)", ((String[]) ((Object[]) fresh[16])[6])[1]);
		press(-7);
		waitFor(17);
		press(-7);
		waitFor(0);
		// reset (action 52) brings the defaults back and stores them
		choose(9);
		waitFor(2);
		// Option 5 on screen 2 goes back to screen 0 with the names reset; b_5 into the same fresh
		// then reads "Player 2" again.
		choose(5);
		waitFor(0);
		assertEquals("Player 1", ((String[]) level[6])[0]);
		call("b_5", new Class[]{Object[].class}, new Object[]{fresh});
		assertEquals("Player 2", ((String[]) ((Object[]) fresh[16])[6])[1]);
	}

	/**
	 * Rereads ui[16] on each call, so the helpers follow whatever level array is there at the
	 * time.
	 */
	static Object[] level() {
		return (Object[]) ui[16];
	}

	static int[] ints() {
		return (int[]) level()[4];
	}

	/** The first record of type t in the level. */
	static int[] unit(int t) {
		java.util.Vector v = (java.util.Vector) level()[7];
		for (int n = 0; n < v.size(); n++)
			if (((int[]) ((Object[]) v.elementAt(n))[1])[0] == t) return (int[]) ((Object[]) v.elementAt(n))[1];
		return null;
	}

	static Object[] record(int t) {
		java.util.Vector v = (java.util.Vector) level()[7];
		for (int n = 0; n < v.size(); n++)
			if (((int[]) ((Object[]) v.elementAt(n))[1])[0] == t) return (Object[]) v.elementAt(n);
		return null;
	}

	static void waitPhase(int p) throws InterruptedException {
		// At most 800 × 10 ms, 8 s, for ints()[5] to reach p.
		for (int n = 0; n < 800 && ints()[5] != p; n++) Thread.sleep(10);
		assertEquals(p, ints()[5]);
	}

	static void hold(int key, int ms) throws InterruptedException {
		// Sends input with 0, waits ms, then sends input with 1; the tests use this pair to hold a
		// key down for ms.
		GameCanvas.game.input(key, 0);
		Thread.sleep(ms);
		GameCanvas.game.input(key, 1);
		Thread.sleep(60);
	}

	/** From the main menu, plays level index lvl of the level list. */
	static void startLevel(int lvl) throws Exception {
		waitFor(0);
		choose(3);
		waitFor(11);
		choose(lvl);
		boolean loading = false;
		// The flag is sampled every 5 ms while loading is still under way, because it may be false
		// again by the time screen 27 appears.
		for (int n = 0; n < 100 && screen() != 27; n++) {
			loading |= ((boolean[]) level()[3])[8];
			Thread.sleep(5);
		}
		assertTrue(loading);
		waitFor(27);
		waitPhase(13);
	}

	@Test
	public void play05_levelSelectLoadsTheLevel() throws Exception {
		startLevel(0);
		assertEquals(0, ints()[21]);
		assertNotNull(level()[10]);
		// unit returns the live array, so 2000 is read from the type-1 record as the level holds
		// it.
		assertEquals(2000, unit(1)[17]);
		assertNotNull(unit(2));
		assertNotNull(call("a_5", new Class[]{Object[].class, int.class}, new Object[]{level()[16], 0x20002}));
	}

	@Test
	public void play06_playWalksAimsFiresAndLooks() throws Exception {
		// me is the live record, so me[5] read after holding RIGHT shows the movement.
		int[] me = unit(1);
		int x = me[5], aim = ((int[]) level()[0])[0];
		hold(right, 300);
		assertTrue(me[5] > x);
		assertTrue(me[21] > 0);
		assertNotEquals(9, me[11]);
		hold(GameCanvas.game.getKeyCode(Canvas.UP), 200);
		// The aim rises while held but stays under 256, which is straight up on f's 1024-step
		// circle.
		assertTrue(((int[]) level()[0])[0] > aim && ((int[]) level()[0])[0] < 256);
		((int[][]) level()[17])[0][0] = 2;
		GameCanvas.game.keyPressed(-7);
		assertEquals(100, ((int[]) level()[2])[0]);
		GameCanvas.game.keyPressed(-7);
		assertEquals(101, ((int[]) level()[2])[0]);
		// 49 is the MIDP code for key 1; pressed twice, it moves to phase 17 and back to 13.
		press(49);
		waitPhase(17);
		press(49);
		waitPhase(13);
		// the level is drawn: the player's box shows in its colour at its place on screen
		javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(e.screenWidth(), e.screenHeight());
		GameCanvas.game.draw(img.getGraphics());
		int[] rgb = new int[1];
		// Positions are scaled ×8 >> 16, so me[5] = 3 << 16 gives 24 before ints()[17] is
		// subtracted; y is flipped against ints()[20] and moved 4 up.
		int px = (me[5] * 8 >> 16) - ints()[17], py = ints()[20] - ((me[6] * 8 >> 16) - ints()[18]) - 4;
		img.getRGB(rgb, 0, 1, px, py, 1, 1);
		assertEquals(0x2060E0, rgb[0] & 0xFFFFFF);
		// the weapon icon fills the slot of the right gauge (kind 1 of 0x20002: 76, -11, 10 x 10)
		img.getRGB(rgb, 0, 1, 81, e.screenHeight() - 6, 1, 1);
		assertEquals(0xFFD000, rgb[0] & 0xFFFFFF);
		// Holding FIRE for 500 ms moves to phase 16 and leaves 98 in slot 0's second value and 1
		// in ints()[4].
		hold(fire, 500);
		assertEquals(16, ints()[5]);
		assertEquals(98, ((int[][]) level()[17])[0][1]);
		assertEquals(1, ints()[4]);
		waitPhase(13);
	}

	@Test
	public void play07_worldCarvesPicksUpAndEnemiesAnswer() throws Exception {
		// the ammo pickup gives three rounds of weapon 100 and says so
		int[] me = unit(1);
		int before = ((int[][]) level()[17])[0][0];
		Object[] ammo = new Object[5];
		// Builds a type-44 record at the player's position and adds it to the level by hand, then
		// waits up to 1 s for the game to remove it.
		call("a", new Class[]{Object[].class, Object[].class, int.class, int.class, int.class},
				new Object[]{ammo, level(), 44, me[5], me[6]});
		((int[]) ammo[1])[2] = 1;
		((java.util.Vector) level()[7]).addElement(ammo);
		for (int n = 0; n < 100 && ((java.util.Vector) level()[7]).contains(ammo); n++) Thread.sleep(10);
		assertFalse(((java.util.Vector) level()[7]).contains(ammo));
		assertEquals(before + 3, ((int[][]) level()[17])[0][0]);
		assertTrue(((String[]) level()[5])[0].startsWith("3 x"));
		// a barrel blast clears the ground around it and bevels its edge with slope tiles
		byte[][] map = (byte[][]) level()[10];
		Object[] barrel = new Object[5];
		// Positions are given as tile << 16, so the barrel at (8, 4) sits over map[4][8]: row
		// first, then column.
		call("a", new Class[]{Object[].class, Object[].class, int.class, int.class, int.class},
				new Object[]{barrel, level(), 37, 8 << 16, 4 << 16});
		call("a", new Class[]{Object[].class, int.class, boolean.class}, new Object[]{barrel, 5, false});
		assertEquals(0, map[4][8]);
		assertEquals(0, map[3][8]);
		assertEquals(2, map[4][4]);
		assertEquals(3, map[4][12]);
		Thread.sleep(200);
		// an enemy turned on the player takes its turn: it throws at the player
		Object[] enemy = record(2);
		// Element 3 of the enemy record is pointed at the player's record before its turn is
		// started.
		enemy[3] = record(1);
		call("a", new Class[]{Object[].class, int.class, boolean.class}, new Object[]{enemy, 1, false});
		hold(fire, 100);
		boolean thrown = false;
		for (int n = 0; n < 800 && !thrown; n++) {
			// Waits up to 8 s for a type-101 record to exist with bit 0x1000 of [20] clear.
			thrown = unit(101) != null && (unit(101)[20] & 0x1000) == 0;
			Thread.sleep(10);
		}
		assertTrue(thrown);
		waitPhase(13);
	}

	@Test
	public void play08_winAwardsUnlocksAndShowsResults() throws Exception {
		// With the enemy's value [17] at 0, the next shot ends the level in phase 5.
		unit(2)[17] = 0;
		hold(fire, 100);
		waitPhase(5);
		assertTrue(((String[]) level()[5])[0].startsWith("Award"));
		waitFor(14);
		assertEquals(1, ((int[]) ui[1])[0]);
		assertEquals(1, ((int[]) ui[4])[5]);
		Object[] fresh = freshUi();
		call("b_5", new Class[]{Object[].class}, new Object[]{fresh});
		// A fresh read from the store gives the 1 in ui[4][5] back, so the unlock was saved.
		assertEquals(1, ((int[]) fresh[4])[5]);
		// "Next" leads to the level list with the new level selected and open
		choose(3);
		waitFor(11);
		assertEquals(1, ((Menu) u[11]).getSelected());
		press(-7);
		waitFor(14);
		choose(5);
		waitFor(0);
	}

	@Test
	public void play09_pauseResumesAndLeaves() throws Exception {
		// Level 1 can be started only because play08 unlocked it.
		startLevel(1);
		GameCanvas.game.keyPressed(-6);
		waitFor(4);
		choose(0);
		waitFor(27);
		// message(1) opens the same pause screen 4 that key -6 did.
		GameCanvas.game.message(1);
		waitFor(4);
		choose(2);
		waitFor(0);
		// Leaving through item 2 also empties the level's map slot.
		assertNull(level()[10]);
	}

	@Test
	public void play10_cheatSequenceAndKeys() throws Exception {
		// 55, 51, 57 and 49 are the MIDP codes for keys 7, 3, 9 and 1. The record is saved first,
		// so the test can show that neither a level nor a win changes it while ui[3][2] is set.
		byte[] saved = e.readRecord("wetdata");
		press(55);
		press(51);
		press(57);
		press(49);
		assertNotNull(ui[6]);
		assertTrue(((boolean[]) ui[3])[2]);
		startLevel(0);
		assertArrayEquals(saved, e.readRecord("wetdata"));
		((int[][]) level()[17])[0][1] = 5;
		// In play, key 3 sets slot 0's second value to 99, key 9 sets the player's [17] to 2000,
		// and key 7 ends the level in phase 5, as a win does in play08.
		press(51);
		assertEquals(99, ((int[][]) level()[17])[0][1]);
		unit(1)[17] = 1;
		press(57);
		assertEquals(2000, unit(1)[17]);
		press(55);
		waitPhase(5);
		waitFor(14);
		assertArrayEquals(saved, e.readRecord("wetdata"));
		choose(5);
		waitFor(0);
		// action 4 in the options turns cheat mode off again
		choose(9);
		waitFor(2);
		choose(6);
		assertFalse(((boolean[]) ui[3])[2]);
		press(-7);
		waitFor(0);
	}

	@Test
	public void play11_playersTakeTurnsAndTheSurvivorIsNamed() throws Exception {
		// Options 6, 0 and 0 pass through screens 17 and 12 into play, with the player count saved
		// in play04.
		choose(6);
		waitFor(17);
		choose(0);
		waitFor(12);
		choose(0);
		waitFor(27);
		waitPhase(13);
		assertEquals(2, ints()[22]);
		assertEquals(0, ints()[6]);
		// After one shot the turn counter ints()[6] passes from 0 to 1.
		hold(fire, 100);
		for (int n = 0; n < 800 && ints()[6] != 1; n++) Thread.sleep(10);
		assertEquals(1, ints()[6]);
		waitPhase(13);
		// unit(1) is the first type-1 record, so zeroing it leaves the second player as the
		// survivor named below.
		unit(1)[17] = 0;
		hold(fire, 100);
		waitPhase(3);
		waitFor(15);
		assertEquals("Player 2 wins!", call("a", new Class[]{Object[].class, int.class, int.class, int.class},
				new Object[]{ui, 15, 35, 0}));
		choose(2);
		waitFor(0);
	}

	@Test
	public void play12_highScoresAreStoredAndShown() throws Exception {
		Field f = DCWet.class.getDeclaredField("highScores");
		f.setAccessible(true);
		// Earlier play tests must have stored a positive best score in slot [0][0][0].
		int best = ((int[][][]) f.get(null))[0][0][0];
		assertTrue(best > 0);
		choose(5);
		waitFor(18);
		// The menu for screen 18 can appear after the screen number, so this polls u[11] for up to
		// 1 s.
		for (int n = 0; n < 100 && u[11] == null; n++) Thread.sleep(10);
		assertNotNull(u[11]);
		assertTrue(((Menu) u[11]).getText(0).startsWith("1. " + best + " "));
		press(-7);
		waitFor(0);
		// the table survives a restart
		((int[][][]) f.get(null))[0][0][0] = 0;
		// Zeroing the static slot and calling a_17 shows that the stored table brings best back.
		call("a_17", new Class[]{Object[].class}, new Object[]{new Object[4]});
		assertEquals(best, ((int[][][]) f.get(null))[0][0][0]);
	}

	@Test
	public void play13_exitActionEndsTheMidlet() throws Exception {
		waitFor(0);
		// Item 12 sets quit and replaces the current MIDlet; by name order no play test runs after
		// it.
		choose(12);
		for (int n = 0; n < 100 && org.microemu.MIDletBridge.getCurrentMIDlet() == e.midlet; n++) Thread.sleep(10);
		assertTrue(GameCanvas.game.quit);
		assertNotSame(e.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
	}

	/**
	 * Short names for the two parameter types most calls pass.
	 */
	static final Class O = Object[].class, I = int.class;

	/** A level array with a map of the given rows (from the bottom), its tile table and sprites. */
	static Object[] newLevel(byte[][] map) throws Exception {
		// Only slots 3, 4, 5, 7, 8 and 10 are set by hand. The second call reads level[16], so it
		// expects the first call to have filled it.
		Object[] level = new Object[19];
		level[3] = new boolean[9];
		level[4] = new int[25];
		((int[]) level[4])[19] = 176;
		level[5] = null;
		level[7] = new java.util.Vector();
		level[8] = new Object[]{javax.microedition.lcdui.Font.getDefaultFont(), new int[1]};
		level[10] = map;
		call("a", new Class[]{O, I, java.io.DataInputStream.class}, new Object[]{level, 2, null});
		call("a", new Class[]{O, I}, new Object[]{level[16], 100});
		return level;
	}

	static Object[] add(Object[] level, int type, int x, int y, int hp) throws Exception {
		Object[] r = new Object[5];
		// hp is written after the record is built, so it replaces whatever [17] the call gave it.
		call("a", new Class[]{O, O, I, I, I}, new Object[]{r, level, type, x, y});
		((int[]) r[1])[17] = hp;
		((java.util.Vector) level[7]).addElement(r);
		return r;
	}

	@Test
	public void rules1_resourceTableSortsLoadsInBatchesAndKeepsEveryId() throws Exception {
		// Holds 60 ids, 0x3003B down to 0x30000 in descending order, with second values
		// alternating 0 and 1; the later table adds -1 and 0x2FFFF.
		Object[] loader = {new boolean[1], new int[1], new Object[]{new Object[51][], new int[51][]}, null};
		int[][] ids = new int[60][];
		for (int n = 0; n < 60; n++) ids[n] = new int[]{0x3003B - n, n & 1};
		call("a", new Class[]{O, int[][].class}, new Object[]{loader, ids});
		call("a", new Class[]{O, int[][].class}, new Object[]{loader, new int[][]{{-1, 0}, {0x2FFFF, 0}}});
		call("a", new Class[]{O, I}, new Object[]{loader, 50});
		// sorted ascending, the first half is in: -1 is skipped, 0x2FFFF and the lowest ids loaded
		assertNotNull(call("a_5", new Class[]{O, I}, new Object[]{loader, 0x2FFFF}));
		assertNotNull(call("a_5", new Class[]{O, I}, new Object[]{loader, 0x3001C}));
		assertNull(call("a_5", new Class[]{O, I}, new Object[]{loader, 0x3001E}));
		call("a", new Class[]{O, I}, new Object[]{loader, 100});
		assertNull(loader[3]);
		for (int n = 0; n < 60; n++)
			assertNotNull(call("a_5", new Class[]{O, I}, new Object[]{loader, 0x30000 + n}));
		assertNull(call("a_5", new Class[]{O, I}, new Object[]{loader, -1}));
	}

	@Test
	public void rules2_endOfLevelAwardsWinsLossesAndSurvivors() throws Exception {
		// A 2 × 4 map with the player at tile (1, 1) and a type-2 target beside it.
		Object[] level = newLevel(new byte[2][4]);
		int[] ints = (int[]) level[4];
		Object[] player = add(level, 1, 1 << 16, 1 << 16, 100);
		Object[] target = add(level, 2, 2 << 16, 1 << 16, 100);
		((int[]) target[1])[1] = 1;
		// Score 1200 over 4 shots, with the medal already at 4: the award is 1200 / 4 = 300, under
		// the 500 cap, so the score becomes 1500.
		ints[2] = 1200;
		ints[4] = 4;
		ints[24] = 4;
		call("c", new Class[]{O, boolean.class}, new Object[]{level, false});
		// With both sides standing and no win flag, the phase stays 0.
		assertEquals(0, ints[5]);
		// the award is the score per shot, at most 500, and the medal stops at 4
		call("c", new Class[]{O, boolean.class}, new Object[]{level, true});
		assertEquals(5, ints[5]);
		assertEquals(1500, ints[2]);
		assertEquals(4, ints[24]);
		((int[]) player[1])[17] = 0;
		// A dead player gives phase 4 and zeroes the score.
		call("c", new Class[]{O, boolean.class}, new Object[]{level, false});
		assertEquals(4, ints[5]);
		assertEquals(0, ints[2]);
		// two to four players: one survivor ends with 3, none with 4
		ints[22] = 2;
		ints[5] = 13;
		((int[]) player[1])[17] = 100;
		Object[] second = add(level, 1, 3 << 16, 1 << 16, 100);
		call("c", new Class[]{O, boolean.class}, new Object[]{level, false});
		assertEquals(13, ints[5]);
		((int[]) second[1])[17] = 0;
		call("c", new Class[]{O, boolean.class}, new Object[]{level, false});
		assertEquals(3, ints[5]);
		((int[]) player[1])[17] = 0;
		call("c", new Class[]{O, boolean.class}, new Object[]{level, false});
		assertEquals(4, ints[5]);
	}

	@Test
	public void rules3_progressRecordLayout() throws Exception {
		// The expected bytes come from the values set in fresh below; only the first 24 and the
		// last byte are compared.
		Object[] fresh = freshUi();
		fresh[1] = new int[]{1, 2, 0, 0, 0, 0, 0, 0, 0, 3};
		fresh[2] = new int[]{0, -1, 0, -1, -1, -1, -1, -1, -1};
		((Object[]) fresh[16])[6] = new String[]{"A", "B", "C", "D"};
		((int[]) fresh[4])[5] = 2;
		((boolean[]) fresh[3])[4] = true;
		call("h", new Class[]{O}, new Object[]{fresh});
		byte[] b = e.readRecord("wetdata");
		assertArrayEquals(new byte[]{0, 2, 1, 2, 0, 0, 0, 0, 0, 0, 0, 3, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 'A'},
				java.util.Arrays.copyOf(b, 24));
		assertEquals(1, b[b.length - 1]);
	}

	@Test
	public void rules4_fallsStopOnGroundAndSlopesTurnThemSideways() throws Exception {
		// gravity is a static field, so 400 stays for anything else run later in the same JVM.
		Field gravity = DCWet.class.getDeclaredField("gravity");
		gravity.setAccessible(true);
		gravity.setInt(null, 400);
		// Rows go from the bottom: row 0 is all tile 1, and row 1 has tile 3 in column 3.
		byte[][] map = {{1, 1, 1, 1, 1, 1}, {0, 0, 0, 3, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}};
		Object[] level = newLevel(map);
		((int[]) level[4])[0] = 48;
		// Both crates start 3 tiles up in the middle of their columns; the first falls over empty
		// column 1, the second onto the tile-3 cell.
		Object[] crate = add(level, 45, 1 << 16 | 0x8000, 3 << 16, 100), slope = add(level, 45, 3 << 16 | 0x8000, 3 << 16, 100);
		for (int n = 0; n < 400; n++)
			call("g", new Class[]{O, I}, new Object[]{level, 0});
		int[] r = (int[]) crate[1], q = (int[]) slope[1];
		// the fall ends with the box's foot on the ground row, not in it
		assertTrue(r[6] + r[26] >= 1 << 16 && r[6] < 2 << 16);
		// The second crate must end left of its starting x of 3.5 tiles.
		assertTrue(q[5] < (3 << 16 | 0x8000));
	}
}
