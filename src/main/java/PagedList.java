/*
 * Static state of the paged list screen 23: the list widget, the two fixed panels, the pages
 * and the selected one, the page count, the arrow images and the running time of their pulse.
 */
import javax.microedition.lcdui.Image;

public class PagedList {

	static Menu a;
	static Menu b_3;
	static Menu c_2;
	static int[] a_3;
	/** Mode: 0 or more shows the list, -1 and -2 the panels. */
	static int a_5;
	static int b;
	/** Page count. */
	static int f;
	/** Running time in ms. */
	static int d_2;
	static Image a_7;
	static Image b_4;
}
