/*
 * Checks Menu's text wrapping and its key handling. The tests cover line breaks, width limits and
 * long words, then item activation, locked items, skipped paragraphs, wrap-around selection and
 * soft-command events. The events are read back through takeEvent.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.*;

public class MenuTest {

	@BeforeClass
	public static void start() {
		eTest.start();
	}

	@Test
	public void wrapsAtBackslashNAndWidth() {
		// The font array pairs the Font with an int[], the form Menu.wrap takes.
		Object[] font = {Font.getDefaultFont(), new int[]{0}};
		Font f = Font.getDefaultFont();
		// In Java source "\\n" is a backslash followed by n, and wrap breaks on those two
		// characters.
		assertArrayEquals(new String[]{"ab", "cd"}, Menu.wrap("ab\\ncd", font, 1000));
		assertArrayEquals(new String[]{"aaa bbb", "ccc"}, Menu.wrap("aaa bbb ccc", font, f.stringWidth("aaa bbb")));
		assertArrayEquals(new String[]{""}, Menu.wrap("", font, 50));
		// a word longer than the width is cut into pieces that fit
		int w = f.stringWidth("abcd");
		String[] lines = Menu.wrap("x abcdefghijkl", font, w);
		StringBuffer all = new StringBuffer();
		for (int i = 1; i < lines.length; i++) {
			assertTrue(f.stringWidth(lines[i]) <= w);
			all.append(lines[i]);
		}
		assertEquals("x", lines[0]);
		assertEquals("abcdefghijkl", all.toString());
	}

	@Test
	public void activatesUnlockedItemsAndSoftCommands() {
		Menu m = new Menu();
		m.init(0, 3, 0);
		m.setItem(0, 0, "open", (Image[]) null, 7);
		m.lock(1);
		m.setItem(1, 0, "locked", (Image[]) null, 8);
		m.setItem(2, 1, "paragraph", (Image[]) null, -1);
		m.setSoftCommand(1, 0);
		m.setSoftCommand(5, 1);
		m.reset();
		// 53 is the code e.gameKey gives for FIRE in eTest; the event pairs 1 with the item's
		// action.
		m.input(53, 0);
		assertArrayEquals(new int[]{1, 7}, m.takeEvent(0));
		assertNull(m.takeEvent(0));
		m.input(56, 0);
		assertEquals(1, m.getSelected());
		m.input(53, 0);
		assertNull(m.takeEvent(0));
		// the paragraph is skipped and the selection wraps to the top
		m.input(56, 0);
		assertEquals(0, m.getSelected());
		m.input(-6, 0);
		assertArrayEquals(new int[]{0, 1}, m.takeEvent(0));
		m.input(-7, 0);
		assertArrayEquals(new int[]{0, 5}, m.takeEvent(0));
		// input with a second argument of 3 and code 5 raises the same {0, 5} event as -7; code 9
		// raises none.
		m.input(5, 3);
		assertArrayEquals(new int[]{0, 5}, m.takeEvent(0));
		m.input(9, 3);
		assertNull(m.takeEvent(0));
	}
}
