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
	static GameCanvas game;
	/** Set to ask for a repaint outside the loop's own. */
	static boolean repaintRequested;
	/** Quit requested. */
	boolean quit;
	/** Clock of the last tick, in ms. */
	long lastTick;

	GameCanvas() {
		game = this;
		setCommandListener(this);
	}

	public abstract void draw(Graphics graphics);

	public abstract void input(int key, int type);

	public abstract void message(int message);

	public abstract String[][] scoreTableNames();

	public abstract String scoreText(int i);

	public abstract void tick();

	// restarts the tick clock, so that time spent paused is not played
	void restartClock() {
		lastTick = System.currentTimeMillis();
	}

	protected void paint(Graphics graphics) {
		draw(graphics);
	}

	// a raw soft key (-6 left, -7 right) with a command registered at its position is that command
	protected void keyPressed(int key) {
		int id = key == -6 || key == -7 ? e.commandAt(-6 - key) : -1;
		if (id != -1) input(id, 3);
		else input(key, 0);
	}

	protected void keyReleased(int key) {
		input(key, 1);
	}

	public void commandAction(Command command, Displayable displayable) {
		input(command.getPriority(), 3);
	}

	protected void hideNotify() {
		message(1);
	}

	public void run() {
		restartClock();
		while (!quit) {
			tick();
			repaintRequested = false;
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(20);
			} catch (InterruptedException ex) {}
		}
		e.midlet.notifyDestroyed();
	}
}
