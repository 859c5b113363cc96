/*
 * Loads a level from a packed data stream into a shared Object[] state array, then draws a text
 * banner over it and moves the view across it. The static methods pass state almost only through
 * that array: slot 4 is an int table of counters and modes, slot 3 holds boolean flags, slot 7 the
 * object Vector, slot 10 the tile map and slot 16 a loader that is kept across loads. Loading runs
 * one step per call and the order matters. Step 0 resets the counters that step 1 reads, and step
 * 2 rewrites the map that step 1 builds. Banner and camera code later read those same slots.
 */
import java.io.DataInputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public class DCWet extends d {
    private boolean d_3;
    private int a_8;
    private int c_3;
    private Object[] f_3;
    /**
     * Starts at 500 and is overwritten during step 1 with the map's column count times h_3; for
     * example, 60 columns give 480.
     */
    private static int f_4 = 500;
    /**
     * Starts at 300 and is overwritten during step 1 with the map's row count times i.
     */
    private static int g_2 = 300;
    /**
     * Scale factor for columns, used only in the f_4 calculation; i, below, plays the same role
     * for rows.
     */
    private static int h_3 = 8;
    private static int i = 8;
    private static int k;

    // Loads the level in steps: 0 resets state, 1 reads the map and objects,
    // 2 registers resources, 3..23 report loading progress, 24 finishes.
    private static void a(Object[] level, int step, DataInputStream in) {
        // Step 0 clears per-load state so that a second load does not inherit counters, the object
        // numbering or the banner from the previous one.
        if (step == 0) {
            level[11] = null;
            ((int[]) level[4])[1] = 0;
            ((int[]) level[4])[2] = 0;
            ((int[]) level[4])[3] = 0;
            ((int[]) level[4])[4] = 0;
            ((int[]) level[4])[7] = 0;
            // Slot 13 is the camera's fallback target; it stays null after a reset until other
            // code sets it again.
            level[13] = null;
            level[14] = null;
            // Each of the four rows takes a copy of row 0 of slot 17, so all rows share row 0's
            // values except column 1, which is forced to 99.
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < ((int[][]) level[17])[0].length; col++) {
                    ((int[][]) level[17])[row][col] = ((int[][]) level[17])[0][col];
                }
                ((int[][]) level[17])[row][1] = 99;
                ((int[]) level[2])[row] = 101;
                ((int[]) level[0])[row] = 128;
                ((int[]) level[1])[row] = 0;
            }
            ((boolean[]) level[3])[0] = true;
            // Slot 4[8] caps how many type-1 objects step 1 keeps in mode 2, so only modes other
            // than 2 reset that cap to 10; in mode 2 the cap from the previous load is kept.
            if (((int[]) level[4])[22] != 2) {
                ((int[]) level[4])[8] = 10;
            }
            ((int[]) level[4])[12] = 0;
            // Flag 6 can become true only when the level index in slot 4[21] is 0, 3, 6 or 16 and
            // slot 4[23], which selects the flag column in step 1, is 0; in every other case it is
            // false.
            if (((int[]) level[4])[21] != 0 && ((int[]) level[4])[21] != 3 && ((int[]) level[4])[21] != 6
                    && ((int[]) level[4])[21] != 16) {
                if (((int[]) level[4])[21] == 31) {}
                ((boolean[]) level[3])[6] = false;
            } else if (((int[]) level[4])[23] == 0) {
                ((boolean[]) level[3])[6] = true;
                ((int[]) level[4])[11] = 0;
                ((boolean[]) level[3])[7] = false;
                // The level index picks the value stored in slot 4[10]; for example, index 3 gives
                // 4 and index 16 gives 9.
                if (((int[]) level[4])[21] == 0) {
                    ((int[]) level[4])[10] = 0;
                } else if (((int[]) level[4])[21] == 3) {
                    ((int[]) level[4])[10] = 4;
                } else if (((int[]) level[4])[21] == 6) {
                    ((int[]) level[4])[10] = 5;
                } else if (((int[]) level[4])[21] == 9) {
                    ((int[]) level[4])[10] = 6;
                } else if (((int[]) level[4])[21] == 10) {
                    ((int[]) level[4])[10] = 7;
                } else if (((int[]) level[4])[21] == 16) {
                    ((int[]) level[4])[10] = 9;
                } else if (((int[]) level[4])[21] == 31) {
                    ((int[]) level[4])[10] = 11;
                }
            } else {
                ((boolean[]) level[3])[6] = false;
            }
            level[12] = e.a_8(84);
            // Clearing slot 5 hides the banner, because the drawing method returns at once while
            // slot 5 is null.
            level[5] = null;
        } else if (step == 1) {
            // Any exception, including the unsupported-type error below, is caught and printed. In
            // that case the steps after the object loop are skipped, so f_4, g_2 and slot 10's
            // dependants may be left from an earlier level.
            try {
                // The stream is read strictly in sequence, so every object case below must consume
                // exactly its record's bytes, even for types it ignores, or all later records will
                // be misread.
                DataInputStream data = e.a(65544);
                int levelIndex = ((int[]) level[4])[21];
                level[7] = new Vector();
                // The first byte is read and discarded.
                data.read();
                // skip the offset table up to this level, then the preceding data
                data.skip(levelIndex << 2);
                data.skip(data.readInt());
                int width = data.read();
                int height = data.read();
                // The map is indexed [row][column], so its outer length is the height.
                byte[][] map = new byte[height][width];
                // rows are stored bottom-up
                for (int row = height - 1; row >= 0; row--) {
                    for (int col = 0; col < width; col++) {
                        map[row][col] = data.readByte();
                    }
                }
                level[10] = map;
                // The object count is a signed short, so a count above 32767 would read as
                // negative and the loop would not run.
                short objectCount = data.readShort();
                for (int n = 0; n < objectCount; n++) {
                    int objectType;
                    switch (objectType = data.read()) {
                        // This record is mostly discarded: a short, two bytes and another short
                        // are skipped, and only the final short is kept, in slot 4[0].
                        case 0:
                            {
                                data.readShort();
                                data.read();
                                data.read();
                                data.readShort();
                                short value = data.readShort();
                                ((int[]) level[4])[0] = value;
                                break;
                            }
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            {
                                // Positions are 16.16 fixed point. Adding 32768 moves the object
                                // to the middle of its column, so column 3 becomes 229376, which
                                // is 3.5.
                                int x = (data.read() << 16) + 32768;
                                // The stored row counts from the bottom, so on a 20-row map a
                                // stored 0 becomes row 19, matching the reversed read order above.
                                int y = (map.length - 1 - data.read()) << 16;
                                // Types 3, 5 and 7 are built as 2, 4 and 4 respectively; the types
                                // they were read as are not kept.
                                if (objectType == 3) {
                                    objectType = 2;
                                }
                                if (objectType == 5 || objectType == 7) {
                                    objectType = 4;
                                }
                                // The object is a 5-slot array filled by the five-argument a
                                // overload; slot 1 holds the int table that the code below writes
                                // to.
                                Object[] created = new Object[5];
                                a(created, level, objectType, x, y);
                                Object[] object = created;
                                // Type-1 objects get a sequence number in slot 13 from the counter
                                // in slot 4[7]. In mode 2, once that counter reaches the cap in
                                // slot 4[8], further type-1 objects are dropped and the counter
                                // stops.
                                if (objectType == 1) {
                                    if (((int[]) level[4])[7] >= ((int[]) level[4])[8] && ((int[]) level[4])[22] == 2) {
                                        object = null;
                                    } else {
                                        ((int[]) object[1])[13] = ((int[]) level[4])[7];
                                        ((int[]) level[4])[7] = ((int[]) level[4])[7] + 1;
                                    }
                                }
                                // one flag per difficulty
                                int[] flags = new int[]{data.read(), data.read(), data.read()};
                                // The three flag bytes are always read, to keep the stream
                                // aligned, but only the entry chosen by slot 4[23] is used. A
                                // value of 0 drops the object. Outside mode 2, a value of 3 or
                                // more sets slot 1[1] to 1, and a value of 2 or 4 sets bit
                                // 0x1000000; so 4 sets both and 3 sets only the first.
                                if (flags[((int[]) level[4])[23]] > 0 && object != null) {
                                    if (((int[]) level[4])[22] != 2 && flags[((int[]) level[4])[23]] >= 3) {
                                        ((int[]) object[1])[1] = 1;
                                    }
                                    if (((int[]) level[4])[22] != 2
                                            && (flags[((int[]) level[4])[23]] == 2 || flags[((int[]) level[4])[23]] == 4)) {
                                        ((int[]) object[1])[20] = ((int[]) object[1])[20] | 0x1000000;
                                    }
                                    ((Vector) level[7]).addElement(object);
                                }
                                break;
                            }
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                        case 27:
                            {
                                // Types 8 to 27 carry two bytes that are skipped without creating
                                // an object.
                                data.read();
                                data.read();
                                break;
                            }
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                            {
                                // Types 28, 29 and 36, and also 33 to 35, only skip three bytes.
                                // Types 30 to 32 create an object whose slot 1[1] is the third
                                // byte.
                                if (objectType != 28 && objectType != 29 && objectType != 36) {
                                    if (objectType != 33 && objectType != 34 && objectType != 35) {
                                        int x = data.read() << 16;
                                        int y = (map.length - 1 - data.read()) << 16;
                                        Object[] object = new Object[5];
                                        // Unlike types 1 to 7, this path adds the half-column
                                        // 32768 at the call; the resulting position is the same.
                                        a(object, level, objectType, x + 32768, y);
                                        ((int[]) object[1])[1] = data.read();
                                        ((Vector) level[7]).addElement(object);
                                        break;
                                    }
                                    data.read();
                                    data.read();
                                    data.read();
                                    break;
                                }
                                data.read();
                                data.read();
                                data.read();
                                break;
                            }
                        // Type 37 reads the same three bytes as types 30 to 32 and is always
                        // added.
                        case 37:
                            {
                                int x = data.read() << 16;
                                int y = (map.length - 1 - data.read()) << 16;
                                Object[] object = new Object[5];
                                a(object, level, objectType, x + 32768, y);
                                ((int[]) object[1])[1] = data.read();
                                ((Vector) level[7]).addElement(object);
                                break;
                            }
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                            {
                                // Types 40 to 43 skip their two position bytes. Only types 38 and
                                // 39 become objects, and they have no flag bytes.
                                if (objectType == 40) {
                                    data.read();
                                    data.read();
                                    break;
                                }
                                if (objectType != 41 && objectType != 42 && objectType != 43) {
                                    int x = data.read() << 16;
                                    int y = (map.length - 1 - data.read()) << 16;
                                    Object[] object = new Object[5];
                                    a(object, level, objectType, x + 32768, y);
                                    ((Vector) level[7]).addElement(object);
                                    break;
                                }
                                data.read();
                                data.read();
                                break;
                            }
                        case 44:
                            {
                                int x = data.read() << 16;
                                int y = (map.length - 1 - data.read()) << 16;
                                Object[] object = new Object[5];
                                a(object, level, objectType, x + 32768, y);
                                int offset;
                                // The offset byte is read unsigned, so values above 128 are turned
                                // into negatives; for example, 250 becomes -6.
                                if ((offset = data.read()) > 128) {
                                    offset -= 256;
                                }
                                ((int[]) object[1])[2] = offset;
                                int[] flags = new int[]{data.read(), data.read(), data.read()};
                                // In this type, any flag above 1 sets slot 1[1]; the checks for
                                // mode and for the value 2 or 4 used by types 1 to 7 are not
                                // applied here.
                                if (flags[((int[]) level[4])[23]] > 0) {
                                    if (flags[((int[]) level[4])[23]] > 1) {
                                        ((int[]) object[1])[1] = 1;
                                    }
                                    // The object is kept only when its offset lies between -3 and
                                    // 3, so an offset of -6 drops it even when its flag is set.
                                    if (Math.abs(offset) <= 3 && Math.abs(offset) <= 9) {
                                        ((Vector) level[7]).addElement(object);
                                    }
                                }
                                break;
                            }
                        case 45:
                            {
                                int x = data.read() << 16;
                                int y = (map.length - 1 - data.read()) << 16;
                                Object[] object = new Object[5];
                                a(object, level, objectType, x + 32768, y);
                                int[] flags = new int[]{data.read(), data.read(), data.read()};
                                if (flags[((int[]) level[4])[23]] > 0) {
                                    if (flags[((int[]) level[4])[23]] > 1) {
                                        ((int[]) object[1])[1] = 1;
                                    }
                                    ((Vector) level[7]).addElement(object);
                                }
                                break;
                            }
                        case 46:
                            {
                                int x = data.read() << 16;
                                int y = (map.length - 1 - data.read()) << 16;
                                Object[] object = new Object[5];
                                // Type 46 has two extra bytes, stored in slots 3 and 4 of its
                                // table, before its three flag bytes.
                                a(object, level, objectType, x + 32768, y);
                                ((int[]) object[1])[3] = data.read();
                                ((int[]) object[1])[4] = data.read();
                                int[] flags = new int[]{data.read(), data.read(), data.read()};
                                if (flags[((int[]) level[4])[23]] > 0) {
                                    if (flags[((int[]) level[4])[23]] > 1) {
                                        ((int[]) object[1])[1] = 1;
                                    }
                                    ((Vector) level[7]).addElement(object);
                                }
                                break;
                            }
                        case 47:
                        case 50:
                            {
                                // Types 50, 51 and 52 are built exactly like 47, 48 and 49, and
                                // their records have no extra bytes.
                                if (objectType == 50) {
                                    objectType = 47;
                                }
                                int x = data.read() << 16;
                                int y = (map.length - 1 - data.read()) << 16;
                                Object[] object = new Object[5];
                                a(object, level, objectType, x + 32768, y);
                                ((Vector) level[7]).addElement(object);
                                break;
                            }
                        case 48:
                        case 51:
                            {
                                if (objectType == 51) {
                                    objectType = 48;
                                }
                                int x = data.read() << 16;
                                int y = (map.length - 1 - data.read()) << 16;
                                Object[] object = new Object[5];
                                a(object, level, objectType, x + 32768, y);
                                ((Vector) level[7]).addElement(object);
                                break;
                            }
                        case 49:
                        case 52:
                            {
                                if (objectType == 52) {
                                    objectType = 49;
                                }
                                int x = data.read() << 16;
                                int y = (map.length - 1 - data.read()) << 16;
                                Object[] object = new Object[5];
                                a(object, level, objectType, x + 32768, y);
                                ((Vector) level[7]).addElement(object);
                                break;
                            }
                        default:
                            // Any type outside 0 to 52 stops the load here. The catch below then
                            // leaves only the objects added so far in slot 7.
                            throw new IllegalArgumentException(new StringBuffer().append("objectType == ").append(objectType)
                                    .append(" not supported").toString());
                    }
                }
                // Runs only after every object is in slot 7 and the map is stored.
                k(level);
                // Both sizes come from the final map, so they must be computed after slot 10 is
                // set; for example, a 30×40 map gives 320 from 40 columns and 240 from 30 rows.
                f_4 = ((byte[][]) level[10])[0].length * h_3;
                g_2 = ((byte[][]) level[10]).length * DCWet.i;
                e.d();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (step == 2) {
            // The loader is created only on the first load and then reused. Its two tables have
            // room for 51 entries each, and its first two slots start as false and 0.
            if ((Object[]) level[16] == null) {
                Object[] loader = new Object[4];
                loader[0] = new boolean[1];
                loader[1] = new int[1];
                ((int[]) loader[1])[0] = 0;
                ((boolean[]) loader[0])[0] = false;
                Object[] tables = new Object[2];
                tables[1] = new int[51][];
                tables[0] = new Object[51][];
                loader[2] = tables;
                level[16] = loader;
            }
            // Each pair's second value serves as tile flags in the map scan below, where the map
            // byte is the row index into this table.
            level[18] = new int[][]{{196618, 32}, {196619, 65}, {196621, 72}, {196623, 80}, {196625, 68}, {196627, 66},
                    {196629, 65}, {196631, 65}, {196633, 65}, {196635, 65}, {196637, 65}, {196639, 65}};
            // The tables are passed to the two-argument a overload on the same loader in a fixed
            // order. The order of both the calls and the pairs is part of what that overload
            // receives, so reordering them changes the result.
            a((Object[]) level[16],
                    new int[][]{{131119, 1}, {131112, 1}, {131127, 1}, {131120, 1}, {131136, 0}, {131139, 0},
                    {131135, 0}, {131128, 0}, {131146, 1}, {131140, 1}, {131179, 0}, {131168, 0}, {131167, 1},
                    {131162, 1}, {131211, 1}, {131218, 1}, {131180, 1}, {131190, 1}, {131198, 1}, {131206, 1},
                    {131219, 0}, {131225, 0}, {131226, 1}, {131229, 1}, {131236, 1}, {196608, 1}, {196612, 1},
                    {196617, 1}});
            a((Object[]) level[16],
                    new int[][]{{131149, 1}, {131147, 1}, {131161, 0}, {131150, 0}, {-1, 1}, {-1, 1}, {-1, 1}, {-1, 1},
                    {-1, 0}, {-1, 0}, {-1, 0}, {-1, 0}, {-1, 1}, {-1, 1}, {-1, 1}, {-1, 1}, {-1, 0}, {-1, 0}, {-1, 0},
                    {-1, 0}, {-1, 1}, {-1, 1}, {131191, 1}, {131197, 1}, {131207, 0}, {131210, 0}, {-1, 1}, {-1, 1},
                    {-1, 1}, {-1, 1}, {-1, 0}, {-1, 0}, {-1, 1}, {-1, 1}, {-1, 0}, {-1, 0}, {131230, 1}, {131235, 1},
                    {196609, 0}, {196611, 0}});
            a((Object[]) level[16],
                    new int[][]{{196641, 1}, {196643, 1}, {196644, 1}, {196646, 1}, {196647, 1}, {196649, 1},
                    {196650, 0}, {196657, 0}, {196655, 1}});
            a((Object[]) level[16],
                    new int[][]{{196662, 1}, {196664, 1}, {196668, 1}, {196677, 1}, {196682, 0}, {196670, 1}});
            a((Object[]) level[16],
                    new int[][]{{-1, 1}, {-1, 0}, {-1, 1}, {-1, 0}, {196704, 1}, {196696, 1}, {196688, 1}, {196706, 0},
                    {196698, 0}, {196690, 0}, {196716, 1}, {196718, 0}, {196721, 0}, {196712, 1}, {196714, 1}, {-1, 1},
                    {-1, 1}, {-1, 0}, {-1, 1}, {-1, 1}, {-1, 1}, {-1, 0}, {-1, 1}, {-1, 1}, {-1, 1}});
            a((Object[]) level[16], new int[][]{{196722, 1}, {196723, 0}});
            a((Object[]) level[16], new int[][]{{65572, 0}, {65582, 1}, {65584, 0}, {65567, 0}});
            a((Object[]) level[16],
                    new int[][]{{131074, 1}, {131080, 1}, {131078, 1}, {131081, 1}, {131094, 1}, {65579, 0},
                    {131095, 1}, {131097, 1}, {131100, 1}, {131105, 0}});
            // This call passes the first value of each row of slot 18, each paired with 0, so it
            // must run after slot 18 is assigned.
            a((Object[]) level[16],
                    new int[][]{{((int[][]) level[18])[0][0], 0}, {((int[][]) level[18])[1][0], 0},
                    {((int[][]) level[18])[2][0], 0}, {((int[][]) level[18])[3][0], 0}, {((int[][]) level[18])[4][0], 0},
                    {((int[][]) level[18])[5][0], 0}, {((int[][]) level[18])[6][0], 0}, {((int[][]) level[18])[7][0], 0},
                    {((int[][]) level[18])[8][0], 0}, {((int[][]) level[18])[9][0], 0}, {((int[][]) level[18])[10][0], 0},
                    {((int[][]) level[18])[11][0], 0}});
            // clear map cells whose tile carries flag 0x20
            for (int row = 0; row < ((byte[][]) level[10]).length; row++) {
                for (int col = 0; col < ((byte[][]) level[10])[row].length; col++) {
                    // A cell is cleared when its tile's entry has bit 0x20 set. Cells that are
                    // already 0 are never rewritten, and each byte is used directly as a row index
                    // into slot 18.
                    if ((((int[][]) level[18])[((byte[][]) level[10])[row][col]][1] & 0x20) != 0
                            && ((byte[][]) level[10])[row][col] != 0) {
                        ((byte[][]) level[10])[row][col] = 0;
                    }
                }
            }
        } else if (step >= 3 && step < 23) {
            // Steps 3 to 22 report a progress value from 0 to 90; for example, step 13 gives
            // 10×100/21, which is 47. Step 23 then reports 100.
            a((Object[]) level[16], (step - 3) * 100 / 21);
        } else if (step == 23) {
            a((Object[]) level[16], 100);
        }
        // This is a separate check rather than another branch, so step 24 only clears flag 8, and
        // every other step leaves it unchanged.
        if (step == 24) {
            ((boolean[]) level[3])[8] = false;
        }
    }

    /**
     * Recomputes flag 5 only when asked; otherwise it returns the last cached value. The flag is
     * true when any object has bit 0x4000 set in slot 20 and has state 1 or 2, or has state 6 with
     * a positive slot 17.
     */
    private static boolean a_15(Object[] level, boolean recompute) {
        if (recompute) {
            ((boolean[]) level[3])[5] = false;
            // Null entries in slot 7 are skipped instead of failing. An empty Vector leaves the
            // flag false.
            for (int index = 0; index < ((Vector) level[7]).size(); index++) {
                Object[] object;
                if ((object = (Object[]) ((Vector) level[7]).elementAt(index)) != null && (((int[]) object[1])[20] & 0x4000) != 0
                        && (((int[]) object[1])[11] == 1 || ((int[]) object[1])[11] == 2
                        || ((int[]) object[1])[11] == 6 && ((int[]) object[1])[17] > 0)) {
                    ((boolean[]) level[3])[5] = true;
                }
            }
        }
        return ((boolean[]) level[3])[5];
    }

    // Draws the text banner near the top of the screen.
    private static void a(Object[] level, Graphics graphics) {
        boolean show = false;
        if ((String[]) level[5] == null) {
            return;
        }
        // The banner appears when slot 4[5] is 5 or 6, when flag 6 is set, or when slot 4[12] is
        // positive. A null slot 5 suppresses it regardless.
        if (((int[]) level[4])[5] == 5 || ((int[]) level[4])[5] == 6) {
            show = true;
        }
        if (((boolean[]) level[3])[6]) {
            show = true;
        }
        if (((int[]) level[4])[12] > 0) {
            show = true;
        }
        if (show) {
            // The banner starts one eighth of the way down, taking slot 4[20] as the height. Each
            // line takes h.a(level[8]) plus 2 pixels, with 4 more for the border; so 3 lines with
            // a value of 12 give a band 46 pixels tall.
            int top = ((int[]) level[4])[20] / 8;
            graphics.setColor(13922873);
            graphics.fillRect(0, top - 2, ((int[]) level[4])[19],
                    ((String[]) level[5]).length * (h.a((Object[]) level[8]) + 2) + 4);
            graphics.setColor(16776116);
            // One-pixel rules are drawn at the top and bottom edges of the band, in the second
            // colour.
            graphics.fillRect(0, top - 2, ((int[]) level[4])[19], 1);
            graphics.fillRect(0, top + ((String[]) level[5]).length * (h.a((Object[]) level[8]) + 2) + 2, ((int[]) level[4])[19],
                    1);
            for (int line = 0; line < ((String[]) level[5]).length; line++) {
                // Each line is drawn at half of slot 4[19] with anchor 17, which is HCENTER|TOP in
                // Graphics, so lines are centred horizontally.
                h.a((Object[]) level[8], graphics, ((String[]) level[5])[line], ((int[]) level[4])[19] / 2,
                        top + line * (h.a((Object[]) level[8]) + 2), 17);
            }
        }
    }

    private static int f_3(Object[] level) {
        // Returns slot 4[14] minus slot 4[15]; the result is negative whenever the second is
        // larger.
        return ((int[]) level[4])[14] - ((int[]) level[4])[15];
    }

    // Moves the camera: scrolls with the controls in state 17, otherwise follows the target.
    private static void a(Object[] level, Object[] target) {
        // Both margins are one fifth of slot 4[19], the width, so a 240-pixel width gives 48 for
        // each. The anchors are two fifths of the width and of the height.
        int marginX = ((int[]) level[4])[19] / 5;
        int marginY = ((int[]) level[4])[19] / 5;
        int anchorX = (((int[]) level[4])[19] << 1) / 5;
        int anchorY = (((int[]) level[4])[20] << 1) / 5;
        // In state 17 the view ignores the target. Each bit of slot 4[1] adds a 4-unit call to e,
        // and bits that are combined apply together; for example, 1|4 gives (-4,0) and then (0,4).
        if (((int[]) level[4])[5] == 17) {
            if ((((int[]) level[4])[1] & 1) != 0) {
                e(level, -4, 0);
            }
            if ((((int[]) level[4])[1] & 2) != 0) {
                e(level, 4, 0);
            }
            if ((((int[]) level[4])[1] & 4) != 0) {
                e(level, 0, 4);
            }
            if ((((int[]) level[4])[1] & 8) != 0) {
                e(level, 0, -4);
            }
            return;
        }
        // A missing target, or one in state 7, is replaced by slot 13, which is also recorded in
        // slot 15. If slot 13 is null as well, nothing moves.
        if (target == null || ((int[]) target[1])[11] == 7) {
            target = (Object[]) level[13];
            level[15] = (Object[]) level[13];
        }
        if (target != null) {
            int speed;
            // Speed is a fraction of 2048. In state 13, with a target whose slot 0 is 1, it is
            // 128, so each correction is half of what 255 would give.
            if (((int[]) level[4])[5] == 13 && ((int[]) target[1])[0] == 1) {
                speed = 128;
            } else {
                speed = 255;
            }
            int screenX = b_7(level, d_3(target));
            int screenY = c_3(level, e(target) + ((int[]) target[1])[28] / 2);
            // State 16 turns off the lead in the facing direction. Otherwise a target facing 0 or
            // 1 is treated as two thirds of marginX further that way, so a width of 240 shifts it
            // by 32.
            if (((int[]) level[4])[5] != 16) {
                // look ahead in the facing direction
                if (((int[]) target[1])[14] == 0) {
                    screenX -= (marginX << 1) / 3;
                }
                if (((int[]) target[1])[14] == 1) {
                    screenX += (marginX << 1) / 3;
                }
            }
            // Inside the margins nothing happens. Outside them the view moves by speed/2048 of the
            // distance to the anchor. With width 240, screenX 20 and speed 255, (20-96)×255 is
            // -19380, and shifting right by 11 gives -10.
            if (screenX < marginX) {
                e(level, (screenX - anchorX) * speed >> 11, 0);
            }
            if (screenX > ((int[]) level[4])[19] - marginX) {
                e(level, (screenX - (((int[]) level[4])[19] - anchorX)) * speed >> 11, 0);
            }
            // Vertical corrections take the anchor minus the screen position, the opposite sign to
            // the horizontal ones, and they use the width-based marginY against the height in slot
            // 4[20].
            if (screenY < marginY) {
                e(level, 0, (anchorY - screenY) * speed >> 11);
            }
            if (screenY > ((int[]) level[4])[20] - marginY) {
                e(level, 0, (((int[]) level[4])[20] - anchorY - screenY) * speed >> 11);
            }
        }
    }
}
