/*
 * The MIDlet and the static platform helpers: screen size, key and command mapping, resources by
 * id (classpath files named by the decimal id), texts by id (one UTF-8 line per id in resource
 * 65536), record stores, and sound through javax.microedition.media, which carries on silently
 * where the device has no audio.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class e extends MIDlet {

	/** The running MIDlet, for notifyDestroyed. */
	static e a_5;
	/** Texts by id, read once from resource 65536. */
	private static String[] b_2;
	/** Registered commands in order; the index is the soft-key position. */
	private static Vector c_3 = new Vector();
	/** Sound level 0 (off) to 5. */
	private static int d_2 = 3;
	/** The music player and the effect player. */
	private static Player e_2, f_2;
	/** The music asked for last, 0 after a stop: switching the sound on starts it. */
	private static int g_2;

	protected void startApp() {
		if (a_5 == null) {
			a_5 = this;
			new DCWet();
			GameCanvas.game.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(GameCanvas.game);
			new Thread(GameCanvas.game).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		g();
		f();
	}

	// screen height
	static int a() {
		return GameCanvas.game.getHeight();
	}

	// screen width
	static int d_3() {
		return GameCanvas.game.getWidth();
	}

	// height of the soft-key bar, a line of the default font
	static int b_3() {
		return javax.microedition.lcdui.Font.getDefaultFont().getHeight() + 4;
	}

	// maps a raw key code to the digit code of its game action; digits and unknown codes stay
	static int a_7(int key) {
		if (key >= 48 && key <= 57) return key;
		try {
			switch (GameCanvas.game.getGameAction(key)) {
				case 1: return 50;
				case 6: return 56;
				case 2: return 52;
				case 5: return 54;
				case 8: return 53;
			}
		} catch (Exception ex) {}
		return key;
	}

	// position of command id among the registered ones; 0 is the left soft key, -1 unknown
	static int b_4(int id) {
		for (int n = 0; n < c_3.size(); n++) {
			if (((Command) c_3.elementAt(n)).getPriority() == id) return n;
		}
		return -1;
	}

	// id of the command registered at soft position n (0 left, 1 right), -1 where there is none
	static int c_5(int n) {
		return n < c_3.size() ? ((Command) c_3.elementAt(n)).getPriority() : -1;
	}

	// setting i, read from line i of the texts; null when that line is empty (16 enables cheats)
	static Object c_4(int i) {
		String s = a_8(i);
		return s.length() > 0 ? s : null;
	}

	// text by id; ids without a line (such as -2) give ""
	static String a_8(int id) {
		if (b_2 == null) {
			Vector lines = new Vector();
			byte[] data = a_4(65536);
			try {
				String all = new String(data, "UTF-8");
				int start = 0, end;
				while ((end = all.indexOf('\n', start)) != -1) {
					lines.addElement(all.substring(start, end));
					start = end + 1;
				}
				lines.addElement(all.substring(start));
			} catch (Exception ex) {}
			b_2 = new String[lines.size()];
			lines.copyInto(b_2);
		}
		return id >= 0 && id < b_2.length ? b_2[id] : "";
	}

	// puts args[k] in place of %k
	static String a(String fmt, String[] args) {
		StringBuffer out = new StringBuffer();
		for (int n = 0; n < fmt.length(); n++) {
			char ch = fmt.charAt(n);
			if (ch == '%' && n + 1 < fmt.length() && fmt.charAt(n + 1) - '0' >= 0 && fmt.charAt(n + 1) - '0' < args.length) {
				out.append(args[fmt.charAt(++n) - '0']);
			} else {
				out.append(ch);
			}
		}
		return out.toString();
	}

	// registers command id, labelled with text id; p is unused, the id is kept as the priority
	static void b(int id, int p) {
		Command cmd = new Command(a_8(id), Command.SCREEN, id);
		c_3.addElement(cmd);
		GameCanvas.game.addCommand(cmd);
	}

	static void c() {
		for (int n = 0; n < c_3.size(); n++) {
			GameCanvas.game.removeCommand((Command) c_3.elementAt(n));
		}
		c_3.removeAllElements();
	}

	static void a_11(String s) {
		GameCanvas.game.setTitle(s);
	}

	static DataInputStream a(int id) {
		return new DataInputStream(new ByteArrayInputStream(a_4(id)));
	}

	// the whole resource id, or null when there is none
	static byte[] a_4(int id) {
		try {
			InputStream in = e.class.getResourceAsStream("/" + id);
			if (in == null) return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (Exception ex) {
			return null;
		}
	}

	static Image a_6(int id) {
		byte[] data = a_4(id);
		return Image.createImage(data, 0, data.length);
	}

	static void d() {
		System.gc();
	}

	// the first record of store rs, or null
	static byte[] a(String rs) {
		try {
			RecordStore store = RecordStore.openRecordStore(rs, false);
			byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
			store.closeRecordStore();
			return data;
		} catch (Exception ex) {
			return null;
		}
	}

	// writes b as the first record of rs; i is the record's index from 0
	static void a(String rs, byte[] b, int i) {
		try {
			RecordStore store = RecordStore.openRecordStore(rs, true);
			if (store.getNumRecords() > i) store.setRecord(i + 1, b, 0, b.length);
			else store.addRecord(b, 0, b.length);
			store.closeRecordStore();
		} catch (Exception ex) {}
	}

	static void a(String rs, byte[] b) {
		a(rs, b, 0);
	}

	static int c_2() {
		return d_2;
	}

	static void a_3(int lvl) {
		d_2 = lvl;
	}

	// sets the volume of the playing sounds, 20 per level
	static void c(int lvl) {
		if (e_2 == null && g_2 != 0) e_2 = h(g_2, -1);
		try {
			((VolumeControl) e_2.getControl("VolumeControl")).setLevel(lvl * 20);
		} catch (Throwable ex) {}
		try {
			((VolumeControl) f_2.getControl("VolumeControl")).setLevel(lvl * 20);
		} catch (Throwable ex) {}
	}

	// mode 0 loops id as the music; mode 1 plays it once beside the music, as a preview
	static void a_9(int id, int mode) {
		if (mode != 0) {
			b_6(id);
			return;
		}
		g();
		g_2 = id;
		c(d_2);
	}

	static void b_6(int id) {
		f();
		f_2 = h(id, 1);
		c(d_2);
	}

	static void g() {
		try {
			e_2.close();
		} catch (Throwable ex) {}
		e_2 = null;
		g_2 = 0;
	}

	static void f() {
		try {
			f_2.close();
		} catch (Throwable ex) {}
		f_2 = null;
	}

	// starts a player on resource id; null while the sound is off or where the device cannot play
	private static Player h(int id, int count) {
		if (d_2 == 0) return null;
		try {
			Player p = Manager.createPlayer(new ByteArrayInputStream(a_4(id)), "audio/x-wav");
			p.realize();
			p.setLoopCount(count);
			p.start();
			return p;
		} catch (Throwable ex) {
			return null;
		}
	}
}
