/*
 * Draws a scrolling battle scene and turns number-key input into action bits. b paints a sky and
 * ground fill, a wrapped tile image, every unit's sprite with status icons, health bars and
 * markers, then a HUD of gauges, aiming dots and counters. c sets or clears bits in
 * gameState[4][1] on press and release, and runs a few state-changing shortcuts while
 * gameState[3][3] is set. All methods share the gameState array: int arrays, flag arrays, the unit
 * Vector at slot 7 and the current unit at slot 13. Map positions are 16.16 fixed point, scaled by
 * h_3 and i and offset by the scroll kept in range by e.
 */
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class DCWet extends d {

	private Object[] a_7;
	private Object[] c;
	private boolean d_3;
	private int c_3;
	private static Object[] g;
	private static boolean e_5;
	/**
	 * Horizontal scroll limit: e keeps scroll x plus view width at or below this.
	 */
	private static int f_4 = 500;
	/**
	 * Base vertical scroll limit. e adds three quarters of the view height, or doubles it in state
	 * 17.
	 */
	private static int g_2 = 300;
	/**
	 * Horizontal pixels per map unit in b_7. Also the full width of each health bar.
	 */
	private static int h_3 = 8;
	/**
	 * Vertical pixels per map unit in c_3 and per map row in b's clip. The loop counter in b
	 * shadows it only inside the unit loop, where it is not read.
	 */
	private static int i = 8;
	/**
	 * Passed as the fill value of the second gauge, and key 0 acts only while it is zero or less.
	 */
	private static int j = 0;
	private static int k;
	private static int l;
	private static int m = 0;

	private static void b(Object[] gameState, Graphics g) {
		// Cached view width and height, taken from the slots that d writes.
		k = ((int[])gameState[4])[19];
		l = ((int[])gameState[4])[20];

		// State 0 draws nothing, not even the clip set below.
		if (((int[])gameState[4])[5] == 0) {
			return;
		}

		a(gameState, g, k, l);
		if (((byte[][])gameState[10]) != null) {
			Object[] level = ((Object[])gameState[16]);

			if (level != null) {
				if (((c)gameState[11]) == null) {
					e.d();
					// The tile object is built once and kept in slot 11 until d clears it on a
					// size change.
					gameState[11] = new c(h_3, i, ((byte[][])gameState[10])[0].length, ((byte[][])gameState[10]).length, ((int[])gameState[4])[19], ((int[])gameState[4])[20], level);
					l(gameState);
				}

				// sky and ground background
				g.setClip(0, 0, e.d_3(), e.a());
				g.setColor(0x9ffff1);
				g.fillRect(0, 0, e.d_3(), ((int[])gameState[4])[20]);
				g.setColor(0xab723a);
				g.fillRect(0, ((int[])gameState[4])[20], e.d_3(), e.a() - ((int[])gameState[4])[20]);
				// Limits drawing to the rows the map covers. Rows grow upward from the view
				// bottom, so the map top is at viewH - (i*rows - scrollY). Example: viewH 200, 30
				// rows (240 px), scrollY 100 gives top 60 and height 140. Past the map top the sky
				// fill stays visible.
				g.setClip(0, Math.max(0, ((int[])gameState[4])[20] - (i
						* ((byte[][])gameState[10]).length - ((int[])gameState[4])[18])), e
						.d_3(), ((int[])gameState[4])[20]
						- Math.max(0, ((int[])gameState[4])[20] - (i
								* ((byte[][])gameState[10]).length - ((int[])gameState[4])[18])));

				c tiles = ((c)gameState[11]);

				int mx = ((int[])gameState[4])[17];
				int my = ((int[])gameState[4])[18];

				// the tile image wraps, so it is drawn four times to cover the view
				int startX = tiles.a_4.getWidth() - (mx % tiles.a_4.getWidth()) - tiles.a;
				int startY = tiles.c
				- (tiles.a_4.getHeight()	- (my % tiles.a_4.getHeight()) - tiles.b);

				g.drawImage(tiles.a_4, startX, startY, 20);
				g.drawImage(tiles.a_4, startX - tiles.a_4.getWidth(), startY, 20);
				g.drawImage(tiles.a_4, startX, startY - tiles.a_4.getHeight(), 20);
				g.drawImage(tiles.a_4, startX - tiles.a_4.getWidth(), startY
						- tiles.a_4.getHeight(), 20);

				g.setClip(0, 0, e.d_3(), e.a());
				a(gameState, g, k, l);

				// units
				for (int i = 0; i < ((Vector)gameState[7]).size(); i++) {
					Object[] o = null;

					if ((o = ((Object[])((Vector)gameState[7]).elementAt(i))) == null) {
						continue;
					}

					final boolean selected = (((Object[])gameState[13]) == o);
					// Despite its name, this is true whenever a current unit exists and its field
					// 0 is not 1. It hides the marker drawn further down for every unit.
					final boolean dead = (((Object[])gameState[13]) != null) && (((int[])(((Object[])gameState[13])[1]))[0] != 1);

					int px = b_7(DCWet.g, ((int[])(o[1]))[5]);
					int py = c_3(DCWet.g, ((int[])(o[1]))[6]);

					a a = null;

					// Picks the sprite at index field 14 and falls back to the other slot of a
					// two-entry array. A unit with neither is skipped entirely.
					if (((a[])o[4])[((int[])(o[1]))[14]] != null) {
						a = ((a[])o[4])[((int[])(o[1]))[14]];
					} else if (((a[])o[4])[(((int[])(o[1]))[14] + 1) % 2] != null) {
						a = ((a[])o[4])[(((int[])(o[1]))[14] + 1) % 2];
					} else {
						continue;
					}

					// Type 44 draws frame 0 as a base and then a second frame on top. Type 300
					// draws only one frame.
					if ((((int[])(o[1]))[0] == 44)
							&& (((int[])(o[1]))[11] != 5)) {
						a.b(0);
					}
					if ((((int[])(o[1]))[0] == 300)
							&& (((int[])(o[1]))[11] != 5)) {
						a.b(1 + ((int[])(o[1]))[2]);
					}

					a.a(g, px, py);

					if ((((int[])(o[1]))[0] == 44)
							&& (((int[])(o[1]))[11] != 5)) {
						if (((int[])(o[1]))[2] <= 0) {
							a.b(1);
							a.a(g, px, py);
						} else if (((int[])(o[1]))[2] > 0) {
							a.b(1 + ((int[])(o[1]))[2]);
							a.a(g, px, py);
						}

					}

					// status icons are placed at the unit frame's anchor of kind 3
					if ((((int[])(o[1]))[11] == 6)
							&& (((int[])(o[1]))[0] != 1)) {
						// Each frame entry takes 5 shorts: a kind, then x, y, width and height.
						// The scan steps entry by entry until it finds kind 3, so the frame must
						// contain one. The icon is then centred on that box.
						a b = a_5(((Object[])DCWet.g[16]), 0x20019);
						short[] frame = a.a_3;
						int idx = a.a_4 + 1;
						while (frame[idx] != 3) {
							idx += 5;
						}
						idx++;
						b.a(g,
								px + frame[idx]
										+ frame[idx + 2]
										/ 2,
								py + frame[idx + 1]
										+ frame[idx + 3]
										/ 2);
					} else if ((((int[])(o[1]))[11] == 1)
							&& (selected)
							&& (((int[])(o[1]))[0] != 1)) {
						a b = a_5(((Object[])DCWet.g[16]), 0x2001C);
						short[] frame = a.a_3;
						int idx = a.a_4 + 1;
						while (frame[idx] != 3) {
							idx += 5;
						}
						idx++;
						b.a(g,
								px + frame[idx]
										+ frame[idx + 2]
										/ 2,
								py + frame[idx + 1]
										+ frame[idx + 3]
										/ 2);
					} else if ((((int[])(o[1]))[11] == 1)
							&& (((int[])(o[1]))[0] != 1)
							&& ((b_3(o) % 3000) < 3000)
							&& (((Object[])o[3]) != null)
							&& ((((int[])(((Object[])o[3])[1]))[17]) > 0)
							&& (((((int[])(((Object[])o[3])[1]))[20]) & 64) != 0))
					{
						a b = a_5(((Object[])DCWet.g[16]), 0x20021);
						short[] frame = a.a_3;
						int idx = a.a_4 + 1;
						while (frame[idx] != 3) {
							idx += 5;
						}
						idx++;
						// The icon frame follows the linked unit's field 0, minus one.
						b.b(((int[])(((Object[])o[3])[1]))[0] - 1);
						b.a(g,
								px + frame[idx]
										+ frame[idx + 2]
										/ 2,
								py + frame[idx + 1]
										+ frame[idx + 3]
										/ 2);
					}

					g.setColor(0x000000);
					if (((((int[])(o[1]))[20]) & 0x00000800) != 0) {

						// Scales hit points to a bar of h_3 pixels. Example: 3 of 6 gives 4 px of
						// green over the red. Field 18 must be non-zero.
						int barLen = h_3
								* (((int[])(o[1]))[17])
								/ (((int[])(o[1]))[18]);
						g.setColor(0xff0000);
						g.fillRect(px - h_3 / 2, py + 2, h_3, 5);
						g.setColor(0x00ff00);
						g.fillRect(px - h_3 / 2, py + 2, barLen, 5);
						g.setColor(0xffffff);
						g.drawRect(px - h_3 / 2, py + 2, h_3, 5);
					}

					if (((((int[])(o[1]))[1]) > 0)
							&& (((((int[])(o[1]))[11]) == 0) || ((((int[])(o[1]))[11]) == 1))
							&& (!dead)) {
						a c = a_5(((Object[])DCWet.g[16]), 0x1002E);
						c.a(g, px, py - a.a_3[3]);
					}
					if ((((int[])(DCWet.g[4]))[22] == 2)
							&& ((((int[])(o[1]))[0]) == 1)) {
						a c = a_5(((Object[])DCWet.g[16]), 0x10030);
						// Frame pairs per field 13. For a selected unit, b_3(o)%200/100 alternates
						// 0 and 1 every 100 counts, so the marker blinks.
						c.b((((((int[])(o[1]))[13]) * 2) + ((!(selected)) ? 0
								: (b_3(o) % 200) / 100)));

						c.a(g, px, py - a.a_3[3]);

					}
				}

				// HUD
				if (((boolean[])gameState[3])[0]) {

					g.setClip(0, 0, e.d_3(), e.a());

					// State 17 shows one banner and returns before the final a(gameState, g).
					if (((((int[])gameState[4])[5]) == 17))
					{
						a c = a_5(level, 0x20017);
						c.a(g, ((((int[])gameState[4])[19]) / 2), 0);
						return;
					}

					if (((((int[])gameState[4])[22]) != 2)) {
						a c = a_5(level, 0x1001F);
						c.b((((int[])gameState[4])[24]));
						c.a(g, 2 + (c.a_3[2]) / 2,
								2 + (c.a_3[3]) / 2);
						// Anchor 24 is TOP|RIGHT, so the number's right edge sits 2 px from the
						// view's right.
						h.a(((Object[])gameState[8]), g, String.valueOf(Math.max(0, (((int[])gameState[4])[2] - (((int[])gameState[4])[3])))), ((((int[])gameState[4])[19]) - 2), 2, 24);
					}

					if (((((int[])gameState[4])[5]) == 14)
							|| ((((int[])gameState[4])[5]) == 12)
							|| ((((int[])gameState[4])[5]) == 11)
							|| ((((Object[])gameState[13])) == null)) {
						// gameState[13] is null only in this branch, so the else branch below may
						// dereference it freely.
						a(gameState, g);
					} else {
						if ((((int[])gameState[4])[22]) == 2) {
							if (((Object[])gameState[13]) != null) {
								if (((int[])((Object[])gameState[13])[1])[0] == 1)
									h.a(((Object[])gameState[8]), g, ((String[])gameState[6])[((int[])gameState[4])[6]], 2, 2, 20);
							}
						}

						// aiming dots
						if ((((Object[])gameState[13]) != null)
								&& ((((int[])((Object[])(gameState[13]))[1])[0]) == 1)) {
							if (((((int[])gameState[4])[5]) == 13)
									&& ((((int[])(((Object[])gameState[13]))[1])[11] == 2)
											|| (((int[])(((Object[])gameState[13]))[1])[11] == 1) || (((int[])(((Object[])gameState[13]))[1])[11] == 0))) {
								int px = b_7(gameState, (d_3(((Object[])gameState[13]))));
								int py = c_3(
										gameState,
										(e(((Object[])gameState[13])) + ((((int[])(((Object[])gameState[13])[1]))[28]) / 2)));

								int aim = ((int[])gameState[0])[((int[])gameState[4])[6]];
								// Each offset multiplies f.b or f.a of the aim by (aim+10000)>>10,
								// then by h_3*15 (120), and shifts down 16. The y offset is
								// subtracted because screen y grows downward.
								int tx = (((((aim + 10000)
												* (f.b(aim))) >> 10) * h_3 * 15) >> 16);
								int ty = (((((aim + 10000)
												* (f.a(aim))) >> 10) * h_3 * 15) >> 16);

								a o = a_5(level, 0x1002B);
								o.b(1);

								// Frame 1 dots go at 2/4, 3/4 and 4/4 of the offset, and a frame 0
								// dot at 6/4.
								o.a(g, px + (tx << 1) / 4, py - (ty << 1) / 4);
								o.a(g, px + tx * 3 / 4, py - ty * 3 / 4);
								o.a(g, px + (tx << 2) / 4, py - (ty << 2) / 4);
								o.b(0);
								o.a(g, px + tx * 6 / 4, py - ty * 6 / 4);
							}
						}

						if ((((int[])gameState[4])[5]) != 7
								&& (((int[])gameState[4])[5]) != 3
								&& (((int[])gameState[4])[5]) != 4
								&& (((int[])gameState[4])[5]) != 5
								&& (((int[])gameState[4])[5]) != 6) {

							int val = 0;
							String text = null;

							if ((((Object[])gameState[13])) != null) {
								if ((((int[])((Object[])gameState[13])[1])[0]) == 1) {
									// Scales so 5000 fills the gauge at 1024. Example: 2500 gives
									// 512. The gauge is then given 1024 - val.
									val = (a((Object[])gameState[13]) << 10) / 5000;

									if ((((int[])gameState[4])[9]) <= 0
											&& (a((Object[])gameState[13]) >= 5000)
											&& (b_3(((Object[])gameState[13])) % 400 < 200)) {
										text = (String)gameState[12];
									}

								} else if ((((int[])((Object[])gameState[13])[1])[0]) == 4) {
									val = (a((Object[])gameState[13]) << 10) / 1500;
								} else if ((((int[])((Object[])gameState[13])[1])[0]) == 6) {
									val = (a((Object[])gameState[13]) << 10) / 2000;
								} else if ((((int[])((Object[])gameState[13])[1])[11]) != 1) {
									val = 1024;
								}
							}

							a gauge = a_5(level, (0x20009));
							a gaugeFrame = a_5(level, (0x20016));

							f.a(g, gauge, gaugeFrame, null, 0, ((int[])gameState[4])[20],
									1024 - val, 0,
									((int[])((Object[])gameState[13])[1])[0] - 1,
									text, ((Object[])gameState[8]));

							if ((((int[])((Object[])gameState[13])[1])[0]) == 1) {

								a a = a_5(level, (0x20002));
								a b = a_5(level, (0x20008));
								a c = a_5(level, (0x20006));

								f.a(g, a, b, c, 0, ((int[])gameState[4])[20],
										j,
										((int[])gameState[1])[((int[])gameState[4])[6]], 0, null, null);

							}

							if ((((int[])((Object[])gameState[13])[1])[0]) == 1
									&& (e_5)) {

								int y = e.a();

								a icon = a_5(level, (0x10024));

								// Icon frames start at value 100 of the entry in gameState[2]. The
								// same offset indexes the counts in gameState[17].
								icon.b((((int[])gameState[2])[((int[])gameState[4])[6]] - 100));

								a anchor = a_5(level, 0x20002);

								// the icon sits at the anchor of kind 1 in the gauge frame
								short[] frame = anchor.a_3;
								int idx = anchor.a_4 + 1;
								while (frame[idx] != 1) {
									idx += 5;
								}
								idx++;

								int tx = 0 + frame[idx] + frame[idx + 2] / 2;
								int ty = y + frame[idx + 1] + frame[idx + 3] / 2;

								icon.a(g, tx, ty);

								// The count is shown only when it is zero or more, centred
								// vertically on the icon by half the font value.
								if (((int[][])gameState[17])[((int[])gameState[4])[6]][(((int[])gameState[2])[((int[])gameState[4])[6]])- 100] >= 0) {
									h.a(((Object[])gameState[9]), g, String
											.valueOf(((int[][])gameState[17])[((int[])gameState[4])[6]][(((int[])gameState[2])[((int[])gameState[4])[6]])- 100]), tx + icon.a_3[2] / 2 + 1, ty
											- h.a(((Object[])gameState[9]))
											/ 2, 20);
								}

							}

						}

						a(gameState, g);
					}
				}
			}
		}
	}

	private static void c(Object[] gameState, int key, int state) {
		// State 0 is a press and state 1 a release. Other states are ignored.
		if ((state == 0) || (state == 1)) {
			int mapped = e.a_7(key);

			// map keys to action bits
			int act = 0;

			// Keys are compared both raw and after e.a_7, against the codes for the digit keys '0'
			// to '9'.
			if (mapped == 52 || (key == 52)) {
				act = 1;
			} else if (mapped == 54
					|| (key == 54)) {
				act = 2;
			} else if (mapped == 50
					|| (key == 50)) {
				act = 4;
			} else if (mapped == 56 || (key == 56)) {
				act = 8;
			} else if (mapped == 53
					|| (key == 53)) {
				act = 256;
			} else if (((mapped == (49)) || (key == (49)))) {
				// The fire bit is set only when no other action bit is held, and only in state 13
				// for a type 1 current unit whose field 11 is not 3 or 9, or in state 17.
				if (((((int[])gameState[4])[1]) == 0)
						&& (((((((int[])gameState[4])[5]) == 13)
								&& (((Object[])gameState[13]) != null)
								&& (((int[])(((Object[])gameState[13]))[1])[0] == 1)
								&& (((int[])(((Object[])gameState[13]))[1])[11] != 3) && (((int[])(((Object[])gameState[13]))[1])[11] != 9)) || (((int[])gameState[4])[5] == 17)))) {
					act = 16;
				}
			} else if (((((boolean[])gameState[3])[3]) == true)
					&& (((mapped == (51)) || (key == (51))))) {
				// This branch and the next two run on both press and release, so each fires twice
				// per keystroke. Here every count of the entry at gameState[4][6] becomes 99.
				for (int i = 0; i < 3; i++) {
					((int[][])gameState[17])[((int[])gameState[4])[6]][i] = 99;
				}
			} else if (((((boolean[])gameState[3])[3]) == true)
					&& (((mapped == (55)) || (key == (55))))) {
				c(gameState, true);
			} else if (((((boolean[])gameState[3])[3]) == true)
					&& (((mapped == (57)) || (key == (57))))) {
				// Restores each living type 1 unit's hit points to its maximum in field 18.
				for (int i = 0; i < ((Vector)gameState[7]).size(); i++) {
					Object[] o = null;

					if ((o = ((Object[])((Vector)gameState[7]).elementAt(i))) == null
							|| (((int[])(o[1]))[17]) <= 0
							|| ((((int[])(o[1]))[0]) != 1)) {
						continue;
					}

					(((int[])(o[1]))[17]) = (((int[])(o[1]))[18]);

				}

			} else if (((mapped == (48)) || (key == (48)))
					&& (j <= 0)) {
				if ((state == 0) && (((int[])gameState[4])[5]) == 13
						&& (((Object[])gameState[13]) != null)
						&& ((((int[])(((Object[])gameState[13]))[1])[0]) == 1)) {
					m(gameState);
				}
			}

			// Keys that map to no bit leave act at 0, so the mask is unchanged.
			if (state == 0) {
				((int[])gameState[4])[1] = (((int[])gameState[4])[1] | act);
			} else {
				((int[])gameState[4])[1] = (((int[])gameState[4])[1] & (~act));
			}

		}
	}

	/**
	 * Sets the flag that enables keys 3, 7 and 9 in c.
	 */
	private static void b(Object[] gameState, boolean doitOrNot) {
		((boolean[])gameState[3])[3] = doitOrNot;
	}

	/**
	 * Returns the first unit in Vector order that is of type 1 with hit points above zero, or null
	 * if none is.
	 */
	private static Object[] a_16(Object[] gameState, int protectorFor) {
		Object[] aa = null;

		for (int i = 0; i < ((Vector)gameState[7]).size(); i++) {
			Object[] o = null;

			if ((o = ((Object[])((Vector)gameState[7]).elementAt(i))) == null
					|| (((int[])(o[1]))[17]) <= 0
					|| ((((int[])(o[1]))[0]) != 1)) {
				continue;
			}

			aa = o;
			break;
		}
		return aa;
	}

	private static void d(Object[] gameState, int w, int h) {
		(((int[])gameState[4])[19]) = w;
		(((int[])gameState[4])[20]) = h;
		// Dropping the tile object makes b rebuild it with the new size on the next draw.
		gameState[11] = null;
	}

	// scroll the view and keep it inside the map
	private static void e(Object[] gameState, int xa, int ya) {
		(((int[])gameState[4])[17]) += xa;
		(((int[])gameState[4])[18]) += ya;

		// Pulls x back so the right edge lands on f_4. Example: x 450 with width 176 gives 626, so
		// x becomes 324.
		if ((((int[])gameState[4])[17])
				+ (((int[])gameState[4])[19]) > f_4) {
			(((int[])gameState[4])[17]) = (((int[])gameState[4])[17])
					- (((((int[])gameState[4])[17])
							+ (((int[])gameState[4])[19]) - f_4));
		}

		int maxY;
		if ((((int[])gameState[4])[5]) == 17) {
			maxY = g_2 * 2;
		} else {
			// Example: view height 200 gives a limit of 300 + 150 = 450, so y 300 is reduced to
			// 250.
			maxY = g_2 + ((((int[])gameState[4])[20] * 3) >> 2);
		}
		if ((((int[])gameState[4])[18])
				+ (((int[])gameState[4])[20]) > maxY) {
			(((int[])gameState[4])[18]) = (((int[])gameState[4])[18])
					- (((((int[])gameState[4])[18])
							+ (((int[])gameState[4])[20]) - maxY));
		}

		// The zero floors come last and win. A view wider or taller than the limit therefore ends
		// at 0, not at a negative scroll.
		if (((int[])gameState[4])[17] < 0) {
			((int[])gameState[4])[17] = 0;
		}
		if (((int[])gameState[4])[18] < 0) {
			((int[])gameState[4])[18] = 0;
		}

	}

	// clip drawing to the view area
	private static void a(Object[] gameState, Graphics g, int x, int y) {

		// Shrinks the clip to at most the view size. A negative size gives an empty clip, so
		// nothing is drawn.
		if (x > ((int[])gameState[4])[19]) {
			x -= x - ((int[])gameState[4])[19];
		}

		if (y > ((int[])gameState[4])[20]) {
			y -= y - ((int[])gameState[4])[20];
		}

		if (x < 0 || y < 0) {
			g.setClip(0, 0, 0, 0);
		} else {
			g.setClip(0, 0, x, y);
		}

	}

	// fixed-point map x to screen x
	private static int b_7(Object[] gameState, int valX) {
		// Multiplies before the shift, because * binds tighter than >>. Example: valX 3<<16 gives
		// 24 px, minus a scroll of 10 gives 14. valX above 2^28 overflows the product.
		return (valX * h_3 >> 16)
				- (((int[])gameState[4])[17]);
	}

	// fixed-point map y to screen y, measured up from the view's bottom
	private static int c_3(Object[] gameState, int valY) {
		// Example: valY 5<<16 gives 40 px, and with scroll 0 and view height 200 the screen y is
		// 160.
		return ((int[])gameState[4])[20]
				- ((((valY) * i >> 16) - (((int[])gameState[4])[18])));
	}

}
