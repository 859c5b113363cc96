/* Trigonometry on a 1024-step circle (256 = up) scaled by 1024, and the HUD gauge drawing. */
import javax.microedition.lcdui.*;

public class f {
	// sine * 1024 of angle (1024 per turn)
	static int sin(int angle) {
		return (int) Math.floor(Math.sin((angle & 1023) * Math.PI / 512) * 1024 + 0.5);
	}

	// cosine * 1024 of angle (1024 per turn)
	static int cos(int angle) {
		return (int) Math.floor(Math.cos((angle & 1023) * Math.PI / 512) * 1024 + 0.5);
	}

	/*
	 * Gauge anchored at (x, y): s1 (frame fr) behind, then s2 cut to v/1024 of its box width,
	 * then s3 (may be null) cut to w/1024 of its box width; v and w are clamped to 0..1024.
	 * text (may be null) is centred on s1's box in font.
	 */
	static void drawGauge(Graphics g, Sprite s1, Sprite s2, Sprite s3, int x, int y, int v, int w, int fr, String text, Object[] font) {
		s1.setFrame(fr);
		s1.draw(g, x, y);
		drawPart(g, s2, x, y, v);
		if (s3 != null)
			drawPart(g, s3, x, y, w);
		if (text != null && font != null && s1.frameData != null)
			Menu.drawText(font, g, text, x - s1.frameData[0] + s1.frameData[2] / 2, y - s1.frameData[1] + (s1.frameData[3] - Menu.lineHeight(font)) / 2, Graphics.HCENTER | Graphics.TOP);
	}

	// Draws s at (x, y) with only the left v/1024 of its box visible.
	private static void drawPart(Graphics g, Sprite s, int x, int y, int v) {
		if (s.frameData == null)
			return;
		v = v < 0 ? 0 : v > 1024 ? 1024 : v;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x - s.frameData[0], y - s.frameData[1], s.frameData[2] * v >> 10, s.frameData[3]);
		s.draw(g, x, y);
		g.setClip(cx, cy, cw, ch);
	}
}
