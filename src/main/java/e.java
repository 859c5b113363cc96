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
import javax.microedition.lcdui.Canvas;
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
	static e midlet;
	/** Texts by id, read once from resource 65536. */
	private static String[] texts;
	/** Registered commands in order; the index is the soft-key position. */
	private static Vector commands = new Vector();
	/** Sound level 0 (off) to 5. */
	private static int soundLevel = 3;
	/** The music player and the effect player. */
	private static Player musicPlayer, effectPlayer;
	/** The music asked for last, 0 after a stop: switching the sound on starts it. */
	private static int musicId;

	protected void startApp() {
		if (midlet == null) {
			midlet = this;
			new DCWet();
			GameCanvas.game.setFullScreenMode(true);
			Display.getDisplay(this).setCurrent(GameCanvas.game);
			new Thread(GameCanvas.game).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		stopMusic();
		stopEffect();
	}

	static int screenHeight() {
		return GameCanvas.game.getHeight();
	}

	static int screenWidth() {
		return GameCanvas.game.getWidth();
	}

	// height of the soft-key bar, a line of the default font
	static int softKeyBarHeight() {
		return javax.microedition.lcdui.Font.getDefaultFont().getHeight() + 4;
	}

	// maps a raw key code to the digit code of its game action; digits and unknown codes stay
	static int gameKey(int key) {
		if (key >= 48 && key <= 57) return key;
		try {
			switch (GameCanvas.game.getGameAction(key)) {
				case Canvas.UP: return 50;
				case Canvas.DOWN: return 56;
				case Canvas.LEFT: return 52;
				case Canvas.RIGHT: return 54;
				case Canvas.FIRE: return 53;
			}
		} catch (Exception ex) {}
		return key;
	}

	// position of command id among the registered ones; 0 is the left soft key, -1 unknown
	static int commandPosition(int id) {
		for (int n = 0; n < commands.size(); n++) {
			if (((Command) commands.elementAt(n)).getPriority() == id) return n;
		}
		return -1;
	}

	// id of the command registered at soft position n (0 left, 1 right), -1 where there is none
	static int commandAt(int n) {
		return n < commands.size() ? ((Command) commands.elementAt(n)).getPriority() : -1;
	}

	// setting i, read from line i of the texts; null when that line is empty (16 enables cheats)
	static Object setting(int i) {
		String s = text(i);
		return s.length() > 0 ? s : null;
	}

	// text by id; ids without a line (such as -2) give ""
	static String text(int id) {
		if (texts == null) {
			Vector lines = new Vector();
			byte[] data = readResource(65536);
			try {
				String all = new String(data, "UTF-8");
				int start = 0, end;
				while ((end = all.indexOf('\n', start)) != -1) {
					lines.addElement(all.substring(start, end));
					start = end + 1;
				}
				lines.addElement(all.substring(start));
			} catch (Exception ex) {}
			texts = new String[lines.size()];
			lines.copyInto(texts);
		}
		return id >= 0 && id < texts.length ? texts[id] : "";
	}

	// puts args[k] in place of %k
	static String format(String fmt, String[] args) {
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
	static void addCommand(int id, int p) {
		Command cmd = new Command(text(id), Command.SCREEN, id);
		commands.addElement(cmd);
		GameCanvas.game.addCommand(cmd);
	}

	static void clearCommands() {
		for (int n = 0; n < commands.size(); n++) {
			GameCanvas.game.removeCommand((Command) commands.elementAt(n));
		}
		commands.removeAllElements();
	}

	static void setTitle(String s) {
		GameCanvas.game.setTitle(s);
	}

	static DataInputStream openResource(int id) {
		return new DataInputStream(new ByteArrayInputStream(readResource(id)));
	}

	// the whole resource id, or null when there is none
	static byte[] readResource(int id) {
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

	static Image loadImage(int id) {
		byte[] data = readResource(id);
		return Image.createImage(data, 0, data.length);
	}

	static void collectGarbage() {
		System.gc();
	}

	// the first record of store rs, or null
	static byte[] readRecord(String rs) {
		try {
			RecordStore store = RecordStore.openRecordStore(rs, false);
			byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
			store.closeRecordStore();
			return data;
		} catch (Exception ex) {
			return null;
		}
	}

	// writes b as record i of rs, counted from 0; added where the store holds fewer records
	static void writeRecord(String rs, byte[] b, int i) {
		try {
			RecordStore store = RecordStore.openRecordStore(rs, true);
			if (store.getNumRecords() > i) store.setRecord(i + 1, b, 0, b.length);
			else store.addRecord(b, 0, b.length);
			store.closeRecordStore();
		} catch (Exception ex) {}
	}

	static void writeRecord(String rs, byte[] b) {
		writeRecord(rs, b, 0);
	}

	static int getSoundLevel() {
		return soundLevel;
	}

	static void setSoundLevel(int lvl) {
		soundLevel = lvl;
	}

	// sets the volume of the playing sounds, 20 per level
	static void setVolume(int lvl) {
		if (musicPlayer == null && musicId != 0) musicPlayer = startPlayer(musicId, -1);
		try {
			((VolumeControl) musicPlayer.getControl("VolumeControl")).setLevel(lvl * 20);
		} catch (Throwable ex) {}
		try {
			((VolumeControl) effectPlayer.getControl("VolumeControl")).setLevel(lvl * 20);
		} catch (Throwable ex) {}
	}

	// mode 0 loops id as the music; mode 1 plays it once beside the music, as a preview
	static void play(int id, int mode) {
		if (mode != 0) {
			playEffect(id);
			return;
		}
		stopMusic();
		musicId = id;
		setVolume(soundLevel);
	}

	static void playEffect(int id) {
		stopEffect();
		effectPlayer = startPlayer(id, 1);
		setVolume(soundLevel);
	}

	static void stopMusic() {
		try {
			musicPlayer.close();
		} catch (Throwable ex) {}
		musicPlayer = null;
		musicId = 0;
	}

	static void stopEffect() {
		try {
			effectPlayer.close();
		} catch (Throwable ex) {}
		effectPlayer = null;
	}

	// starts a player on resource id; null while the sound is off or where the device cannot play
	private static Player startPlayer(int id, int count) {
		if (soundLevel == 0) return null;
		try {
			Player p = Manager.createPlayer(new ByteArrayInputStream(readResource(id)), "audio/x-wav");
			p.realize();
			p.setLoopCount(count);
			p.start();
			return p;
		} catch (Throwable ex) {
			return null;
		}
	}
}
