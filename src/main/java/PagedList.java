/*
 * Static state of the paged list screen 23: the list widget, the two fixed panels, the pages
 * and the selected one, the page count, the arrow images and the running time of their pulse.
 */
import javax.microedition.lcdui.Image;

public class PagedList {

	static Menu list;
	static Menu firstPanel;
	static Menu secondPanel;
	static int[] pages;
	/** Mode: 0 or more shows the list, -1 and -2 the panels. */
	static int mode;
	static int page;
	/** Page count. */
	static int pageCount;
	/** Running time in ms. */
	static int pulseTime;
	static Image leftArrow;
	static Image rightArrow;
}
