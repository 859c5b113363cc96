/* Tests for f's sine and cosine, and for Sprite's definition loading, copy, played-through report and frame setting. */
import static org.junit.Assert.*;

import org.junit.Test;

public class SpriteTest {
	// resource 999: a 4 8 8 8 box in red, frame 0 with a hit box and a kind-3 entry, frame 1 with a hit box
	private static final short[] DEF = { 4, 8, 8, 8, 2, 0, -4, -8, 8, 8, 3, -2, -10, 4, 2, 1, 0, -3, -6, 6, 6 };

	@Test
	public void sineAndCosine() {
		assertEquals(0, f.a(0));
		assertEquals(1024, f.b(0));
		assertEquals(1024, f.a(256));
		assertEquals(0, f.b(256));
		assertEquals(0, f.a(512));
		assertEquals(-1024, f.b(512));
		assertEquals(1024, f.a(256 - 1024));
	}

	@Test
	public void definitionIsParsed() {
		assertArrayEquals(DEF, new Sprite(Sprite.a(999, false), false).a_3);
		// an absent resource gives a one-frame box with kind-3 and kind-1 entries
		short[] d = new Sprite(Sprite.a(998, false), false).a_3;
		assertEquals(3, d[4]);
		assertEquals(20, d.length);
	}

	@Test
	public void copyGoesIntoDestinationAndRestarts() throws InterruptedException {
		Sprite t = new Sprite(Sprite.a(999, false), true);
		t.b(1);
		Sprite d = new Sprite();
		d.a_5 = false;
		t.a(d);
		assertSame(t.a_3, d.a_3);
		assertEquals(15, t.a_4);
		assertEquals(4, d.a_4);
		assertTrue(d.a_5);
		assertFalse(d.a_3());
		// two frames of 100 ms, looped: played through after 200 ms
		Thread.sleep(250);
		assertTrue(d.a_3());
	}

	@Test
	public void setFrameMovesToItsRecord() {
		Sprite s = new Sprite(Sprite.a(999, false), false);
		s.b(1);
		assertEquals(15, s.a_4);
		s.b(0);
		assertEquals(4, s.a_4);
		s.b(9);
		assertEquals(15, s.a_4);
	}

	@Test
	public void emptyIsPlayedThrough() {
		assertTrue(new Sprite().a_3());
	}
}
