/* Trigonometry on a 1024-step circle (256 = up) scaled by 1024, and the HUD gauge drawing. */
import javax.microedition.lcdui.*;

public class f {
	// sine * 1024 of angle (1024 per turn)
	static int a(int angle) {
		return (int) Math.floor(Math.sin((angle & 1023) * Math.PI / 512) * 1024 + 0.5);
	}

	// cosine * 1024 of angle (1024 per turn)
	static int b(int angle) {
		return (int) Math.floor(Math.cos((angle & 1023) * Math.PI / 512) * 1024 + 0.5);
	}

	/*
	 * Gauge anchored at (x, y): s1 (frame fr) behind, then s2 cut to v/1024 of its box width,
	 * then s3 (may be null) cut to w/1024 of its box width; v and w are clamped to 0..1024.
	 * text (may be null) is centred on s1's box in font.
	 */
	static void a(Graphics g, Sprite s1, Sprite s2, Sprite s3, int x, int y, int v, int w, int fr, String text, Object[] font) {
		s1.b(fr);
		s1.a(g, x, y);
		a(g, s2, x, y, v);
		if (s3 != null)
			a(g, s3, x, y, w);
		if (text != null && font != null && s1.a_3 != null)
			Menu.a(font, g, text, x - s1.a_3[0] + s1.a_3[2] / 2, y - s1.a_3[1] + (s1.a_3[3] - Menu.a(font)) / 2, 17);
	}

	// Draws s at (x, y) with only the left v/1024 of its box visible.
	private static void a(Graphics g, Sprite s, int x, int y, int v) {
		if (s.a_3 == null)
			return;
		v = v < 0 ? 0 : v > 1024 ? 1024 : v;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x - s.a_3[0], y - s.a_3[1], s.a_3[2] * v >> 10, s.a_3[3]);
		s.a(g, x, y);
		g.setClip(cx, cy, cw, ch);
	}
}
