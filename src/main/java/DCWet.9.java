/*
 * Runs per-tick updates for a list of entries, keeps a ranked table of ints stored under the
 * record "hs", and dispatches menu actions for a slot-based state. g walks the vector at index 7
 * and steps each entry's state from int index 11, calling c at a rate set by distance. a_17 and b
 * read and write the table in the same level, rank, column order, while o and d_4 build and drive
 * the two screens that list it. a_20, i and j decode records from a byte buffer loaded on first
 * use, and k records navigation history before passing actions to handlers. All state sits in
 * untyped arrays, so each slot index must match across every method that touches it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public class DCWet extends d {
	
	private Object[] c;
	private Object[] d_4;
	private static Object[] g;
	/**
	 * Set before each distance-based call to c and put back to 400 right after, so c sees a
	 * per-band value without taking it as a parameter.
	 */
	private static int d_5;
	private static int g_2 = 300;
	private static int i = 8;
	private static int j = 0;
	private static int k;
	private static int l;
	/**
	 * Cooldown for c_4: a send only happens while this is zero or below, and each send sets it to
	 * 2000.
	 */
	private static int m = 0;
	private static String[][] a_10;
	/**
	 * Indexed [level][rank][column]; six ranks are allocated, but only five are read, saved and
	 * shown.
	 */
	private static int[][][] a_11;
	/**
	 * Slot 0 is the level count, 1 the column count, 2 the selected level, and 3 the index of the
	 * screen d_4 shows.
	 */
	private static int[] b_6;
	
	/**
	 * Entries that hit a continue (state 1 returning to 0, state 5 after d, state 7) skip the
	 * distance throttle, the tick counter and the health check for this pass.
	 */
	private static void g(Object[] entries, int flag) {
		for (int idx = 0; idx < ((Vector) entries[7]).size(); idx++) {
			Object[] info;
			if ((info = (Object[]) ((Vector) entries[7]).elementAt(idx)) == null) continue;

			((int[]) info[1])[22] += 20;
			switch (((int[]) info[1])[11]) {
			case 0:
				// With flag 0x10000 set, once b_3 passes the threshold in int slot 12, boolean
				// slot 1 flips and state 0 is restarted.
				if ((((int[]) info[1])[20] & 0x10000) != 0 && b_3(info) > ((int[]) info[1])[12]) {
					((boolean[]) info[0])[1] = !((boolean[]) info[0])[1];
					a(info, 0, true);
				}
				if ((((int[]) info[1])[20] & 0x80) != 0 && ((int[]) info[1])[11] != 5 && b_3(info) > 8000) {
					a(info, 5, false);
				}
				break;
			case 1:
				// State 1 stays while the linked entry in slot 3 still has positive int slot 17;
				// otherwise the link is dropped and the entry goes back to state 0.
				if (info[3] != null && ((int[]) ((Object[]) info[3])[1])[17] > 0) {
					break;
				}
				info[3] = null;
				a(info, 0, false);
				continue;
			case 4:
				// States 4, 5 and 6 wait while the a object chosen by int slot 14 exists and its
				// a_3 is still false.
				if (((a[]) info[4])[((int[]) info[1])[14]] != null && !((a[]) info[4])[((int[]) info[1])[14]].a_3()) {
					break;
				}
				a(info, 5, false);
				break;
			case 5:
				if (((a[]) info[4])[((int[]) info[1])[14]] != null && !((a[]) info[4])[((int[]) info[1])[14]].a_3()) {
					break;
				}
				d(info);
				continue;
			case 6:
				if (((a[]) info[4])[((int[]) info[1])[14]] != null && !((a[]) info[4])[((int[]) info[1])[14]].a_3()) {
					break;
				}
				// State 6 ends in state 1 if it still has a linked entry that is not in state 5,
				// else in state 0.
				if (info[3] != null && ((int[]) ((Object[]) info[3])[1])[11] != 5) {
					a(info, 1, false);
				} else {
					a(info, 0, false);
				}
				break;
			case 7:
				continue;
			case 8:
				a(info, 0, false);
				break;
			default:
				break;
			}
			
			// the farther away, the less often the entry gets updated
			int distSq;
			// Squared offset picks the band, e.g. offsets 1500 and 1000 give 3250000, under
			// 4000000, so c(info, 80) runs only when the counter is a multiple of four; 3000 and 0
			// give 9000000, so every third tick with 60; under 100000000 every second tick; beyond
			// that every tick with 20.
			if ((distSq = ((int[]) info[1])[8] * ((int[]) info[1])[8] + ((int[]) info[1])[9] * ((int[]) info[1])[9]) < 4000000) {
				if ((((int[]) info[1])[23] & 3) == 0) {
					d_5 = 6425;
					c(info, 80);
				}
			} else if (distSq < 16000000) {
				if (((int[]) info[1])[23] % 3 == 0) {
					d_5 = 3595;
					c(info, 60);
				}
			} else if (distSq < 100000000) {
				if ((((int[]) info[1])[23] & 1) == 0) {
					d_5 = 1603;
					c(info, 40);
				}
			} else {
				d_5 = 400;
				c(info, 20);
			}
			
			d_5 = 400;
			((int[]) info[1])[23]++;
			
			// The state check stops an entry already in state 4 or 5 from being moved again each
			// tick; flag 0x20000 picks 4, otherwise 5.
			if (((int[]) info[1])[17] <= 0 && ((int[]) info[1])[11] != 4 && ((int[]) info[1])[11] != 5) {
				if ((((int[]) info[1])[20] & 0x20000) != 0) {
					a(info, 4, false);
				} else {
					a(info, 5, false);
				}
			}
		}
	}
	
	/**
	 * Slot values in info[2] are stored plus 100; e.g. 103 starts the search at slot 4, and if
	 * slots 4 and 5 hold 0 and slot 6 holds 2, it stores 106. At least one of the nine counts must
	 * be 1 or more, or the search never ends.
	 */
	private static void m(Object[] info) {
		int initRot = ((int[]) info[2])[((int[]) info[4])[6]] - 100;
		int next;
		// skip to the next slot that still has a positive count
		for (next = (initRot + 1) % 9; ((int[][]) info[17])[((int[]) info[4])[6]][next] < 1; next = (next + 1) % 9) {
		}
		((int[]) info[2])[((int[]) info[4])[6]] = next + 100;
	}
	
	private static void h(Object[] info, int ext) {
		((int[]) info[4])[2] += ext;
		((int[]) info[4])[3] += ext;
	}
	
	/**
	 * A value of -1 means no command; a send sets m to 2000, which blocks further sends until m is
	 * back to zero or below.
	 */
	private static void c_4(int cmd) {
		if (e.c_2() != 0 && m <= 0) {
			if (cmd != -1) {
				e.b_6(cmd);
				m = 2000;
			}
		}
	}
	
	/**
	 * Returns 112 in mode 2; when int slot 5 is 0 or 100, the lookup by slot 21 (which must be 0
	 * to 9) gives 111 only for index 0, and every other index, like every other case, gives -1.
	 */
	private static int g_2(Object[] info) {
		int res = -1;

		if (((int[]) info[4])[22] == 2) {
			res = 112;
		} else if (((int[]) info[4])[5] == 0 || ((int[]) info[4])[5] == 100) {
			int[] commands = {111, -2, -2, -2, -2, -2, -2, -2, -2, -2};
			res = commands[((int[]) info[4])[21]];
		}

		if (res == -2) res = -1;
		return res;
	}

	/**
	 * Mode 2 only counts living entries of type 1: none calls f(info, 4), exactly one calls
	 * f(info, 3), and more does nothing.
	 */
	private static void c(Object[] info, boolean flag) {
		if (((int[]) info[4])[22] == 2) {
			int live = 0;
			for (int idx = 0; idx < ((Vector) info[7]).size(); idx++) {
				Object[] entry;
				if ((entry = (Object[]) ((Vector) info[7]).elementAt(idx)) != null && ((int[]) entry[1])[17] > 0
						&& ((int[]) entry[1])[0] == 1) {
					live++;
				}
			}
			if (live == 0) f(info, 4);
			else if (live == 1) f(info, 3);
			return;
		}
		
		boolean emp = true;
		for (int idx = 0; idx < ((Vector) info[7]).size(); idx++) {
			Object[] entry;
			if ((entry = (Object[]) ((Vector) info[7]).elementAt(idx)) == null) continue;
			if (((int[]) entry[1])[0] == 1 && ((int[]) entry[1])[17] > 0) emp = false;
		}
		// With no living type-1 entry, the total in slot 2 is zeroed before f(info, 4) so no award
		// is computed.
		if (emp) {
			((int[]) info[4])[2] = 0;
			f(info, 4);
			return;
		}
		
		boolean ch = true;
		for (int idx = 0; idx < ((Vector) info[7]).size(); idx++) {
			Object[] entry;
			if ((entry = (Object[]) ((Vector) info[7]).elementAt(idx)) == null) continue;
			if (((int[]) entry[1])[1] > 0 && ((int[]) entry[1])[17] > 0) ch = false;
		}
		if (ch || flag) {
			// max(1, ...) keeps the division defined when slot 4 is zero; e.g. 1200 and 4 give
			// 300, while 1200 and 0 give 1200, capped at 500.
			int count = Math.min(500, ((int[]) info[4])[2] / Math.max(1, ((int[]) info[4])[4]) * 500 / 500);
			h(info, count);
			info[5] = h.a(e.a(e.a_8(99), new String[]{String.valueOf(count)}), (Object[]) info[8], ((int[]) info[4])[19] - 4);
			f(info, 5);
			// The counter in slot 24 goes up once per award and stops at 4.
			if (((int[]) info[4])[24] < 4) ((int[]) info[4])[24]++;
		}
	}

	private static void n(Object[] info) {
		info[11] = null;
		info[10] = null;
		info[16] = null;
	}
	
	/**
	 * Any read error ends loading quietly, leaving the rest of the table at zero; with no stored
	 * data, all values stay zero.
	 */
	public static void a_17(Object[] dcw) {
		dcw[1] = new boolean[1];
		
		b_6 = new int[5];
		String[][] texts = d.a_6.a_4();
		b_6[0] = texts.length;
		b_6[1] = 1;
		
		a_11 = new int[b_6[0]][6][b_6[1]];
		
		try {
			byte[] data;
			if ((data = e.a("hs")) != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				
				for (int lvl = 0; lvl < b_6[0]; lvl++) {
					for (int rank = 0; rank < 5; rank++) {
						for (int col = 0; col < b_6[1]; col++) {
							a_11[lvl][rank][col] = dis.readInt();
						}
					}
				}
				dis.close();
				bais.close();
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * Screen 0, the level list, is used only when there are several levels and mode is not 1; the
	 * result is true for every mode except 1 and 2.
	 */
	private static boolean a_18(Object[] dcw, int modeIdx) {
		((boolean[]) dcw[1])[0] = modeIdx == 1;
		if (b_6[0] != 1 && !((boolean[]) dcw[1])[0]) {
			b_6[3] = 0;
		} else {
			b_6[3] = 1;
		}
		return (modeIdx != 2) && (modeIdx != 1);
	}
	
	/**
	 * Screens are built on the first call; a screen change fills screen 1 for the selected level,
	 * and later calls pass the key to the current screen.
	 */
	private static int d_4(Object[] dcw, int key) {
		d.b_3 = true;
		int c = 0;
		if (((h[]) dcw[3]) == null) o(dcw);
		
		if (((h) dcw[2]) != ((h[]) dcw[3])[b_6[3]]) {
			dcw[2] = ((h[]) dcw[3])[b_6[3]];
			if (b_6[3] == 1) {
				if (!((boolean[]) dcw[1])[0] && b_6[0] > 1) {
					((int[]) dcw[0])[1] = 0;
				} else {
					((int[]) dcw[0])[1] = -7;
				}
				((h) dcw[2]).a(a_10[b_6[2]][0], (Image) null, 1);
				
				String content = "";
				for (int rank = 1; rank <= 5; rank++) {
					content = content + a_19(b_6[2], rank);
					// The separator is a backslash followed by n as two characters, not a newline.
					if (rank < 5) content = content + "\\n";
				}
				((h) dcw[2]).a(0, 1, content, (Image[]) null, -1);
				
				((h) dcw[2]).b(e.d_3(), e.a());
			}
			((h) dcw[2]).a_3();
		} else {
			int[] t;
			if ((t = ((h) dcw[2]).a_4(key)) != null) {
				c = 0;
				if (t[0] == 0) {
					if (t[1] == 5) {
						b_6[3] = ((int[]) dcw[0])[b_6[3]];
						// A back target of -7 means leaving: it returns 1 and drops both screens,
						// so the next call rebuilds them.
						if (b_6[3] == -7) {
							c = 1;
							dcw[2] = null;
							dcw[3] = null;
						}
					}
				} else if (t[0] == 1 && b_6[3] == 0) {
					b_6[2] = t[1];
					b_6[3] = 1;
				}
			}
		}
		return c;
	}
	
	/**
	 * Builds one line, e.g. rank 2 gives "2. " then the text for a_11[b_6[2]][1][0] and a trailing
	 * space.
	 */
	private static String a_19(int lvl, int rank) {
		String res = "";
		res += rank + ". ";
		for (int col = 0; col < 1; col++) {
			res += d.a_6.a(a_11[b_6[2]][rank - 1][0]);
			if (rank != 0) {
				res += " ";
			}
		}
		return res;
	}
	
	/**
	 * Writes in the same nested order that a_17 reads, so the two stay compatible; errors are
	 * ignored.
	 */
	private static void b() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int lvl = 0; lvl < b_6[0]; lvl++) {
				for (int rank = 0; rank < 5; rank++) {
					for (int col = 0; col < b_6[1]; col++) {
						dos.writeInt(a_11[lvl][rank][col]);
					}
				}
			}
			e.a("hs", baos.toByteArray());
			
			dos.close();
			baos.close();
		} catch (Exception ex) {}
	}
	
	private static void o(Object[] dcw) {
		a_10 = d.a_6.a_4();
		
		dcw[3] = new h[2];
		dcw[0] = new int[2];
		
		// The level list is built only for more than one level; its back target -7 makes back on
		// it exit.
		if (b_6[0] != 1) {
			((h[]) dcw[3])[0] = new h();
			
			((int[]) dcw[0])[0] = -7;
			
			((h[]) dcw[3])[0].a(0, b_6[0], 0);
			((h[]) dcw[3])[0].a(e.a_8(39), (Image) null, 1);
			
			for (int lvl = 0; lvl < b_6[0]; lvl++) {
				((h[]) dcw[3])[0].a(lvl, 0, a_10[lvl][0], (Image[]) null, lvl);
			}
			
			((h[]) dcw[3])[0].a(0, 0);
			((h[]) dcw[3])[0].a(5, 1);
			
			((h[]) dcw[3])[0].b(e.d_3(), e.a());
		}
		
		((h[]) dcw[3])[1] = new h();
		((h[]) dcw[3])[1].a(1, 1, 0);
		((h[]) dcw[3])[1].a(5, 1);
	}
	
	/**
	 * Loads the buffer once into slot 7; later calls reuse it.
	 */
	private static byte[] a_20(Object[] u) {
		if (((byte[]) u[7]) == null) {
			u[7] = e.a_4(((int[]) u[10])[0]);
			e.d();
		}
		return ((byte[]) u[7]);
	}
	
	private static boolean b_8(Object[] u, int slot) {
		if (slot < ((int[]) u[10])[3]) return true;
		else return false;
	}
	
	/**
	 * Each of the set records takes five bytes, a big-endian int then a type byte, so set 2 moves
	 * offset by 10. Results come back through one-element arrays: one a if any type is 2 or 3,
	 * otherwise images for types 0 and 1, and both stay null if every index is -1.
	 */
	private static int a(byte[] data, int offset, int set, Image[][] images, a[] anims) {
		images[0] = null;
		anims[0] = null;
		int[] indices = new int[set];
		byte[] types = new byte[set];
		boolean f1 = false, f2 = false;
		
		for (int n = 0; n < set; n++) {
			indices[n] = ((data[offset++] & 0xff) << 24) | ((data[offset++] & 0xff) << 16) | ((data[offset++] & 0xff) << 8) | (data[offset++] & 0xff);
			f1 |= indices[n] != -1;
			types[n] = data[offset++];
			f2 |= types[n] == 2 || types[n] == 3;
		}
		
		if (f1) {
			if (f2) {
				anims[0] = new a(a.a(indices, false), true);
			} else {
				images[0] = new Image[set];
				for (int n = 0; n < set; n++) {
					Image img = null;
					if (types[n] == 0) img = e.a_6(indices[n]);
					else if (types[n] == 1) img = a.a(indices[n], 0, 65536);
					images[0][n] = img;
				}
			}
		}
		
		return offset;
	}
	
	/**
	 * Reads a count byte then that many bytes, mapping 255 to -1, e.g. bytes 3, 5, 255, 7 become
	 * {5, -1, 7}.
	 */
	private static void i(Object[] u, int id) {
		byte[] data = a_20(u);
		int offset = ((short[]) u[2])[((int[]) u[10])[3] + (id - ((int[]) u[10])[4])];
		int size, n;
		short[] table = new short[size = data[offset++] & 0xFF];
		for (n = 0; n < size; n++) {
			table[n] = (short) (data[offset++] & 0xFF);
			if (table[n] == 255) table[n] = -1;
		}
		((short[][]) u[13])[id - ((int[]) u[10])[4]] = table;
	}
	
	private static void j(Object[] u, int id) {
		byte[] data = a_20(u);
		// Offsets for these records come after u[10][3] and u[10][5] entries in the offset table.
		int offset = ((short[]) u[2])[((int[]) u[10])[3] + ((int[]) u[10])[5] + (id - ((int[]) u[10])[6])];
		short[] s = new short[2];
		s[0] = (short) (data[offset++] & 0xFF);
		s[1] = (short) (data[offset] & 0xFF);
		if (s[0] == 255) s[0] = -1;
		if (s[1] == 255) s[1] = -1;
		((short[][]) u[14])[id - ((int[]) u[10])[6]] = s;
	}

	/**
	 * u[5] is a history stack whose depth is u[10][7]; -2 runs the first action in u[3], and -3
	 * pops back to the saved slot.
	 */
	private static void k(Object[] u, int action) {
		
		short savedSlot = -1;
		
		if (((int[]) u[10])[7] > 0) {
			savedSlot = ((short[]) u[5])[((int[]) u[10])[7] - 1];
		}
		
		if (action != -1) {
			if (action == -2) {
				if (((short[]) u[3]) != null && ((short[]) u[3]).length > 0) {
					k(u, ((short[]) u[3])[0]);
				}
			} else {
				if (action == -3) {
					((boolean[]) u[0])[0] = false;
					((int[]) u[10])[2] = savedSlot;
					((int[]) u[10])[7]--;
				} else if (action >= 0) {
					short op;
					if ((op = ((short[]) u[1])[action]) != -1) {
						((boolean[]) u[0])[0] = true;
						
						((int[]) u[10])[2] = op;
						
						if (b_8(u, ((int[]) u[10])[1])) {
							((byte[]) u[9])[((int[]) u[10])[1]] = (byte) (((h) u[11]).b());
						}
						
						// Going to the slot on top of the history counts as going back, so it pops
						// instead of pushing, and it pushes only when u[0][1] is set.
						if (savedSlot == op) {
							((boolean[]) u[0])[0] = false;
							((int[]) u[10])[7]--;
						} else if (((boolean[]) u[0])[1]) {
							((short[]) u[5])[((int[]) u[10])[7]++] = (short) ((int[]) u[10])[1];
						}
					}
					
					int a = action, b = ((int[]) u[10])[1];
					Object[] sub = (Object[]) u[16];
					switch (a) {
					case 1:
						((boolean[]) sub[3])[4] = true;
						break;
					case 2:
						e(sub, a);
						break;
					case 4:
						((boolean[]) sub[3])[2] = !((boolean[]) sub[3])[2];
						b((Object[]) sub[16], ((boolean[]) sub[3])[2]);
						break;
					case 5:
						d.a_6.a_5 = true;
						break;
					case 14: {
						Object[] target = (Object[]) sub[16];
						((int[]) target[4])[1] = 0;
						d.a_6.a();
						((boolean[]) target[3])[1] = true;
						((boolean[]) target[3])[2] = true;
						((boolean[]) sub[3])[8] = true;
						break;
					}
					case 15:
						e(sub, a);
						break;
					case 16:
					case 49: {
						// Action 49 reads field 1, action 16 field 2.
						int field = a == 49 ? 1 : 2;
						int value;
						e.c(value = ((h) sub[5]).a_5(field));
						e.a_3(value);
						e.a_9(65540, 1);
						break;
					}
					case 19:
						n((Object[]) sub[16]);
						break;
					case 21: {
						Object[] target = (Object[]) sub[16];
						if (((int[][]) target[17])[((int[]) target[4])[6]][((int[]) target[2])[((int[]) target[4])[6]] - 100] <= 0) {
							m(target);
						}
						((boolean[]) sub[3])[8] = true;
						((boolean[]) target[3])[0] = true;
						break;
					}
					case 42: {
						Object[] target = (Object[]) sub[16];
						((String[]) target[6])[0] = ((h) sub[5]).a_6(2);
						((String[]) target[6])[1] = ((h) sub[5]).a_6(3);
						((String[]) target[6])[2] = ((h) sub[5]).a_6(4);
						((String[]) target[6])[3] = ((h) sub[5]).a_6(5);
						
						int[] nameTexts = {85, 86, 87, 88};
						for (int n = 0; n < 4; n++) {
							// Names that are empty or a single space get the default text for
							// their position.
							if (((String[]) target[6])[n].length() < 1 || ((String[]) target[6])[n].equals(" ")) {
								((String[]) target[6])[n] = e.a_8(nameTexts[n]);
							}
						}
						for (int n = 0; n < 4; n++) {
							for (int n2 = n + 1; n2 < 4; n2++) {
								// E.g. names A, A, B, A become A, A(2), B, A(4).
								if (((String[]) target[6])[n].equals(((String[]) target[6])[n2])) { // duplicate names get a numbered suffix
									StringBuffer buf = new StringBuffer();
									((String[]) target[6])[n2] = buf.append(((String[]) target[6])[n2]).append("(").append(n2 + 1).append(")").toString();
								}
							}
						}
						
						((int[]) target[4])[8] = 2 + ((h) sub[5]).a_5(1);
						break;
					}
					case 52:
						i(sub);
						break;
					case 53:
						g(sub);
						a(true);
						break;
					case 54:
						g(sub);
						a(false);
						break;
					default:
						break;
					}
					
					switch (b) {
					case 10: case 11: case 12:
					case 65540: case 65541: case 65542:
					case 65545:
						e(sub, a);
						break;
					default:
					}
					
					// Action 52 closes every slot below u[10][3], keeps the old current slot as
					// target if none was set, then clears the current slot.
					if (action == 52) {
						int slot = ((int[]) u[10])[3];
						while (--slot >= 0) l(u, slot);
						if (((int[]) u[10])[2] == -1) ((int[]) u[10])[2] = ((int[]) u[10])[1];
						((int[]) u[10])[1] = -1;
						((boolean[]) u[0])[2] = false;
						u[11] = null;
					}
				}
			}
		}
	}
	
	/**
	 * Empty slots are skipped, so closing a slot twice is harmless.
	 */
	private static void l(Object[] u, int slot) {
		if (((h[]) u[15])[slot] != null) {
			((h[]) u[15])[slot].b_4();
			((h[]) u[15])[slot] = null;
		}
	}
	
}
