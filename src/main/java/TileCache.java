/* Tile cache: a wrapped off-screen image one tile wider and taller than the view (plus one),
 * with the sprite id last drawn into each tile slot. */
import javax.microedition.lcdui.*;

public class TileCache {
	// tile width and height in px, and the view height
	int a, b, c;
	// [cacheRows][cacheCols]: sprite id last drawn in each slot, -1 = none yet
	int[][] a_3;
	// the cache image (cacheCols*a by cacheRows*b) and its Graphics
	Image a_4;
	Graphics a_6;
	// the sprite loader
	Object[] a_5;

	// cols and rows (the map size) are not needed: the cache only covers the view.
	TileCache(int tileW, int tileH, int cols, int rows, int viewW, int viewH, Object[] loader) {
		a = tileW;
		b = tileH;
		c = viewH;
		a_5 = loader;
		a_3 = new int[viewH / tileH + 2][viewW / tileW + 2];
		for (int i = 0; i < a_3.length; i++)
			for (int j = 0; j < a_3[i].length; j++)
				a_3[i][j] = -1;
		a_4 = Image.createImage(a_3[0].length * tileW, a_3.length * tileH);
		a_6 = a_4.getGraphics();
	}
}
