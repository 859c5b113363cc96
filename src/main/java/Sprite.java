/* Sprite template and animation player: frame data read from a text definition, a current
 * frame advanced by elapsed time, and a placeholder draw (the hit box as a flat filled box). */
import javax.microedition.lcdui.*;

public class Sprite {
	// ms each frame is shown
	private static final int FRAME_MILLIS = 100;
	// header ax ay w h, then per frame: an entry count, then 5 shorts {kind, x, y, w, h} per entry
	short[] frameData;
	// index in frameData of the current frame's count short
	int frameOffset;
	// advance the frame by elapsed time when drawn
	boolean animate = true;
	private int color;
	private boolean loop;	// loop (else hold the last frame)
	private int frameCount;
	private long startTime;		// time frame 0 began
	private boolean frameJustSet;	// frame set by setFrame(), shown as is by the next draw

	Sprite() {
	}

	Sprite(Object def, boolean loop) {
		frameData = (short[]) ((Object[]) def)[0];
		color = ((int[]) ((Object[]) def)[1])[0];
		this.loop = loop;
		for (int o = 4; o < frameData.length; o += 1 + 5 * frameData[o])
			frameCount++;
		setFrame(0);
	}

	/*
	 * Definition id: a text resource, numbers separated by spaces. Line 1: ax ay w h [rgb]
	 * (rgb optional, default grey). Each further non-empty line is one frame, 5 numbers per
	 * entry: kind x y w h, offsets from the anchor with y down, entry 0 the hit box.
	 * An absent or frameless resource gives a default 8x8 centred box. flag is unused (always false).
	 */
	static Object loadDefinition(int id, boolean flag) {
		byte[] r = e.readResource(id);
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
	static Object combineDefinitions(int[] ids, boolean flag) {
		Object[] r = null;
		short[] d = null;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == -1)
				continue;
			Object[] p = (Object[]) loadDefinition(ids[i], flag);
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
			return loadDefinition(-1, flag);	// no real id: there is no resource -1, so the default box
		r[0] = d;
		return r;
	}

	// Sprite id's box as a (mutable) Image with frame p drawn, at scale q (16.16, 65536 = 1.0).
	// Not copied to an immutable Image: MicroEmulator's copy logs an AWT fault on getWidth.
	static Image toImage(int id, int p, int q) {
		Sprite s = new Sprite(loadDefinition(id, false), false);
		s.setFrame(p);
		short[] d = s.frameData;
		Image i = Image.createImage(Math.max(1, d[2] * q >> 16), Math.max(1, d[3] * q >> 16));
		fillHitBox(i.getGraphics(), d, s.frameOffset, s.color, d[0] * q >> 16, d[1] * q >> 16, q);
		return i;
	}

	// The receiver is the shared template: copy it into d and restart d at frame 0.
	void copyTo(Sprite d) {
		d.frameData = frameData;
		d.color = color;
		d.loop = loop;
		d.frameCount = frameCount;
		d.setFrame(0);
		d.animate = true;
	}

	// Played through: the last frame has been shown for its full time since the last copy or setFrame().
	boolean playedThrough() {
		return frameCount == 0 || System.currentTimeMillis() - startTime >= (long) frameCount * FRAME_MILLIS;
	}

	// Sets frame n (clamped to the frames there are); the next draw shows it.
	void setFrame(int n) {
		if (frameCount == 0)
			return;
		n = n < 0 ? 0 : n >= frameCount ? frameCount - 1 : n;
		frameOffset = offsetOf(n);
		startTime = System.currentTimeMillis() - (long) n * FRAME_MILLIS;
		frameJustSet = true;
	}

	// Draws the current frame with its anchor at (x, y), first advancing it if animate is set.
	void draw(Graphics g, int x, int y) {
		if (frameCount == 0)
			return;
		if (animate && !frameJustSet) {
			long t = (System.currentTimeMillis() - startTime) / FRAME_MILLIS;
			frameOffset = offsetOf(loop ? (int) (t % frameCount) : (int) Math.min(t, frameCount - 1));
		}
		frameJustSet = false;
		fillHitBox(g, frameData, frameOffset, color, x, y, 65536);
	}

	// Index in frameData of frame n's count short.
	private int offsetOf(int n) {
		int o = 4;
		while (n-- > 0)
			o += 1 + 5 * frameData[o];
		return o;
	}

	// Fills entry 0 of the frame at o, scaled by q, around the anchor (x, y).
	private static void fillHitBox(Graphics g, short[] d, int o, int col, int x, int y, int q) {
		if (d[o] < 1)
			return;
		int c = g.getColor();
		g.setColor(col);
		g.fillRect(x + (d[o + 2] * q >> 16), y + (d[o + 3] * q >> 16), d[o + 4] * q >> 16, d[o + 5] * q >> 16);
		g.setColor(c);
	}
}
