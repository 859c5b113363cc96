import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.*;

public class eTest {

	/** Starts the game's MIDlet headless once for the whole test run. */
	@BeforeClass
	public static synchronized void start() {
		if (GameCanvas.game == null)
			org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "e"});
	}

	@Test
	public void startsTheGameAndKeepsRecords() {
		assertTrue(GameCanvas.game instanceof DCWet);
		assertNull(e.a("none"));
		e.a("rt", new byte[]{1, 2, 3}, 0);
		e.a("rt", new byte[]{4, 5});
		assertArrayEquals(new byte[]{4, 5}, e.a("rt"));
	}

	@Test
	public void formatsAndMapsKeys() {
		assertEquals("Level 3: 40", e.a("Level %0: %1", new String[]{"3", "40"}));
		assertEquals("", e.a_8(-2));
		assertEquals(53, e.a_7(GameCanvas.game.getKeyCode(8)));
		assertEquals(50, e.a_7(50));
	}
}
