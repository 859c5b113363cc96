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
		for (int n = 0; n < 300 && (screen() != s || ((boolean[]) u[0])[2]); n++) Thread.sleep(10);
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

	@Test
	public void job13_exitActionEndsTheMidlet() throws Exception {
		waitFor(0);
		choose(12);
		for (int n = 0; n < 100 && org.microemu.MIDletBridge.getCurrentMIDlet() == e.a_5; n++) Thread.sleep(10);
		assertTrue(d.a_6.a_5);
		assertNotSame(e.a_5, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
