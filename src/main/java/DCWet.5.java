/*
 * Static helpers that run a menu-driven front end over a shared Object[] state array named ui.
 * They pick the text and visibility of menu items, react to menu events, choose music per screen,
 * draw a loading bar, and set up a level before play starts. Progress is kept in a byte record
 * named "wetdata": h writes it, b_5 reads it back in the same field order, and i and g reset or
 * refresh data before calling h. The methods share fixed slots of ui: ui[4] holds ints such as the
 * highest unlocked level at [5] and the current music id at [2], ui[1] holds ten per-level
 * counters, ui[3] holds booleans, and ui[16] is a nested level state whose int array [4] holds the
 * selected level at [21].
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DCWet extends d {
	private Object[] c;
	private boolean c_2;
	private boolean d_3;
	private int b_5;
	private static Object[] g;
	/**
	 * j reads this flag to decide whether to call e.a_11 after e.b(9, 0).
	 */
	private static boolean e_5;
	private static int i = 8;
	private static int j = 0;
	private static int k;
	/**
	 * Shares its name with the method b_6(int); Java keeps field and method names apart, so a call
	 * such as b_6(x) always reaches the method.
	 */
	private static int[] b_6;

	private static void b(Graphics graphics) {
		// Passes the full size from e.d_3() and e.a() to h.a. These are the same pair the loading
		// bar uses as width and height.
		h.a(graphics, 0, 0, e.d_3(), e.a(), 16777215, 16776960, 4);
	}

	private static void g(Object[] ui) {
		// Sets the label for locked items in ui[11] and resets the four editable strings in
		// ui[16][6] from ids 85–88. Because h saves those strings, the record gets these defaults
		// unless ui[3][2] blocks saving.
		ui[11] = e.a_8(71);
		((String[]) ((Object[]) ui[16])[6])[0] = e.a_8(85);
		((String[]) ((Object[]) ui[16])[6])[1] = e.a_8(86);
		((String[]) ((Object[]) ui[16])[6])[2] = e.a_8(87);
		((String[]) ((Object[]) ui[16])[6])[3] = e.a_8(88);
		h(ui);
	}

	private static String a(Object[] ui, int screen, int textId, int item) {
		// Screen 1 only swaps textId to 22, so it still ends at the default lookup at the bottom.
		if (screen == 1) {
			if (item == 0 && ((boolean[]) ui[3])[5]) {
				textId = 22;
			}
		} else if (screen == 0) {
			if (item == 0) {
				// Screen 0 returns the same a_4 value that a_13 checks for null, so item 0 is
				// shown only when it has text.
				return ((g) ui[15]).a_4();
			}
			if (item == 11) {
				return null;
			}
			if (item == 5) {
				return e.a_8(39);
			}
		} else if (screen == 14) {
			if (textId == 103) {
				// With ui[16][4][21] = 2, id 103 is formatted with the name of level 2 and the int
				// at [2], 104 with that name alone, and 105 with b_6(3), the name of the following
				// level.
				return e.a(e.a_8(textId),
						new String[]{b_6(((int[]) ((Object[]) ui[16])[4])[21]),
						String.valueOf(((int[]) ((Object[]) ui[16])[4])[2])});
			}
			if (textId == 105) {
				return e.a(e.a_8(textId), new String[]{b_6(((int[]) ((Object[]) ui[16])[4])[21] + 1)});
			}
			if (textId == 104) {
				return e.a(e.a_8(textId), new String[]{b_6(((int[]) ((Object[]) ui[16])[4])[21])});
			}
		} else {
			if (screen == 15) {
				// The index comes from position 13 of the int array in slot 1 of a_16's result. It
				// must be 0–3, or the lookup into the four strings throws
				// ArrayIndexOutOfBoundsException.
				return e.a(e.a_8(textId),
						new String[]{((String[]) ((Object[]) ui[16])[6])[((int[]) a_16((Object[]) ui[16], 1)[1])[13]]});
			}
			if (screen == 17) {
				// Ids 85–88 return the editable strings instead of the fixed texts, so saved edits
				// show on this screen.
				if (textId == 85) {
					return ((String[]) ((Object[]) ui[16])[6])[0];
				}
				if (textId == 86) {
					return ((String[]) ((Object[]) ui[16])[6])[1];
				}
				if (textId == 87) {
					return ((String[]) ((Object[]) ui[16])[6])[2];
				}
				if (textId == 88) {
					return ((String[]) ((Object[]) ui[16])[6])[3];
				}
			}
		}
		return e.a_8(textId);
	}

	private static void a(Object[] ui, int screen, h menu, int event) {
		// Event 0 does nothing. Event 1 acts only on screen 4, passing ui[9] as both array
		// arguments.
		if (event != 0) {
			if (event == 1) {
				switch (screen) {
					case 4:
						menu.b(null, (Object[]) ui[9], (Object[]) ui[9]);
						break;
					case 5:
						return;
					default:
						break;
				}
				return;
			}
			if (event == 2) {
				// The level is read before the switch and passed to menu.d with 1 for screen 2 and
				// 2 for screen 7.
				int soundLevel = e.c_2();
				switch (screen) {
					case 0:
						return;
					case 2:
						menu.d(1, soundLevel);
						return;
					case 7:
						menu.d(2, soundLevel);
						return;
					case 11:
						// Screens 11, 65540, 65541 and 65542 pass counts 10, 20, 30 and 40 to the
						// clamp helper below.
						a(ui, 10, menu);
						return;
					case 65540:
						a(ui, 20, menu);
						return;
					case 65541:
						a(ui, 30, menu);
						return;
					case 65542:
						a(ui, 40, menu);
						break;
					default:
						break;
				}
			}
		}
	}

	// Selects the current level in the menu, clamped to the last entry
	private static void a(Object[] ui, int count, h menu) {
		// With ui[4][5] = 12 and count 10, the menu gets index 9; with ui[4][5] = 4, it gets 4.
		if (((int[]) ui[4])[5] >= count) {
			menu.b(count - 1);
			return;
		}
		menu.b(((int[]) ui[4])[5]);
	}

	private static boolean a_12(int screen, int item) {
		// True only for item 1 on screen 0 and item 6 on screen 2.
		if (screen == 0) {
			if (item == 1) {
				return true;
			}
			return false;
		}
		if (screen == 2) {
			if (item == 6) {
				return true;
			}
			return false;
		}
		return false;
	}

	private static void a(Object[] ui, boolean stop) {
		// Setting ui[4][2] to -1 makes the next call to d on a music screen start playback again,
		// because d skips e.a_9 only when the id equals ui[4][2].
		if (stop) {
			e.g();
			e.f();
			((int[]) ui[4])[2] = -1;
		}
	}

	private static void a(boolean enabled) {
		int soundLevel = e.c_2();
		// Enabling keeps the current level unless it is 0, which becomes 3. Disabling forces 0,
		// and both e.a_3 and e.c get the result.
		if (enabled) {
			if (soundLevel == 0) {
				soundLevel = 3;
			}
		} else {
			soundLevel = 0;
		}
		e.a_3(soundLevel);
		e.c(soundLevel);
	}

	// Picks the music for a screen; -1 stops playback
	private static void d(Object[] ui, int screen) {
		int music = -1;
		switch (screen) {
			case 0:
			case 1:
			case 3:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 21:
			case 65536:
			case 65537:
			case 65538:
			case 65539:
			case 65540:
			case 65541:
			case 65542:
			case 65543:
			case 65544:
			case 65545:
				// Every screen in this group shares the single id 65539. Every other listed
				// screen, 65547 included, resolves to -1.
				music = 65539;
				break;
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				music = -1;
				break;
			case 19:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 28:
			case 29:
			case 30:
			case 31:
				music = -1;
				break;
			case 20:
			case 65546:
				music = -1;
				break;
			case 27:
			case 32:
			case 33:
				music = -1;
				if (!((boolean[]) ((Object[]) ui[16])[3])[2]) {
					music = -1;
				}
				break;
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 65554:
				music = -1;
				break;
			case 65547:
				break;
			default:
				music = -1;
				break;
		}
		// -1 always calls e.g. A real id calls e.a_9 only when it differs from the one already in
		// ui[4][2], so returning to a screen with the same id leaves playback running.
		if (music == -1) {
			e.g();
		} else if (music != ((int[]) ui[4])[2]) {
			e.a_9(music, 0);
		}
		((int[]) ui[4])[2] = music;
	}

	// Saves progress to the "wetdata" record
	private static void h(Object[] ui) {
		// Nothing is written while ui[3][2] is set.
		if (!((boolean[]) ui[3])[2]) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			try {
				// Layout: a 0 byte, the level as one byte, ten counter bytes, one boolean per
				// ui[2] entry, four UTF strings, then the ui[3][4] flag. b_5 reads the fields in
				// exactly this order.
				out.write(0);
				// write keeps only the low 8 bits, so a level of 300 reads back as 44 and
				// negatives come back as 0–255.
				out.write(((int[]) ui[4])[5]);
				for (int i = 0; i < 10; i++) {
					out.write(((int[]) ui[1])[i]);
				}
				for (int i = 0; i < ((int[]) ui[2]).length; i++) {
					// Only the sign is kept: any entry of 0 or more is saved as true and reloads
					// as 0, and negatives reload as -1.
					out.writeBoolean(((int[]) ui[2])[i] >= 0);
				}
				for (int i = 0; i < 4; i++) {
					out.writeUTF(((String[]) ((Object[]) ui[16])[6])[i]);
				}
				out.writeBoolean(((boolean[]) ui[3])[4]);
				out.close();
				e.a("wetdata", bytes.toByteArray(), 0);
				return;
			} catch (IOException ex) {
				return;
			}
		}
	}

	// Loads progress from the "wetdata" record; false if missing or unreadable
	private static boolean b_5(Object[] ui) {
		boolean loaded = false;
		byte[] data;
		if ((data = e.a("wetdata")) != null) {
			try {
				ByteArrayInputStream bytes = new ByteArrayInputStream(data);
				DataInputStream in = new DataInputStream(bytes);
				// Skips the leading 0 byte without checking it.
				in.read();
				int level = in.read();
				((int[]) ui[4])[5] = level;
				for (int i = 0; i < 10; i++) {
					((int[]) ui[1])[i] = in.read();
				}
				// The number of booleans read follows the current length of ui[2], so it must
				// equal the length used when saving.
				for (int i = 0; i < ((int[]) ui[2]).length; i++) {
					((int[]) ui[2])[i] = in.readBoolean() ? 0 : -1;
				}
				for (int i = 0; i < 4; i++) {
					((String[]) ((Object[]) ui[16])[6])[i] = in.readUTF();
				}
				boolean flag = in.readBoolean();
				((boolean[]) ui[3])[4] = flag;
				// Reached only after every field is read. A short record makes readBoolean or
				// readUTF throw EOFException, which returns false even though earlier fields in ui
				// were already overwritten.
				loaded = true;
			} catch (IOException ex) {}
		}
		return loaded;
	}

	// Resets progress to defaults and saves it
	private static void i(Object[] ui) {
		((int[]) ui[4])[5] = 0;
		// Replaces ui[1] with a new zeroed array instead of clearing it, so any other holder of
		// the old array keeps the old counts.
		ui[1] = new int[10];
		for (int i = 0; i < ((int[]) ui[2]).length; i++) {
			((int[]) ui[2])[i] = -1;
		}
		((String[]) ((Object[]) ui[16])[6])[0] = e.a_8(85);
		((String[]) ((Object[]) ui[16])[6])[1] = e.a_8(86);
		((String[]) ((Object[]) ui[16])[6])[2] = e.a_8(87);
		((String[]) ((Object[]) ui[16])[6])[3] = e.a_8(88);
		h(ui);
	}

	// Whether a menu item is shown on the given screen
	private static boolean a_13(Object[] ui, int screen, int item) {
		// Any screen and item not ruled out below is shown, because the method ends by returning
		// true.
		switch (screen) {
			case 0:
				if (item == 8) {
					return false;
				}
				if (item == 7) {
					// While ui[3][3] is set, ui[3][4] chooses between item 7 and item 1, so at
					// most one of them appears.
					if (((boolean[]) ui[3])[3] && ((boolean[]) ui[3])[4]) {
						return true;
					}
					return false;
				}
				if (item == 1) {
					if (((boolean[]) ui[3])[3] && !((boolean[]) ui[3])[4]) {
						return true;
					}
					return false;
				}
				if (item == 5) {
					return true;
				}
				if (item == 0) {
					if (((g) ui[15]).a_4() != null) {
						return true;
					}
					return false;
				}
				if (item == 11) {
					return false;
				}
				if (item == 4) {
					return false;
				}
				if (item == 2) {
					return false;
				}
				break;
			case 2:
				if (item == 0) {
					return false;
				}
				if (item == 1) {
					return true;
				}
				if (item == 2) {
					return false;
				}
				if (item == 3) {
					return false;
				}
				break;
			case 7:
				if (item == 3) {
					return false;
				}
				if (item == 2) {
					return true;
				}
				if (item == 4) {
					return false;
				}
				break;
			case 10:
				if (item == 2) {
					return true;
				}
				if (item == 0) {
					return false;
				}
				break;
			case 12:
				if (item != 0 && item != 1) {
					return false;
				}
				break;
			case 14:
				if (item == 2) {
					// Uses the counter ui[1][sel], where sel = ui[16][4][21] must be 0–9. For
					// example, sel 4 with a counter of 1 shows items 2 and 3 but not item 4, which
					// needs sel 9.
					if (((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]] < 3) {
						return true;
					}
					return false;
				}
				if (item == 3) {
					if (((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]] == 1
							&& ((int[]) ((Object[]) ui[16])[4])[21] < 9) {
						return true;
					}
					return false;
				}
				if (item == 4) {
					if (((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]] == 1
							&& ((int[]) ((Object[]) ui[16])[4])[21] == 9) {
						return true;
					}
					return false;
				}
				break;
			case 17:
				// Items 2–5 return true here, and every other item reaches the final return, so
				// all items show.
				if (item != 2 && item != 3 && item != 4 && item != 5) {
					break;
				}
				return true;
			case 65544:
				return false;
			default:
				break;
		}
		return true;
	}

	private static void a(Object[] ui, int screen, h menu, int item, int extra, String label, a font, Image[] images, int flags) {
		// Hidden items are not added to the menu at all.
		if (a_13(ui, screen, item)) {
			boolean locked;
			switch (screen) {
				case 11:
					// Levels beyond the reached one are locked
					if (item != 0) {
						if (item == 1) {
							locked = ((int[]) ui[4])[5] < 1;
							break;
						}
						if (item == 2) {
							locked = ((int[]) ui[4])[5] < 2;
							break;
						}
						if (item == 3) {
							locked = ((int[]) ui[4])[5] < 3;
							break;
						}
						if (item == 4) {
							locked = ((int[]) ui[4])[5] < 4;
							break;
						}
						if (item == 5) {
							locked = ((int[]) ui[4])[5] < 5;
							break;
						}
						if (item == 6) {
							locked = ((int[]) ui[4])[5] < 6;
							break;
						}
						if (item == 7) {
							locked = ((int[]) ui[4])[5] < 7;
							break;
						}
						if (item == 8) {
							locked = ((int[]) ui[4])[5] < 8;
							break;
						}
						if (item == 9) {
							locked = ((int[]) ui[4])[5] < 9;
							break;
						}
					}
				// Screen 11 item 0, items above 9 and every other screen fall through to this
				// default, so they are never locked. With ui[4][5] = 3, items 1–3 stay open and
				// items 4–9 are locked.
				default:
					locked = false;
					break;
				case 65539:
					locked = false;
					break;
				case 65540:
					locked = false;
					break;
				case 65541:
					locked = false;
					break;
				case 65542:
					locked = false;
					break;
			}
			// A locked item is passed to menu.c and shown with the ui[11] label instead of its
			// own.
			if (locked) {
				menu.c(item);
				label = (String) ui[11];
			}
			if (font != null) {
				menu.a(item, extra, label, font, flags);
				// While ui[3][4] is clear, item 1 on screen 0 also gets an int array. Its first
				// value is 2500 for text items and 1500 for image items.
				if (!((boolean[]) ui[3])[4] && screen == 0 && item == 1) {
					menu.a(new int[]{2500, 200, 300, 200, 300, 200, 300, 200});
					return;
				}
			} else {
				menu.a(item, extra, label, images, flags);
				if (!((boolean[]) ui[3])[4] && screen == 0 && item == 1) {
					menu.a(new int[]{1500, 200, 300, 200, 300, 200, 300, 200});
				}
			}
		}
	}

	private static boolean a_14(int screen) {
		// False only for screens 4, 5, 19 and 20.
		switch (screen) {
			case 4:
			case 5:
			case 19:
			case 20:
				return false;
			default:
				return true;
		}
	}

	// Draws the loading bar for the given percentage
	private static void a(Object[] ui, Graphics graphics, int percent) {
		int width = e.d_3();
		int height = e.a();
		graphics.setColor(3173526);
		graphics.fillRect(0, 0, width, height);
		// The bar is half the screen wide, and its height is a 64th of the screen height but at
		// least 10.
		int barWidth = width >> 1;
		int barHeight = Math.max(height >> 6, 10);
		// >> binds looser than -, so x is (width - barWidth) / 2, which centres the bar.
		int x = width - barWidth >> 1;
		int y = height - barHeight >> 1;
		// The fill sits 2 pixels inside the frame on each side. On a 240-wide screen the bar is
		// 120 wide, so 50 percent gives 116 * 50 / 100 = 58 pixels and 100 gives the full 116.
		int fill = (barWidth - 4) * percent / 100;
		graphics.setColor(1065063);
		graphics.drawRect(x, y, barWidth - 1, barHeight - 1);
		graphics.setColor(2276351);
		graphics.fillRect(x + 2, y + 2, fill, barHeight - 4);
	}

	private static void j(Object[] ui) {
		e.c();
		// When ui[16][4][5] is 100, only e.b(1, 0) runs.
		if (((int[]) ((Object[]) ui[16])[4])[5] == 100) {
			e.b(1, 0);
			return;
		}
		e.b(9, 0);
		if (e_5) {
			e.a_11("");
		}
		// e.b(9000, 0) also runs only when the value is none of 3, 4, 5, 6, 7, 11, 14, 15 or 17,
		// ui[16][13] exists, and the first int of its slot 1 is 1.
		if (((int[]) ((Object[]) ui[16])[4])[5] != 5 && ((int[]) ((Object[]) ui[16])[4])[5] != 4
				&& ((int[]) ((Object[]) ui[16])[4])[5] != 7 && ((int[]) ((Object[]) ui[16])[4])[5] != 6
				&& ((int[]) ((Object[]) ui[16])[4])[5] != 3 && ((int[]) ((Object[]) ui[16])[4])[5] != 17
				&& ((int[]) ((Object[]) ui[16])[4])[5] != 15 && ((int[]) ((Object[]) ui[16])[4])[5] != 11
				&& ((int[]) ((Object[]) ui[16])[4])[5] != 14 && (Object[]) ((Object[]) ui[16])[13] != null
				&& ((int[]) ((Object[]) ((Object[]) ui[16])[13])[1])[0] == 1) {
			e.b(9000, 0);
		}
	}

	// Sets up the level chosen by a menu command and starts it
	private static void e(Object[] ui, int command) {
		// Commands -286, 23, -287 and 15 keep the selected level. Every other command clears it to
		// -1, so a command with no mapping below leaves no level and skips the start at the end.
		if (command != -286 && command != 23 && command != -287 && command != 15) {
			((int[]) ((Object[]) ui[16])[4])[21] = -1;
		} else {
			Object[] level = (Object[]) ui[16];
			int current = ((int[]) ((Object[]) ui[16])[4])[21];
			((int[]) level[4])[21] = current;
		}
		// Commands 24–35 select levels 0–11 (command - 24). Command 2 resumes at the highest
		// unlocked level from ui[4][5].
		if (command == 24) {
			((int[]) ((Object[]) ui[16])[4])[21] = 0;
		} else if (command == 25) {
			((int[]) ((Object[]) ui[16])[4])[21] = 1;
		} else if (command == 26) {
			((int[]) ((Object[]) ui[16])[4])[21] = 2;
		} else if (command == 27) {
			((int[]) ((Object[]) ui[16])[4])[21] = 3;
		} else if (command == 28) {
			((int[]) ((Object[]) ui[16])[4])[21] = 4;
		} else if (command == 29) {
			((int[]) ((Object[]) ui[16])[4])[21] = 5;
		} else if (command == 30) {
			((int[]) ((Object[]) ui[16])[4])[21] = 6;
		} else if (command == 31) {
			((int[]) ((Object[]) ui[16])[4])[21] = 7;
		} else if (command == 32) {
			((int[]) ((Object[]) ui[16])[4])[21] = 8;
		} else if (command == 33) {
			((int[]) ((Object[]) ui[16])[4])[21] = 9;
		} else if (command == 34) {
			((int[]) ((Object[]) ui[16])[4])[21] = 10;
		} else if (command == 35) {
			((int[]) ((Object[]) ui[16])[4])[21] = 11;
		} else if (command == 2) {
			Object[] level = (Object[]) ui[16];
			int reached = ((int[]) ui[4])[5];
			((int[]) level[4])[21] = reached;
		}
		// Mode at [22]: command 15 keeps it, command 2 sets 0 (then raised to 1 below), commands
		// 34–41 set 2, and all others set 1.
		if (command == 15) {
			Object[] level = (Object[]) ui[16];
			int mode = ((int[]) ((Object[]) ui[16])[4])[22];
			((int[]) level[4])[22] = mode;
		} else if (command == 2) {
			((int[]) ((Object[]) ui[16])[4])[22] = 0;
		} else if (command >= 34 && command <= 41) {
			((int[]) ((Object[]) ui[16])[4])[22] = 2;
		} else {
			((int[]) ((Object[]) ui[16])[4])[22] = 1;
		}
		if (((int[]) ((Object[]) ui[16])[4])[22] == 0) {
			((int[]) ((Object[]) ui[16])[4])[22] = 1;
		}
		// Mode 2 clears [23]. Other modes write the level's counter capped at 2 into [23] and
		// counter + 1 into [24], so a counter of 5 gives 2 and 6. Commands 34 and 35 pick levels
		// 10 and 11 in mode 2, so they never index the ten-entry ui[1].
		if (((int[]) ((Object[]) ui[16])[4])[22] == 2) {
			((int[]) ((Object[]) ui[16])[4])[23] = 0;
		} else {
			Object[] level = (Object[]) ui[16];
			int progress = Math.min(2, ((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]]);
			((int[]) level[4])[23] = progress;
			Object[] level2 = (Object[]) ui[16];
			int next = ((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]] + 1;
			((int[]) level2[4])[24] = next;
		}
		// Copies ui[2] into row 0 of ui[16][17], which must be at least as long.
		for (int i = 0; i < ((int[]) ui[2]).length; i++) {
			((int[][]) ((Object[]) ui[16])[17])[0][i] = ((int[]) ui[2])[i];
		}
		// Only a selected level of 0 or more sets the three level flags, runs d and f(level, 0) on
		// ui[16], and raises ui[3][8].
		if (((int[]) ((Object[]) ui[16])[4])[21] > -1) {
			Object[] level = (Object[]) ui[16];
			((boolean[]) level[3])[1] = true;
			((boolean[]) level[3])[2] = false;
			((boolean[]) level[3])[8] = true;
			d(level, e.d_3(), e.a());
			f(level, 0);
			((boolean[]) ui[3])[8] = true;
		}
	}

	// Name of a level, or "" when out of range
	private static String b_6(int level) {
		// Level n maps to id 59 + n, so level 3 gives 62. Out-of-range values return an empty
		// string instead of throwing.
		int[] names = {59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70};
		if (level >= 0 && level < names.length) {
			return e.a_8(names[level]);
		}
		return "";
	}

	private static String c(int index) {
		// Indexes 0–2 give ids 95–97 and indexes 3–8 pass -2. Any other index throws
		// ArrayIndexOutOfBoundsException.
		return e.a_8((new int[]{95, 96, 97, -2, -2, -2, -2, -2, -2})[index]);
	}

	// Sorts the entities in ui[7] by their value at index 7
	private static void k(Object[] ui) {
		// A bubble sort: size - 1 passes, each swapping neighbours whose key is larger, which
		// gives ascending order. Equal keys never swap, so their order is kept, and every element
		// must be non-null.
		for (int pass = 1; pass < ((Vector) ui[7]).size(); pass++) {
			for (int i = 1; i < ((Vector) ui[7]).size(); i++) {
				Object[] current = (Object[]) ((Vector) ui[7]).elementAt(i);
				Object[] previous = (Object[]) ((Vector) ui[7]).elementAt(i - 1);
				if (((int[]) previous[1])[7] > ((int[]) current[1])[7]) {
					((Vector) ui[7]).setElementAt(previous, i);
					((Vector) ui[7]).setElementAt(current, i - 1);
				}
			}
		}
	}

	// Links nearby flagged entities to the source and switches to phase 12 if any was found
	private static void a(Object[] ui, Object[] source, int x, int y, int rangeX, int rangeY) {
		if (source == null) {
			return;
		}
		boolean found = false;
		for (int i = 0; i < ((Vector) ui[7]).size(); i++) {
			Object[] entity;
			// An entity qualifies when bit 0x4000 of its int[20] is set and its int[17] is
			// positive. The values from d_3 and e are shifted right by 16 bits before the range
			// check.
			if ((entity = (Object[]) ((Vector) ui[7]).elementAt(i)) != null && (((int[]) entity[1])[20] & 0x4000) != 0
					&& ((int[]) entity[1])[17] > 0) {
				int entityX = d_3(entity) >> 16;
				int entityY = e(entity) >> 16;
				// Ranges are inclusive: with x = 100 and rangeX = 8, values 92 through 108 match.
				if (Math.abs(entityX - x) <= rangeX && Math.abs(entityY - y) <= rangeY) {
					entity[3] = source;
					((boolean[]) entity[0])[0] = true;
					b(entity, 1, 200);
					// Each match overwrites ui[15], so after the loop it holds the last matching
					// entity in Vector order.
					ui[15] = entity;
					((int[]) ui[4])[1] = 0;
					found = true;
					// The source's int[21] becomes 5001 unless its int[11] is 3.
					if (((int[]) source[1])[11] != 3) {
						((int[]) source[1])[21] = 5001;
					}
				}
			}
		}
		// f runs once after the loop, however many entities matched.
		if (found) {
			f(ui, 12);
		}
	}

	private static void f(Object[] ui, int phase) {
		((int[]) ui[4])[5] = phase;
		int time = ((int[]) ui[4])[14];
		((int[]) ui[4])[15] = time;
		((int[]) ui[4])[1] = 0;
	}
}
