/*
 * Draws the visible part of a byte tile map into a cached off-screen tile grid, redrawing a cache
 * slot only when the tile stored for it changes. The single method takes an Object[] whose slots
 * hold the scroll window (int[] at 4), the cell grid (byte[][] at 10), the cache (c at 11), a
 * sprite source (16) and a per-cell-type table (int[][] at 18, column 0 the tile, column 1 flag
 * bits). Cells flagged with 128 get edge or corner frames chosen from the flags of their four
 * neighbours.
 */
import javax.microedition.lcdui.Graphics;

public class DCWet extends d  {
 private Object[] c;
    /**
     * Cell width in pixels; columns and x positions are j * h_3.
     */
    private static int h_3 = 8;
    /**
     * Cell height in pixels; rows and y positions are i * DCWet.i.
     */
    private static int i = 8;
    
    private static int l;
       /**
        * The int[] at element[4] is used as x offset [17], y offset [18], view width [19] and view
        * height [20].
        */
       private static void l( Object[] element) {
        // Rows run from the first row under the y offset to one past the last, clamped to the
        // grid; e.g. offset 20 and height 64 give rows 2 up to, but not including, min(rows, 11).
        for (int i = ((int[]) element[4])[18] / DCWet.i; i < Math.min(((byte[][]) element[10]).length, 1 + (((int[]) element[4])[18] + ((int[]) element[4])[20]) / DCWet.i); i++) {
            for (int j = ((int[]) element[4])[17] / h_3; j < Math.min(((byte[][]) element[10])[0].length, 1 + (((int[]) element[4])[17] + ((int[]) element[4])[19]) / h_3); j++) {
                byte cell = ((byte[][]) element[10])[i][j];
                int x1 = j * h_3;
                int y1 = i * DCWet.i;
                // A tile of -1 means the cell type draws nothing, and its cache slot is left
                // unchanged.
                if (((int[][]) element[18])[cell][0] != -1) {
                    int x3 = x1 - ((int[]) element[4])[17];
                    int y3 = y1 - ((int[]) element[4])[18];
                    // Flips y so that row 0 sits at the bottom of the view: y3 is measured up from
                    // the lower edge.
                    y3 = ((int[]) element[4])[20] - DCWet.i - y3;
                    int cx = x3 + h_3 / 2;
                    int cy = y3 + DCWet.i / 2;
                    // The sprite's box from a_3 is placed around the cell centre: [0] and [1] are
                    // the offsets back from the centre, [2] and [3] the extent.
                    a bounds = a_5((Object[]) element[16], ((int[][]) element[18])[cell][0]);
                    int rect_x1 = cx - bounds.a_3[0];
                    int rect_x2 = rect_x1 + bounds.a_3[2];
                    int rect_y1 = cy - bounds.a_3[1];
                    int rect_y2 = rect_y1 + bounds.a_3[3];
                    // stop once a tile falls outside the visible area
                    if (rect_x1 > ((int[]) element[4])[19] || rect_x2 < 0) return;
                    if (rect_y2 < 0 || rect_y1 > ((int[]) element[4])[20]) return;
                    c tiles = (c) element[11];
                    int tile = ((int[][]) element[18])[cell][0];
                    int baseTile = ((int[][]) element[18])[0][0];
                    // The +1 shift and modulo wrap the map onto the cache grid; with 20 cache
                    // columns, j = 19 maps to slot 0.
                    int cellX = (j + 1) % tiles.a_3[0].length;
                    int cellY = (i + 1) % tiles.a_3.length;
                    // redraw only when the cached tile changed
                    if (tiles.a_3[cellY][cellX] != tile) {
                        // The slot is recorded before anything is drawn, so it keeps the new tile
                        // even when the sprite turns out to be null.
                        tiles.a_3[cellY][cellX] = tile;
                        // Draw point is the centre of the cache slot; y is flipped against the
                        // cache image height, the same way as y3.
                        int x = cellX * tiles.a + tiles.a / 2;
                        int py = cellY * tiles.b + tiles.b / 2;
                        // The tile of cell type 0 is drawn first as a backdrop, with a_5 turned
                        // off only for that call.
                        if (baseTile != -1) {
                            a base = a_5(tiles.a_5, baseTile);
                            base.a_5 = false;
                            base.a(tiles.a_6, x, tiles.a_4.getHeight() - py);
                            base.a_5 = true;
                        }
                        a sprite = a_5(tiles.a_5, tile);
                        Graphics graphics = tiles.a_6;
                        int n = tiles.a_4.getHeight() - py;
                        if (sprite != null) {
                            // Flag 128 marks a cell drawn as edge frames; a neighbour counts below
                            // with flags 1|16|8, left with 1|16|4, above with 1|4|2 and right with
                            // 1|8|2.
                            if ((((int[][]) element[18])[cell][1] & 128) != 0) {
                                int drawn = 0;
                                // Corner cases come first: below plus left gives frame 1, below
                                // plus right 2, above plus left 5, above plus right 7; several may
                                // be drawn over each other.
                                if (j > 0 && (i < ((byte[][]) element[10]).length - 1) && ((((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 8) != 0) && ((((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 4) != 0)) {
                                    sprite.b(1);
                                    sprite.a(graphics, x, n);
                                    drawn = 1;
                                }
                                if (j < ((byte[][]) element[10])[i].length - 1 && (i < ((byte[][]) element[10]).length - 1) && ((((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 8) != 0) && ((((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 8) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 2) != 0)) {
                                    sprite.b(2);
                                    sprite.a(graphics, x, n);
                                    drawn = 1;
                                }
                                if (j > 0 && i > 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 4) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 2) != 0) && ((((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 4) != 0)) {
                                    sprite.b(5);
                                    sprite.a(graphics, x, n);
                                    drawn = 1;
                                }
                                if (j < ((byte[][]) element[10])[i].length - 1 && i > 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 4) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 2) != 0) && ((((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 8) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 2) != 0)) {
                                    sprite.b(7);
                                    sprite.a(graphics, x, n);
                                    drawn = 1;
                                }
                                // Single-side frames apply only when no corner was drawn: above
                                // gives 6, below gives 1. These two are not exclusive, and neither
                                // one sets drawn.
                                if (i > 0 && drawn == 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 4) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 2) != 0)) {
                                    sprite.b(6);
                                    sprite.a(graphics, x, n);
                                }
                                if (i < ((byte[][]) element[10]).length - 1 && drawn == 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 8) != 0)) {
                                    sprite.b(1);
                                    sprite.a(graphics, x, n);
                                }
                                // Right (frame 4) is tested before left (frame 3), so a cell with
                                // matching neighbours on both sides gets only frame 4.
                                if (j < ((byte[][]) element[10])[i].length - 1 && drawn == 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 8) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 2) != 0)) {
                                    sprite.b(4);
                                    sprite.a(graphics, x, n);
                                } else if (j > 0 && drawn == 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 4) != 0)) {
                                    sprite.b(3);
                                    sprite.a(graphics, x, n);
                                }
                            } else {
                                // Plain cells are drawn once with a_5 off for the call, then it is
                                // set back to true.
                                sprite.a_5 = false;
                                sprite.a(graphics, x, n);
                                sprite.a_5 = true;
                            }
                        }
                    }
                }
            }
        }
    }
}
