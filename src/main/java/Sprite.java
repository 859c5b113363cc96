/* Sprite template and animation player: frame data read from a text definition, a current
 * frame advanced by elapsed time, and a placeholder draw (the hit box as a flat filled box). */
import javax.microedition.lcdui.*;

public class Sprite {
	// ms each frame is shown
	private static final int a_6 = 100;
	// header ax ay w h, then per frame: an entry count, then 5 shorts {kind, x, y, w, h} per entry
	short[] a_3;
	// index in a_3 of the current frame's count short
	int a_4;
	// advance the frame by elapsed time when drawn
	boolean a_5 = true;
	private int a_7;		// colour
	private boolean a_8;	// loop (else hold the last frame)
	private int a_9;		// frame count
	private long b_3;		// time frame 0 began
	private boolean b_4;	// frame set by b(), shown as is by the next draw

	Sprite() {
	}

	Sprite(Object def, boolean loop) {
		a_3 = (short[]) ((Object[]) def)[0];
		a_7 = ((int[]) ((Object[]) def)[1])[0];
		a_8 = loop;
		for (int o = 4; o < a_3.length; o += 1 + 5 * a_3[o])
			a_9++;
		b(0);
	}

	/*
	 * Definition id: a text resource, numbers separated by spaces. Line 1: ax ay w h [rgb]
	 * (rgb optional, default grey). Each further non-empty line is one frame, 5 numbers per
	 * entry: kind x y w h, offsets from the anchor with y down, entry 0 the hit box.
	 * An absent or frameless resource gives a default 8x8 centred box. flag is unused (always false).
	 */
	static Object a(int id, boolean flag) {
		byte[] r = e.a_4(id);
		int n = r == null ? 0 : r.length, k = 0, num = 0, sign = 0, o = 4, line = 0, col = 0x808080;
		int[] v = new int[n + 4];
		short[] d = new short[n + 4];
		for (int i = 0; i <= n; i++) {
			int ch = i < n ? r[i] : '\n';
			if (ch >= '0' && ch <= '9') {
				if (sign == 0)
					sign = 1;
				num = num * 10 + ch - '0';
			} else if (ch == '-') {
				sign = -1;
			} else {
				if (sign != 0)
					v[k++] = sign * num;
				num = sign = 0;
				if (ch == '\n' && k > 0) {
					if (line++ == 0) {
						for (int j = 0; j < 4; j++)
							d[j] = (short) v[j];
						if (k > 4)
							col = v[4];
					} else {
						d[o++] = (short) (k / 5);
						for (int j = 0; j < k / 5 * 5; j++)
							d[o++] = (short) v[j];
					}
					k = 0;
				}
			}
		}
		if (line < 2)
			return new Object[] { new short[] { 4, 4, 8, 8, 3, 0, -4, -4, 8, 8, 3, -4, -4, 8, 8, 1, -4, -4, 8, 8 }, new int[] { col } };
		short[] s = new short[o];
		System.arraycopy(d, 0, s, 0, o);
		return new Object[] { s, new int[] { col } };
	}

	// One frame per id other than -1 (frame 0 of that id); header and colour from the first.
	static Object a(int[] ids, boolean flag) {
		Object[] r = null;
		short[] d = null;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == -1)
				continue;
			Object[] p = (Object[]) a(ids[i], flag);
			short[] s = (short[]) p[0];
			if (r == null) {
				r = new Object[] { null, p[1] };
				d = new short[4];
				System.arraycopy(s, 0, d, 0, 4);
			}
			int len = 1 + 5 * s[4];
			short[] t = new short[d.length + len];
			System.arraycopy(d, 0, t, 0, d.length);
			System.arraycopy(s, 4, t, d.length, len);
			d = t;
		}
		if (r == null)
			return a(-1, flag);	// no real id: there is no resource -1, so the default box
		r[0] = d;
		return r;
	}

	// Sprite id's box as a (mutable) Image with frame p drawn, at scale q (16.16, 65536 = 1.0).
	// Not copied to an immutable Image: MicroEmulator's copy logs an AWT fault on getWidth.
	static Image a(int id, int p, int q) {
		Sprite s = new Sprite(a(id, false), false);
		s.b(p);
		short[] d = s.a_3;
		Image i = Image.createImage(Math.max(1, d[2] * q >> 16), Math.max(1, d[3] * q >> 16));
		a(i.getGraphics(), d, s.a_4, s.a_7, d[0] * q >> 16, d[1] * q >> 16, q);
		return i;
	}

	// The receiver is the shared template: copy it into d and restart d at frame 0.
	void a(Sprite d) {
		d.a_3 = a_3;
		d.a_7 = a_7;
		d.a_8 = a_8;
		d.a_9 = a_9;
		d.b(0);
		d.a_5 = true;
	}

	// Played through: the last frame has been shown for its full time since the last copy or b().
	boolean a_3() {
		return a_9 == 0 || System.currentTimeMillis() - b_3 >= (long) a_9 * a_6;
	}

	// Sets frame n (clamped to the frames there are); the next draw shows it.
	void b(int n) {
		if (a_9 == 0)
			return;
		n = n < 0 ? 0 : n >= a_9 ? a_9 - 1 : n;
		a_4 = c_3(n);
		b_3 = System.currentTimeMillis() - (long) n * a_6;
		b_4 = true;
	}

	// Draws the current frame with its anchor at (x, y), first advancing it if a_5 is set.
	void a(Graphics g, int x, int y) {
		if (a_9 == 0)
			return;
		if (a_5 && !b_4) {
			long t = (System.currentTimeMillis() - b_3) / a_6;
			a_4 = c_3(a_8 ? (int) (t % a_9) : (int) Math.min(t, a_9 - 1));
		}
		b_4 = false;
		a(g, a_3, a_4, a_7, x, y, 65536);
	}

	// Index in a_3 of frame n's count short.
	private int c_3(int n) {
		int o = 4;
		while (n-- > 0)
			o += 1 + 5 * a_3[o];
		return o;
	}

	// Fills entry 0 of the frame at o, scaled by q, around the anchor (x, y).
	private static void a(Graphics g, short[] d, int o, int col, int x, int y, int q) {
		if (d[o] < 1)
			return;
		int c = g.getColor();
		g.setColor(col);
		g.fillRect(x + (d[o + 2] * q >> 16), y + (d[o + 3] * q >> 16), d[o + 4] * q >> 16, d[o + 5] * q >> 16);
		g.setColor(c);
	}
}
