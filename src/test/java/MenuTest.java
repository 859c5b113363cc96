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
		Object[] font = {Font.getDefaultFont(), new int[]{0}};
		Font f = Font.getDefaultFont();
		assertArrayEquals(new String[]{"ab", "cd"}, Menu.a("ab\\ncd", font, 1000));
		assertArrayEquals(new String[]{"aaa bbb", "ccc"}, Menu.a("aaa bbb ccc", font, f.stringWidth("aaa bbb")));
		assertArrayEquals(new String[]{""}, Menu.a("", font, 50));
		// a word longer than the width is cut into pieces that fit
		int w = f.stringWidth("abcd");
		String[] lines = Menu.a("x abcdefghijkl", font, w);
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
		m.a(0, 3, 0);
		m.a(0, 0, "open", (Image[]) null, 7);
		m.c(1);
		m.a(1, 0, "locked", (Image[]) null, 8);
		m.a(2, 1, "paragraph", (Image[]) null, -1);
		m.a(1, 0);
		m.a(5, 1);
		m.a_3();
		m.c(53, 0);
		assertArrayEquals(new int[]{1, 7}, m.a_4(0));
		assertNull(m.a_4(0));
		m.c(56, 0);
		assertEquals(1, m.b());
		m.c(53, 0);
		assertNull(m.a_4(0));
		// the paragraph is skipped and the selection wraps to the top
		m.c(56, 0);
		assertEquals(0, m.b());
		m.c(-6, 0);
		assertArrayEquals(new int[]{0, 1}, m.a_4(0));
		m.c(-7, 0);
		assertArrayEquals(new int[]{0, 5}, m.a_4(0));
		m.c(5, 3);
		assertArrayEquals(new int[]{0, 5}, m.a_4(0));
		m.c(9, 3);
		assertNull(m.a_4(0));
	}
}
