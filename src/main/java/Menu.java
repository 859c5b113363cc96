/*
 * Menu widget: a selectable list (kind 0) or a scrolling text page (kind 1), also used for popups;
 * plus the static text helpers for fonts held as Object[] {Font, int[] {rgb}} (line height, one
 * line with an anchor, word wrapping) and the gradient menu background. Keys come in through
 * input(key, type); the widget keeps one pending event, {0, command} for a soft command or
 * {1, action} for an activated item, which takeEvent hands out once.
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
	private static final Object[] FONT = {Font.getDefaultFont(), new int[]{0}};

	/** Kind, item alignment (Graphics HCENTER and VCENTER bits) and style. */
	private int kind, align, style;
	/** Bounds x, y, w, h; a width or height of 0 means the screen's. */
	private int[] bounds = new int[4];
	private String title;		// title
	private Image titleImage;		// title image
	private int titleAlign;		// title alignment
	/**
	 * Items by index, each {String text, int[] {extra, action, locked, value, max, markers, y,
	 * height, icon w, icon h}, icon (Image[] or Sprite), int[] blink, String[] lines}. A slot without
	 * text is no item (lock, setValue and setMarkers may make the slot before the item is added).
	 */
	private Object[] items = new Object[0];
	private int selected = -1;		// selected item
	private int scroll;			// scroll in pixels
	private int lastAdded = -1;		// item added last
	private int contentHeight = -1;		// content height, -1 until laid out
	private int[] softCommands = {-1, -1};	// soft commands left and right
	private int[] event;			// pending event
	private long blinkStart = System.currentTimeMillis();	// start of the blink timers

	/** Line height of font. */
	static int lineHeight(Object[] font) {
		return ((Font) font[0]).getHeight();
	}

	/** Draws s in font's colour at (x, y) with Graphics anchor semantics. */
	static void drawText(Object[] font, Graphics g, String s, int x, int y, int anchor) {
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
	static String[] wrap(String s, Object[] font, int width) {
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
	static void fillGradient(Graphics g, int x, int y, int w, int ht, int c1, int c2, int k) {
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
	public void init(int kind, int count, int align) {
		this.kind = kind;
		this.align = align;
		items = new Object[count];
		contentHeight = -1;
	}

	public void setTitle(String title, Image img, int align) {
		this.title = title;
		titleImage = img;
		titleAlign = align;
	}

	public void setItem(int idx, int extra, String text, Image[] imgs, int action) {
		putItem(idx, extra, text, imgs, action);
	}

	public void setItem(int idx, int extra, String text, Sprite icon, int action) {
		putItem(idx, extra, text, icon != null && icon.frameData != null ? icon : null, action);
	}

	/**
	 * Adds or replaces item idx. Extra 1 is a wrapped paragraph that can't be selected; extra 2 is
	 * a choice of 0..2 (left/right); extra 3 is a text edited on activation; setValue() makes any other
	 * item a value of 0..5.
	 */
	private void putItem(int idx, int extra, String text, Object icon, int action) {
		Object[] r = slot(idx);
		int[] n = (int[]) r[1];
		r[0] = text == null ? "" : text;
		r[2] = icon;
		n[0] = extra;
		n[1] = action;
		if (extra == 2) n[4] = 2;
		lastAdded = idx;
		if (selected < 0 && kind == 0 && extra != 1) selected = idx;
		contentHeight = -1;
	}

	/** Blink timings in ms for the item added last: a delay, then on and off in turn, repeated. */
	public void setBlink(int[] pattern) {
		if (lastAdded >= 0) slot(lastAdded)[3] = pattern;
	}

	/** Soft command cmd on side 0 (left) or 1 (right). */
	public void setSoftCommand(int cmd, int side) {
		softCommands[side] = cmd;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/** The style; 4 and 5 draw the widget as a boxed panel. */
	public int getStyle() {
		return style;
	}

	/** Bounds; the layout is redone at the next draw. */
	public void setBounds(int x, int y, int w, int ht) {
		bounds = new int[]{x, y, w, ht};
		contentHeight = -1;
	}

	public void setSize(int w, int ht) {
		setBounds(0, 0, w, ht);
	}

	/** Back to the first selectable item, the top of the page and fresh blink timers. */
	public void reset() {
		selected = nextSelectable(-1, 1);
		scroll = 0;
		event = null;
		blinkStart = System.currentTimeMillis();
	}

	public void setSelected(int idx) {
		selected = idx;
	}

	public int getSelected() {
		return selected;
	}

	/** Marks item idx locked: shown grey and never activated. Called before the item is added. */
	public void lock(int idx) {
		((int[]) slot(idx)[1])[2] = 1;
	}

	public void setValue(int idx, int value) {
		int[] n = (int[]) slot(idx)[1];
		if (n[4] == 0) n[4] = 5;
		n[3] = value;
	}

	public int getValue(int idx) {
		return ((int[]) slot(idx)[1])[3];
	}

	public String getText(int idx) {
		String s = (String) slot(idx)[0];
		return s == null ? "" : s;
	}

	/** Number of markers drawn beside item idx (e.g. stars); called on every paint. */
	public void setMarkers(int idx, int value) {
		int[] n = (int[]) slot(idx)[1];
		if (n[5] != value) {
			n[5] = value;
			contentHeight = -1;
		}
	}

	/** The Strings in p replace the item texts index for index; o and q are not used. */
	public void setTexts(Object o, Object[] p, Object[] q) {
		for (int i = 0; p != null && i < p.length; i++) {
			if (p[i] instanceof String) slot(i)[0] = p[i];
		}
		contentHeight = -1;
	}

	/** Drops items, images, animations and any pending event. */
	public void clear() {
		items = new Object[0];
		title = null;
		titleImage = null;
		event = null;
		selected = lastAdded = contentHeight = -1;
	}

	/**
	 * Type 0 is a press (raw key code), 1 a release, 3 a command id. Up/down move the selection
	 * (or scroll a page), left/right change a value item, 5/FIRE activates the selected item.
	 */
	public void input(int key, int type) {
		if (type == 3) {
			if (key != -1 && (key == softCommands[0] || key == softCommands[1])) event = new int[]{0, key};
			return;
		}
		if (type != 0) return;
		if (key == -6 || key == -7) {
			// raw soft keys: -6 left, -7 right
			if (softCommands[-6 - key] != -1) event = new int[]{0, softCommands[-6 - key]};
			return;
		}
		int k = e.gameKey(key);
		if (k == 50 || k == 56) {
			int i = nextSelectable(selected, k == 50 ? -1 : 1);
			// the draw keeps the selection in view and clamps the scroll
			if (i >= 0) selected = i;
			else scroll += (k == 50 ? -1 : 1) * lineHeight(FONT);
			return;
		}
		if (selected < 0 || selected >= items.length || items[selected] == null) return;
		int[] n = (int[]) ((Object[]) items[selected])[1];
		if (k == 53 && n[0] == 3) {
			// extra 3 is an editable text: a TextBox edits it and gives the screen back on OK
			final Object[] r = (Object[]) items[selected];
			final TextBox box = new TextBox((String) r[0], (String) r[0], 12, TextField.ANY);
			box.addCommand(new Command(e.text(0), Command.OK, 1));
			box.setCommandListener(new CommandListener() {
				public void commandAction(Command c, Displayable s) {
					r[0] = box.getString();
					contentHeight = -1;
					Display.getDisplay(e.midlet).setCurrent(GameCanvas.game);
				}
			});
			Display.getDisplay(e.midlet).setCurrent(box);
			return;
		}
		if (k == 52 || k == 54) {
			if (n[4] == 0) return;
			n[3] = Math.max(0, Math.min(n[4], n[3] + k - 53));
		} else if (k != 53) {
			return;
		}
		// a changed value is reported like an activation, so it takes effect at once
		if (n[2] == 0 && n[1] != -1) event = new int[]{1, n[1]};
	}

	/** The pending event {0, command} or {1, action}, then none; null if none. key is not used. */
	public int[] takeEvent(int key) {
		int[] t = event;
		event = null;
		return t;
	}

	public void draw(Graphics g, int dx, int dy) {
		g.translate(dx, dy);
		draw(g);
		g.translate(-dx, -dy);
	}

	public void draw(Graphics g) {
		int x = bounds[0], y = bounds[1], w = bounds[2] > 0 ? bounds[2] : e.screenWidth(), ht = bounds[3] > 0 ? bounds[3] : e.screenHeight();
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		int lh = lineHeight(FONT), top = y;
		g.clipRect(x, y, w, ht);
		if (style == 4 || style == 5) {
			g.setColor(0xFFFFFF);
			g.fillRect(x, y, w, ht);
			g.setColor(0);
			g.drawRect(x, y, w - 1, ht - 1);
		}
		if (title != null || titleImage != null) {
			int th = Math.max(lh, titleImage == null ? 0 : titleImage.getHeight()) + 4;
			if (titleImage != null) g.drawImage(titleImage, x + 4, y + th / 2, Graphics.LEFT | Graphics.VCENTER);
			if (title != null) {
				if ((titleAlign & Graphics.HCENTER) != 0) drawText(FONT, g, title, x + w / 2, y + 2, Graphics.HCENTER | Graphics.TOP);
				else drawText(FONT, g, title, x + 4 + (titleImage == null ? 0 : titleImage.getWidth() + 2), y + 2, Graphics.LEFT | Graphics.TOP);
			}
			g.drawLine(x + 2, y + th - 1, x + w - 3, y + th - 1);
			top += th;
		}
		if (contentHeight < 0) layout(w, lh);
		int area = y + ht - top;
		// keep the selected item in view, then keep the scroll within the content
		if (selected >= 0 && selected < items.length && items[selected] != null && ((Object[]) items[selected])[0] != null) {
			int[] n = (int[]) ((Object[]) items[selected])[1];
			scroll = Math.max(Math.min(scroll, n[6]), n[6] + n[7] - area);
		}
		scroll = Math.max(0, Math.min(scroll, contentHeight - area));
		int oy = top - scroll + ((align & Graphics.VCENTER) != 0 && contentHeight < area ? (area - contentHeight) / 2 : 0);
		g.clipRect(x, top, w, area);
		long t0 = System.currentTimeMillis() - blinkStart;
		for (int i = 0; i < items.length; i++) {
			Object[] r = (Object[]) items[i];
			if (r == null || r[0] == null) continue;
			int[] n = (int[]) r[1], p = (int[]) r[3];
			String[] lines = (String[]) r[4];
			int ry = oy + n[6];
			boolean hi = i == selected;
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
			g.setFont((Font) FONT[0]);
			g.setColor(col);
			for (int j = 0; j < lines.length; j++) {
				int ly = ry + (n[7] - lines.length * lh) / 2 + j * lh;
				if ((align & Graphics.HCENTER) != 0) g.drawString(lines[j], tx + tw / 2, ly, Graphics.HCENTER | Graphics.TOP);
				else g.drawString(lines[j], tx, ly, Graphics.LEFT | Graphics.TOP);
			}
			// value items: max boxes with value filled; others: one filled box per marker
			for (int j = 0; j < nb; j++) {
				int bx = x + w - 4 - (nb - j) * 7, by = ry + n[7] / 2 - 2;
				if (j < (n[4] > 0 ? n[3] : n[5])) g.fillRect(bx, by, 5, 5);
				else g.drawRect(bx, by, 4, 4);
			}
		}
		if (contentHeight > area && area > 0) {
			g.setColor(0x306C96);
			g.fillRect(x + w - 3, top + scroll * area / contentHeight, 2, area * area / contentHeight);
		}
		g.setClip(cx, cy, cw, ch);
	}

	/** The slot of item idx, made when missing. */
	private Object[] slot(int idx) {
		if (idx >= items.length) {
			Object[] t = new Object[idx + 1];
			System.arraycopy(items, 0, t, 0, items.length);
			items = t;
		}
		if (items[idx] == null) items[idx] = new Object[]{null, new int[]{0, -1, 0, 0, 0, 0, 0, 0, 0, 0}, null, null, null};
		return (Object[]) items[idx];
	}

	/** The next selectable item from idx going dir, wrapping round; -1 if there is none. */
	private int nextSelectable(int idx, int dir) {
		int c = kind == 0 ? items.length : 0;
		for (int k = 1; k <= c; k++) {
			int i = ((idx + dir * k) % c + c) % c;
			Object[] r = (Object[]) items[i];
			if (r != null && r[0] != null && ((int[]) r[1])[0] != 1) return i;
		}
		return -1;
	}

	/** Lays the items out in rows for width w: icon box, lines (wrapped on a page or paragraph). */
	private void layout(int w, int lh) {
		int y = 0;
		for (int i = 0; i < items.length; i++) {
			Object[] r = (Object[]) items[i];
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
			r[4] = kind == 1 || n[0] == 1 ? wrap((String) r[0], FONT, tw) : new String[]{(String) r[0]};
			n[6] = y;
			n[7] = Math.max(((String[]) r[4]).length * lh, n[9]) + 4;
			y += n[7];
		}
		contentHeight = y;
	}
}
