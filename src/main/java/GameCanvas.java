/*
 * The game canvas, base of DCWet: hands paint, keys, commands and hideNotify to DCWet's methods
 * and runs the game loop thread until quit is requested.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas extends Canvas implements CommandListener, Runnable {

	/** The running game. */
	static GameCanvas a_6;
	/** Set to ask for a repaint outside the loop's own. */
	static boolean b_3;
	/** Quit requested. */
	boolean a_5;
	/** Clock of the last tick, in ms. */
	long e_2;

	GameCanvas() {
		a_6 = this;
		setCommandListener(this);
	}

	public abstract void a(Graphics graphics);

	public abstract void a(int key, int type);

	public abstract void b(int message);

	public abstract String[][] a_4();

	public abstract String a(int i);

	public abstract void c();

	// restarts the tick clock, so that time spent paused is not played
	void a() {
		e_2 = System.currentTimeMillis();
	}

	protected void paint(Graphics graphics) {
		a(graphics);
	}

	// a raw soft key (-6 left, -7 right) with a command registered at its position is that command
	protected void keyPressed(int key) {
		int id = key == -6 || key == -7 ? e.c_5(-6 - key) : -1;
		if (id != -1) a(id, 3);
		else a(key, 0);
	}

	protected void keyReleased(int key) {
		a(key, 1);
	}

	public void commandAction(Command command, Displayable displayable) {
		a(command.getPriority(), 3);
	}

	protected void hideNotify() {
		b(1);
	}

	public void run() {
		a();
		while (!a_5) {
			c();
			b_3 = false;
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {}
		}
		e.a_5.notifyDestroyed();
	}
}
