/*
 * Starts the game once for every test class and checks the record store, text formatting and key
 * mapping. The store is held in memory for the run.
 */
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.*;

public class eTest {

	/** Starts the game's MIDlet headless once for the whole test run. */
	@BeforeClass
	public static synchronized void start() {
		// Each test class calls this; the null check and synchronized keep the game to a single
		// launch.
		if (GameCanvas.game == null)
			org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "e"});
	}

	@Test
	public void startsTheGameAndKeepsRecords() {
		assertTrue(GameCanvas.game instanceof DCWet);
		assertNull(e.readRecord("none"));
		// Writing "rt" again replaces its bytes, so the read returns only the second write.
		e.writeRecord("rt", new byte[]{1, 2, 3}, 0);
		e.writeRecord("rt", new byte[]{4, 5});
		assertArrayEquals(new byte[]{4, 5}, e.readRecord("rt"));
	}

	@Test
	public void formatsAndMapsKeys() {
		assertEquals("Level 3: 40", e.format("Level %0: %1", new String[]{"3", "40"}));
		assertEquals("", e.text(-2));
		assertEquals(53, e.gameKey(GameCanvas.game.getKeyCode(Canvas.FIRE)));
		assertEquals(50, e.gameKey(50));
	}
}
