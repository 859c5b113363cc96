/* Tests for f's sine and cosine, and for Sprite's definition loading, copy, played-through report and frame setting. */
import static org.junit.Assert.*;

import org.junit.Test;

public class SpriteTest {
	// resource 999: a 4 8 8 8 box in red, frame 0 with a hit box and a kind-3 entry, frame 1 with a hit box
	private static final short[] DEF = { 4, 8, 8, 8, 2, 0, -4, -8, 8, 8, 3, -2, -10, 4, 2, 1, 0, -3, -6, 6, 6 };

	@Test
	public void sineAndCosine() {
		assertEquals(0, f.sin(0));
		assertEquals(1024, f.cos(0));
		assertEquals(1024, f.sin(256));
		assertEquals(0, f.cos(256));
		assertEquals(0, f.sin(512));
		assertEquals(-1024, f.cos(512));
		assertEquals(1024, f.sin(256 - 1024));
	}

	@Test
	public void definitionIsParsed() {
		assertArrayEquals(DEF, new Sprite(Sprite.loadDefinition(999, false), false).frameData);
		// an absent resource gives a one-frame box with kind-3 and kind-1 entries
		short[] d = new Sprite(Sprite.loadDefinition(998, false), false).frameData;
		assertEquals(3, d[4]);
		assertEquals(20, d.length);
	}

	@Test
	public void copyGoesIntoDestinationAndRestarts() throws InterruptedException {
		Sprite t = new Sprite(Sprite.loadDefinition(999, false), true);
		t.setFrame(1);
		Sprite d = new Sprite();
		d.animate = false;
		t.copyTo(d);
		assertSame(t.frameData, d.frameData);
		assertEquals(15, t.frameOffset);
		assertEquals(4, d.frameOffset);
		assertTrue(d.animate);
		assertFalse(d.playedThrough());
		// two frames of 100 ms, looped: played through after 200 ms
		Thread.sleep(250);
		assertTrue(d.playedThrough());
	}

	@Test
	public void setFrameMovesToItsRecord() {
		Sprite s = new Sprite(Sprite.loadDefinition(999, false), false);
		s.setFrame(1);
		assertEquals(15, s.frameOffset);
		s.setFrame(0);
		assertEquals(4, s.frameOffset);
		s.setFrame(9);
		assertEquals(15, s.frameOffset);
	}

	@Test
	public void emptyIsPlayedThrough() {
		assertTrue(new Sprite().playedThrough());
	}
}
