/*
 * Menu widget: a selectable list (kind 0) or a scrolling text page (kind 1), also used for popups;
 * plus the static text helpers for fonts held as Object[] {Font, int[] {rgb}} (line height, one
 * line with an anchor, word wrapping) and the gradient menu background. Keys come in through
 * c(key, type); the widget keeps one pending event, {0, command} for a soft command or
 * {1, action} for an activated item, which a_4 hands out once.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import java.util.Vector;

public class Menu {

	/** Font of the widget's own text: the device default, black. */
	private static final Object[] a_1 = {Font.getDefaultFont(), new int[]{0}};

	/** Kind, item alignment (Graphics HCENTER and VCENTER bits) and style. */
	private int a_2, b_2, c_2;
	/** Bounds x, y, w, h; a width or height of 0 means the screen's. */
	private int[] d_2 = new int[4];
	private String e_2;		// title
	private Image f_2;		// title image
	private int g_2;		// title alignment
	/**
	 * Items by index, each {String text, int[] {extra, action, locked, value, max, markers, y,
	 * height, icon w, icon h}, icon (Image[] or a), int[] blink, String[] lines}. A slot without
	 * text is no item (c, d and e may make the slot before the item is added).
	 */
	private Object[] h_2 = new Object[0];
	private int i_2 = -1;		// selected item
	private int j_2;			// scroll in pixels
	private int k_2 = -1;		// item added last
	private int l_2 = -1;		// content height, -1 until laid out
	private int[] m_2 = {-1, -1};	// soft commands left and right
	private int[] n_2;			// pending event
	private long o_2 = System.currentTimeMillis();	// start of the blink timers

	/** Line height of font. */
	static int a(Object[] font) {
		return ((Font) font[0]).getHeight();
	}

	/** Draws s in font's colour at (x, y) with Graphics anchor semantics. */
	static void a(Object[] font, Graphics g, String s, int x, int y, int anchor) {
		Font f = (Font) font[0];
		// drawString takes no VCENTER: it becomes TOP half a line higher
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= f.getHeight() / 2;
			anchor = anchor - Graphics.VCENTER | Graphics.TOP;
		}
		g.setFont(f);
		g.setColor(((int[]) font[1])[0]);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Wraps s into lines no wider than width. The two characters backslash and n force a break
	 * and are dropped; a word wider than a line is cut. Gives at least one line.
	 */
	static String[] a(String s, Object[] font, int width) {
		Font f = (Font) font[0];
		Vector v = new Vector();
		if (s == null) s = "";
		int p = 0, end;
		do {
			if ((end = s.indexOf("\\n", p)) < 0) end = s.length();
			String line = "";
			while (p < end) {
				int q = s.indexOf(' ', p);
				if (q < 0 || q > end) q = end;
				String w = s.substring(p, q);
				p = q + 1;
				if (w.length() == 0) continue;
				String t = line.length() == 0 ? w : line + " " + w;
				if (f.stringWidth(t) <= width) {
					line = t;
					continue;
				}
				if (line.length() > 0) v.addElement(line);
				while (w.length() > 1 && f.stringWidth(w) > width) {
					// the longest head that fits, at least one character
					int k = 1;
					while (f.substringWidth(w, 0, k + 1) <= width) k++;
					v.addElement(w.substring(0, k));
					w = w.substring(k);
				}
				line = w;
			}
			v.addElement(line);
			p = end + 2;
		} while (p <= s.length());
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	/** Vertical gradient from c1 at the top to c2 at the bottom, in bands k pixels high. */
	static void a(Graphics g, int x, int y, int w, int ht, int c1, int c2, int k) {
		if (k < 1) k = 1;
		for (int i = 0; i < ht; i += k) {
			int c = 0;
			for (int s = 0; s < 24; s += 8) {
				int v = c1 >> s & 255;
				c |= v + ((c2 >> s & 255) - v) * i / ht << s;
			}
			g.setColor(c);
			g.fillRect(x, y + i, w, Math.min(k, ht - i));
		}
	}

	/** Kind 0 (list) or 1 (text page), count item slots, align as Graphics HCENTER/VCENTER bits. */
	public void a(int kind, int count, int align) {
		a_2 = kind;
		b_2 = align;
		h_2 = new Object[count];
		l_2 = -1;
	}

	public void a(String title, Image img, int align) {
		e_2 = title;
		f_2 = img;
		g_2 = align;
	}

	public void a(int idx, int extra, String text, Image[] imgs, int action) {
		a_8(idx, extra, text, imgs, action);
	}

	public void a(int idx, int extra, String text, Sprite icon, int action) {
		a_8(idx, extra, text, icon != null && icon.frameData != null ? icon : null, action);
	}

	/**
	 * Adds or replaces item idx. Extra 1 is a wrapped paragraph that can't be selected; extra 2 is
	 * a choice of 0..2 (left/right); extra 3 is a text edited on activation; d() makes any other
	 * item a value of 0..5.
	 */
	private void a_8(int idx, int extra, String text, Object icon, int action) {
		Object[] r = a_7(idx);
		int[] n = (int[]) r[1];
		r[0] = text == null ? "" : text;
		r[2] = icon;
		n[0] = extra;
		n[1] = action;
		if (extra == 2) n[4] = 2;
		k_2 = idx;
		if (i_2 < 0 && a_2 == 0 && extra != 1) i_2 = idx;
		l_2 = -1;
	}

	/** Blink timings in ms for the item added last: a delay, then on and off in turn, repeated. */
	public void a(int[] pattern) {
		if (k_2 >= 0) a_7(k_2)[3] = pattern;
	}

	/** Soft command cmd on side 0 (left) or 1 (right). */
	public void a(int cmd, int side) {
		m_2[side] = cmd;
	}

	public void a(int style) {
		c_2 = style;
	}

	/** The style; 4 and 5 draw the widget as a boxed panel. */
	public int a() {
		return c_2;
	}

	/** Bounds; the layout is redone at the next draw. */
	public void a(int x, int y, int w, int ht) {
		d_2 = new int[]{x, y, w, ht};
		l_2 = -1;
	}

	public void b(int w, int ht) {
		a(0, 0, w, ht);
	}

	/** Back to the first selectable item, the top of the page and fresh blink timers. */
	public void a_3() {
		i_2 = a_9(-1, 1);
		j_2 = 0;
		n_2 = null;
		o_2 = System.currentTimeMillis();
	}

	public void b(int idx) {
		i_2 = idx;
	}

	public int b() {
		return i_2;
	}

	/** Marks item idx locked: shown grey and never activated. Called before the item is added. */
	public void c(int idx) {
		((int[]) a_7(idx)[1])[2] = 1;
	}

	public void d(int idx, int value) {
		int[] n = (int[]) a_7(idx)[1];
		if (n[4] == 0) n[4] = 5;
		n[3] = value;
	}

	public int a_5(int idx) {
		return ((int[]) a_7(idx)[1])[3];
	}

	public String a_6(int idx) {
		String s = (String) a_7(idx)[0];
		return s == null ? "" : s;
	}

	/** Number of markers drawn beside item idx (e.g. stars); called on every paint. */
	public void e(int idx, int value) {
		int[] n = (int[]) a_7(idx)[1];
		if (n[5] != value) {
			n[5] = value;
			l_2 = -1;
		}
	}

	/** The Strings in p replace the item texts index for index; o and q are not used. */
	public void b(Object o, Object[] p, Object[] q) {
		for (int i = 0; p != null && i < p.length; i++) {
			if (p[i] instanceof String) a_7(i)[0] = p[i];
		}
		l_2 = -1;
	}

	/** Drops items, images, animations and any pending event. */
	public void b_4() {
		h_2 = new Object[0];
		e_2 = null;
		f_2 = null;
		n_2 = null;
		i_2 = k_2 = l_2 = -1;
	}

	/**
	 * Type 0 is a press (raw key code), 1 a release, 3 a command id. Up/down move the selection
	 * (or scroll a page), left/right change a value item, 5/FIRE activates the selected item.
	 */
	public void c(int key, int type) {
		if (type == 3) {
			if (key != -1 && (key == m_2[0] || key == m_2[1])) n_2 = new int[]{0, key};
			return;
		}
		if (type != 0) return;
		if (key == -6 || key == -7) {
			// raw soft keys: -6 left, -7 right
			if (m_2[-6 - key] != -1) n_2 = new int[]{0, m_2[-6 - key]};
			return;
		}
		int k = e.a_7(key);
		if (k == 50 || k == 56) {
			int i = a_9(i_2, k == 50 ? -1 : 1);
			// the draw keeps the selection in view and clamps the scroll
			if (i >= 0) i_2 = i;
			else j_2 += (k == 50 ? -1 : 1) * a(a_1);
			return;
		}
		if (i_2 < 0 || i_2 >= h_2.length || h_2[i_2] == null) return;
		int[] n = (int[]) ((Object[]) h_2[i_2])[1];
		if (k == 53 && n[0] == 3) {
			// extra 3 is an editable text: a TextBox edits it and gives the screen back on OK
			final Object[] r = (Object[]) h_2[i_2];
			final TextBox box = new TextBox((String) r[0], (String) r[0], 12, TextField.ANY);
			box.addCommand(new Command(e.a_8(0), Command.OK, 1));
			box.setCommandListener(new CommandListener() {
				public void commandAction(Command c, Displayable s) {
					r[0] = box.getString();
					l_2 = -1;
					Display.getDisplay(e.a_5).setCurrent(GameCanvas.game);
				}
			});
			Display.getDisplay(e.a_5).setCurrent(box);
			return;
		}
		if (k == 52 || k == 54) {
			if (n[4] == 0) return;
			n[3] = Math.max(0, Math.min(n[4], n[3] + k - 53));
		} else if (k != 53) {
			return;
		}
		// a changed value is reported like an activation, so it takes effect at once
		if (n[2] == 0 && n[1] != -1) n_2 = new int[]{1, n[1]};
	}

	/** The pending event {0, command} or {1, action}, then none; null if none. key is not used. */
	public int[] a_4(int key) {
		int[] t = n_2;
		n_2 = null;
		return t;
	}

	public void a(Graphics g, int dx, int dy) {
		g.translate(dx, dy);
		a(g);
		g.translate(-dx, -dy);
	}

	public void a(Graphics g) {
		int x = d_2[0], y = d_2[1], w = d_2[2] > 0 ? d_2[2] : e.d_3(), ht = d_2[3] > 0 ? d_2[3] : e.a();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		int lh = a(a_1), top = y;
		g.clipRect(x, y, w, ht);
		if (c_2 == 4 || c_2 == 5) {
			g.setColor(0xFFFFFF);
			g.fillRect(x, y, w, ht);
			g.setColor(0);
			g.drawRect(x, y, w - 1, ht - 1);
		}
		if (e_2 != null || f_2 != null) {
			int th = Math.max(lh, f_2 == null ? 0 : f_2.getHeight()) + 4;
			if (f_2 != null) g.drawImage(f_2, x + 4, y + th / 2, Graphics.LEFT | Graphics.VCENTER);
			if (e_2 != null) {
				if ((g_2 & Graphics.HCENTER) != 0) a(a_1, g, e_2, x + w / 2, y + 2, Graphics.HCENTER | Graphics.TOP);
				else a(a_1, g, e_2, x + 4 + (f_2 == null ? 0 : f_2.getWidth() + 2), y + 2, Graphics.LEFT | Graphics.TOP);
			}
			g.drawLine(x + 2, y + th - 1, x + w - 3, y + th - 1);
			top += th;
		}
		if (l_2 < 0) a_10(w, lh);
		int area = y + ht - top;
		// keep the selected item in view, then keep the scroll within the content
		if (i_2 >= 0 && i_2 < h_2.length && h_2[i_2] != null && ((Object[]) h_2[i_2])[0] != null) {
			int[] n = (int[]) ((Object[]) h_2[i_2])[1];
			j_2 = Math.max(Math.min(j_2, n[6]), n[6] + n[7] - area);
		}
		j_2 = Math.max(0, Math.min(j_2, l_2 - area));
		int oy = top - j_2 + ((b_2 & Graphics.VCENTER) != 0 && l_2 < area ? (area - l_2) / 2 : 0);
		g.clipRect(x, top, w, area);
		long t0 = System.currentTimeMillis() - o_2;
		for (int i = 0; i < h_2.length; i++) {
			Object[] r = (Object[]) h_2[i];
			if (r == null || r[0] == null) continue;
			int[] n = (int[]) r[1], p = (int[]) r[3];
			String[] lines = (String[]) r[4];
			int ry = oy + n[6];
			boolean hi = i == i_2;
			if (p != null && t0 >= p[0]) {
				// after the delay, odd steps of the pattern are on
				int sum = 0, s = 1;
				for (int j = 1; j < p.length; j++) sum += p[j];
				long t = sum > 0 ? (t0 - p[0]) % sum : 0;
				while (s < p.length && t >= p[s]) t -= p[s++];
				hi |= (s & 1) == 1;
			}
			if (hi) {
				g.setColor(0x9CC8F0);
				g.fillRect(x + 2, ry, w - 4, n[7]);
				g.setColor(0);
				g.drawRect(x + 2, ry, w - 5, n[7] - 1);
			}
			int ix = x + 4, tx = ix + (n[8] > 0 ? n[8] + 2 : 0), nb = Math.max(n[4], n[5]);
			if (r[2] instanceof Sprite) {
				Sprite s = (Sprite) r[2];
				s.draw(g, ix + s.frameData[0], ry + (n[7] - n[9]) / 2 + s.frameData[1]);
			} else if (r[2] != null) {
				Image[] m = (Image[]) r[2];
				Image im = hi && m.length > 1 && m[1] != null ? m[1] : m.length > 0 ? m[0] : null;
				if (im != null) g.drawImage(im, ix, ry + n[7] / 2, Graphics.LEFT | Graphics.VCENTER);
			}
			int col = n[2] != 0 ? 0x808080 : 0, tw = x + w - 4 - 7 * nb - tx;
			g.setFont((Font) a_1[0]);
			g.setColor(col);
			for (int j = 0; j < lines.length; j++) {
				int ly = ry + (n[7] - lines.length * lh) / 2 + j * lh;
				if ((b_2 & Graphics.HCENTER) != 0) g.drawString(lines[j], tx + tw / 2, ly, Graphics.HCENTER | Graphics.TOP);
				else g.drawString(lines[j], tx, ly, Graphics.LEFT | Graphics.TOP);
			}
			// value items: max boxes with value filled; others: one filled box per marker
			for (int j = 0; j < nb; j++) {
				int bx = x + w - 4 - (nb - j) * 7, by = ry + n[7] / 2 - 2;
				if (j < (n[4] > 0 ? n[3] : n[5])) g.fillRect(bx, by, 5, 5);
				else g.drawRect(bx, by, 4, 4);
			}
		}
		if (l_2 > area && area > 0) {
			g.setColor(0x306C96);
			g.fillRect(x + w - 3, top + j_2 * area / l_2, 2, area * area / l_2);
		}
		g.setClip(cx, cy, cw, ch);
	}

	/** The slot of item idx, made when missing. */
	private Object[] a_7(int idx) {
		if (idx >= h_2.length) {
			Object[] t = new Object[idx + 1];
			System.arraycopy(h_2, 0, t, 0, h_2.length);
			h_2 = t;
		}
		if (h_2[idx] == null) h_2[idx] = new Object[]{null, new int[]{0, -1, 0, 0, 0, 0, 0, 0, 0, 0}, null, null, null};
		return (Object[]) h_2[idx];
	}

	/** The next selectable item from idx going dir, wrapping round; -1 if there is none. */
	private int a_9(int idx, int dir) {
		int c = a_2 == 0 ? h_2.length : 0;
		for (int k = 1; k <= c; k++) {
			int i = ((idx + dir * k) % c + c) % c;
			Object[] r = (Object[]) h_2[i];
			if (r != null && r[0] != null && ((int[]) r[1])[0] != 1) return i;
		}
		return -1;
	}

	/** Lays the items out in rows for width w: icon box, lines (wrapped on a page or paragraph). */
	private void a_10(int w, int lh) {
		int y = 0;
		for (int i = 0; i < h_2.length; i++) {
			Object[] r = (Object[]) h_2[i];
			if (r == null || r[0] == null) continue;
			int[] n = (int[]) r[1];
			n[8] = n[9] = 0;
			if (r[2] instanceof Sprite) {
				n[8] = ((Sprite) r[2]).frameData[2];
				n[9] = ((Sprite) r[2]).frameData[3];
			} else if (r[2] != null && ((Image[]) r[2]).length > 0 && ((Image[]) r[2])[0] != null) {
				n[8] = ((Image[]) r[2])[0].getWidth();
				n[9] = ((Image[]) r[2])[0].getHeight();
			}
			int tw = w - 8 - (n[8] > 0 ? n[8] + 2 : 0) - 7 * Math.max(n[4], n[5]);
			r[4] = a_2 == 1 || n[0] == 1 ? a((String) r[0], a_1, tw) : new String[]{(String) r[0]};
			n[6] = y;
			n[7] = Math.max(((String[]) r[4]).length * lh, n[9]) + 4;
			y += n[7];
		}
		l_2 = y;
	}
}
