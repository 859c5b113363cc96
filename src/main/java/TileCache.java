/* Tile cache: a wrapped off-screen image one tile wider and taller than the view (plus one),
 * with the sprite id last drawn into each tile slot. */
import javax.microedition.lcdui.*;

public class TileCache {
	// tile width and height in px, and the view height
	int tileWidth, tileHeight, viewHeight;
	// [cacheRows][cacheCols]: sprite id last drawn in each slot, -1 = none yet
	int[][] slotIds;
	// the cache image (cacheCols*tileWidth by cacheRows*tileHeight) and its Graphics
	Image image;
	Graphics graphics;
	// the sprite loader
	Object[] loader;

	// cols and rows (the map size) are not needed: the cache only covers the view.
	TileCache(int tileW, int tileH, int cols, int rows, int viewW, int viewH, Object[] loader) {
		tileWidth = tileW;
		tileHeight = tileH;
		viewHeight = viewH;
		this.loader = loader;
		slotIds = new int[viewH / tileH + 2][viewW / tileW + 2];
		for (int i = 0; i < slotIds.length; i++)
			for (int j = 0; j < slotIds[i].length; j++)
				slotIds[i][j] = -1;
		image = Image.createImage(slotIds[0].length * tileW, slotIds.length * tileH);
		graphics = image.getGraphics();
	}
}
