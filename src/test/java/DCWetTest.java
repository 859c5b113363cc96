import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import static org.junit.Assert.*;

/** The jobs, in the order a player meets them, through the running MIDlet and its keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DCWetTest {

	static Object[] u, ui;
	static int fire, down, right;

	@BeforeClass
	public static void start() throws Exception {
		eTest.start();
		Field f = DCWet.class.getDeclaredField("b_4");
		f.setAccessible(true);
		for (int n = 0; n < 200 && ((u = (Object[]) f.get(d.a_6)) == null || u[16] == null); n++) Thread.sleep(10);
		ui = (Object[]) u[16];
		fire = d.a_6.getKeyCode(8);
		down = d.a_6.getKeyCode(6);
		right = d.a_6.getKeyCode(5);
	}

	static Object call(String name, Class[] types, Object[] args) throws Exception {
		Method m = DCWet.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(null, args);
	}

	static int screen() {
		return ((int[]) u[10])[1];
	}

	static void waitFor(int s) throws InterruptedException {
		for (int n = 0; n < 600 && (screen() != s || ((boolean[]) u[0])[2]); n++) Thread.sleep(10);
		assertEquals(s, screen());
		Thread.sleep(60);
	}

	static void press(int key) throws InterruptedException {
		d.a_6.a(key, 0);
		Thread.sleep(60);
	}

	/** Moves the menu's selection down to item and activates it. */
	static void choose(int item) throws InterruptedException {
		for (int n = 0; n < 20 && ((h) u[11]).b() != item; n++) press(down);
		assertEquals(item, ((h) u[11]).b());
		press(fire);
	}

	@Test
	public void job01_startShowsSplashTextPageThenMainMenu() throws Exception {
		waitFor(19);
		press(fire);
		waitFor(20);
		assertTrue(((String[]) ui[8]).length > 1);
		press(fire);
		waitFor(0);
	}

	@Test
	public void job02_menusOpenByKeysAndBackReturns() throws Exception {
		waitFor(0);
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
		assertNull(((h) u[11]).a_4(0));
		press(-7);
		waitFor(0);
	}

	@Test
	public void job03_soundOnOffAndVolume() throws Exception {
		waitFor(0);
		choose(9);
		waitFor(2);
		choose(4);
		waitFor(7);
		choose(1);
		assertEquals(0, e.c_2());
		choose(0);
		assertEquals(3, e.c_2());
		choose(2);
		press(right);
		assertEquals(4, e.c_2());
		press(-7);
		waitFor(2);
		press(-7);
		waitFor(0);
	}

	@Test
	public void job04_namesAndCountAreKeptAndSurviveARestart() throws Exception {
		waitFor(0);
		choose(6);
		waitFor(17);
		h form = (h) u[11];
		form.a(2, 3, "Ann", (javax.microedition.lcdui.Image[]) null, -1);
		form.a(3, 3, "Ann", (javax.microedition.lcdui.Image[]) null, -1);
		form.a(4, 3, " ", (javax.microedition.lcdui.Image[]) null, -1);
		choose(1);
		press(right);
		choose(0);
		waitFor(12);
		Object[] level = (Object[]) ui[16];
		assertArrayEquals(new String[]{"Ann", "Ann(2)", "Player 3", "Player 4"}, (String[]) level[6]);
		assertEquals(3, ((int[]) level[4])[8]);
		// a restart reads the same names from the record store
		Object[] fresh = {null, new int[10], new int[9], new boolean[10], new int[6], null, null, null, null, null, null,
				null, null, null, null, null, new Object[]{null, null, null, null, null, null, new String[4]}};
		assertEquals(Boolean.TRUE, call("b_5", new Class[]{Object[].class}, new Object[]{fresh}));
		assertEquals("Ann(2)", ((String[]) ((Object[]) fresh[16])[6])[1]);
		press(-7);
		waitFor(17);
		press(-7);
		waitFor(0);
		// reset (action 52) brings the defaults back and stores them
		choose(9);
		waitFor(2);
		choose(5);
		waitFor(0);
		assertEquals("Player 1", ((String[]) level[6])[0]);
		call("b_5", new Class[]{Object[].class}, new Object[]{fresh});
		assertEquals("Player 2", ((String[]) ((Object[]) fresh[16])[6])[1]);
	}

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
		for (int n = 0; n < 800 && ints()[5] != p; n++) Thread.sleep(10);
		assertEquals(p, ints()[5]);
	}

	static void hold(int key, int ms) throws InterruptedException {
		d.a_6.a(key, 0);
		Thread.sleep(ms);
		d.a_6.a(key, 1);
		Thread.sleep(60);
	}

	/** From the main menu, plays level index lvl of the level list. */
	static void startLevel(int lvl) throws Exception {
		waitFor(0);
		choose(3);
		waitFor(11);
		choose(lvl);
		boolean loading = false;
		for (int n = 0; n < 100 && screen() != 27; n++) {
			loading |= ((boolean[]) level()[3])[8];
			Thread.sleep(5);
		}
		assertTrue(loading);
		waitFor(27);
		waitPhase(13);
	}

	@Test
	public void job05_levelSelectLoadsTheLevel() throws Exception {
		startLevel(0);
		assertEquals(0, ints()[21]);
		assertNotNull(level()[10]);
		assertEquals(2000, unit(1)[17]);
		assertNotNull(unit(2));
		assertNotNull(call("a_5", new Class[]{Object[].class, int.class}, new Object[]{level()[16], 0x20002}));
	}

	@Test
	public void job06_playWalksAimsFiresAndLooks() throws Exception {
		int[] me = unit(1);
		int x = me[5], aim = ((int[]) level()[0])[0];
		hold(right, 300);
		assertTrue(me[5] > x);
		assertTrue(me[21] > 0);
		assertNotEquals(9, me[11]);
		hold(d.a_6.getKeyCode(1), 200);
		assertTrue(((int[]) level()[0])[0] > aim && ((int[]) level()[0])[0] < 256);
		((int[][]) level()[17])[0][0] = 2;
		d.a_6.a(9000, 3);
		assertEquals(100, ((int[]) level()[2])[0]);
		d.a_6.a(9000, 3);
		assertEquals(101, ((int[]) level()[2])[0]);
		press(49);
		waitPhase(17);
		press(49);
		waitPhase(13);
		// the level is drawn: the player's box shows in its colour at its place on screen
		javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(e.d_3(), e.a());
		d.a_6.a(img.getGraphics());
		int[] rgb = new int[1];
		int px = (me[5] * 8 >> 16) - ints()[17], py = ints()[20] - ((me[6] * 8 >> 16) - ints()[18]) - 4;
		img.getRGB(rgb, 0, 1, px, py, 1, 1);
		assertEquals(0x2060E0, rgb[0] & 0xFFFFFF);
		hold(fire, 500);
		assertEquals(16, ints()[5]);
		assertEquals(98, ((int[][]) level()[17])[0][1]);
		assertEquals(1, ints()[4]);
		waitPhase(13);
	}

	@Test
	public void job07_worldCarvesPicksUpAndEnemiesAnswer() throws Exception {
		// the ammo pickup gives three rounds of weapon 100 and says so
		int[] me = unit(1);
		int before = ((int[][]) level()[17])[0][0];
		Object[] ammo = new Object[5];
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
		enemy[3] = record(1);
		call("a", new Class[]{Object[].class, int.class, boolean.class}, new Object[]{enemy, 1, false});
		hold(fire, 100);
		boolean thrown = false;
		for (int n = 0; n < 800 && !thrown; n++) {
			thrown = unit(101) != null && (unit(101)[20] & 0x1000) == 0;
			Thread.sleep(10);
		}
		assertTrue(thrown);
		waitPhase(13);
	}

	@Test
	public void job08_winAwardsUnlocksAndShowsResults() throws Exception {
		unit(2)[17] = 0;
		hold(fire, 100);
		waitPhase(5);
		assertTrue(((String[]) level()[5])[0].startsWith("Award"));
		waitFor(14);
		assertEquals(1, ((int[]) ui[1])[0]);
		assertEquals(1, ((int[]) ui[4])[5]);
		Object[] fresh = {null, new int[10], new int[9], new boolean[10], new int[6], null, null, null, null, null, null,
				null, null, null, null, null, new Object[]{null, null, null, null, null, null, new String[4]}};
		call("b_5", new Class[]{Object[].class}, new Object[]{fresh});
		assertEquals(1, ((int[]) fresh[4])[5]);
		// "Next" leads to the level list with the new level selected and open
		choose(3);
		waitFor(11);
		assertEquals(1, ((h) u[11]).b());
		press(-7);
		waitFor(14);
		choose(5);
		waitFor(0);
	}

	@Test
	public void job09_pauseResumesAndLeaves() throws Exception {
		startLevel(1);
		d.a_6.a(9, 3);
		waitFor(4);
		choose(0);
		waitFor(27);
		d.a_6.b(1);
		waitFor(4);
		choose(2);
		waitFor(0);
		assertNull(level()[10]);
	}

	@Test
	public void job10_cheatSequenceAndKeys() throws Exception {
		byte[] saved = e.a("wetdata");
		press(55);
		press(51);
		press(57);
		press(49);
		assertNotNull(ui[6]);
		assertTrue(((boolean[]) ui[3])[2]);
		startLevel(0);
		assertArrayEquals(saved, e.a("wetdata"));
		((int[][]) level()[17])[0][1] = 5;
		press(51);
		assertEquals(99, ((int[][]) level()[17])[0][1]);
		unit(1)[17] = 1;
		press(57);
		assertEquals(2000, unit(1)[17]);
		press(55);
		waitPhase(5);
		waitFor(14);
		assertArrayEquals(saved, e.a("wetdata"));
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
	public void job11_playersTakeTurnsAndTheSurvivorIsNamed() throws Exception {
		choose(6);
		waitFor(17);
		choose(0);
		waitFor(12);
		choose(0);
		waitFor(27);
		waitPhase(13);
		assertEquals(2, ints()[22]);
		assertEquals(0, ints()[6]);
		hold(fire, 100);
		for (int n = 0; n < 800 && ints()[6] != 1; n++) Thread.sleep(10);
		assertEquals(1, ints()[6]);
		waitPhase(13);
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
	public void job12_highScoresAreStoredAndShown() throws Exception {
		Field f = DCWet.class.getDeclaredField("a_11");
		f.setAccessible(true);
		int best = ((int[][][]) f.get(null))[0][0][0];
		assertTrue(best > 0);
		choose(5);
		waitFor(18);
		for (int n = 0; n < 100 && u[11] == null; n++) Thread.sleep(10);
		assertNotNull(u[11]);
		assertTrue(((h) u[11]).a_6(0).startsWith("1. " + best + " "));
		press(-7);
		waitFor(0);
		// the table survives a restart
		((int[][][]) f.get(null))[0][0][0] = 0;
		call("a_17", new Class[]{Object[].class}, new Object[]{new Object[4]});
		assertEquals(best, ((int[][][]) f.get(null))[0][0][0]);
	}

	@Test
	public void job13_exitActionEndsTheMidlet() throws Exception {
		waitFor(0);
		choose(12);
		for (int n = 0; n < 100 && org.microemu.MIDletBridge.getCurrentMIDlet() == e.a_5; n++) Thread.sleep(10);
		assertTrue(d.a_6.a_5);
		assertNotSame(e.a_5, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
