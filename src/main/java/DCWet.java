/*
 * Draws and handles keys for a game screen that is driven by one shared state array, b_4. Slot 0
 * of b_4 holds flags, slot 10 an int array with the screen id at index 1, slot 11 an optional menu
 * and slot 16 the per-screen data. The paint method and the key handler both switch on the same
 * screen id, so a new id needs a case in each. The class also shows a two-stage loading bar and a
 * transition. Static helpers keep a list of pending resource entries, sort it by id, and load it
 * in percentage batches into a bucketed hash table keyed by int id.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DCWet
    extends d
{
    
    /**
     * Painting takes exactly one path: the loading bar while d_3 is set, nothing while there is no
     * state, the second loading stage while c_3 isn't -1, the transition, and only after those the
     * screen for the current id with the menu overlay on top.
     */
    public final void a( Graphics graphics )
    {
        if( d_3 )
        {
            // This stage fills only the first half of the bar: b_5 of 3 out of a_8 of 6 gives 25
            // percent. a_8 must be non-zero here.
            a( graphics, b_5 * 50 / a_8 );
            return;
        }
        if( b_4 == null )
            return;
        if( c_3 != -1 )
        {
            // This stage fills the second half: c_3 of 40 gives 70 percent and c_3 of 100 a full
            // bar.
            a( graphics, 50 + c_3 / 2 );
            return;
        }
        
        Object[] top = b_4;
        if( ( (boolean[])top[0] )[2] )
        {
            int transition = 100 - ( (int[])top[10] )[12];
            // Example with index 12 at 40, index 9 at 5 and index 8 at 10: the value starts at 60,
            // this branch gives 60 + 5*40/10 = 80, and the other branch gives 5*60/10 = 30. Index
            // 8 must not be zero.
            if( ( (boolean[])top[0] )[3] )
            {
                transition = transition + ( (int[])top[10] )[9] * ( (int[])top[10] )[12] / ( (int[])top[10] )[8];
                a( (Object[])top[16], graphics, transition );
            }
            else
            {
                transition = ( (int[])top[10] )[9] * transition / ( (int[])top[10] )[8];
                a( (Object[])top[16], graphics, transition );
            }
            return;
        }
        
        Object[] layer = (Object[])top[16];
        int screen = ( (int[])top[10] )[1];
        switch( screen )
        {
            case 19:
                graphics.setColor( 0xFFFFFF );
                graphics.fillRect( 0, 0, e.d_3(), e.a() );
                // Anchor 3 is HCENTER|VCENTER, so the image sits at the centre of the screen.
                graphics.drawImage( (Image)layer[14], e.d_3() >> 1, e.a() >> 1, 3 );
                break;
            case 20:
                {
                    graphics.setColor( 0xFFFFFF );
                    graphics.fillRect( 0, 0, e.d_3(), e.a() );
                    int lineHeight = h.a( (Object[])layer[10] );
                    String[] lines = (String[])layer[8];
                    for( int n = 0; n < lines.length; n++ )
                    {
                        // The text block is centred vertically, with rows lineHeight + 1 apart.
                        // For a height of 208, 3 lines and lineHeight 12, the first row starts at
                        // (208 - 36) / 2 = 86, and the rows fall at 86, 99 and 112. Anchor 17 is
                        // HCENTER|TOP.
                        h.a( (Object[])layer[10], graphics, lines[n], e.d_3() >> 1,
                                ( e.a() - lines.length * lineHeight >> 1 ) + n * ( lineHeight + 1 ), 17 );
                    }
                }
                break;
            case 21:
            case 28:
            case 31:
                {
                    // b(graphics) draws the background before the popup held in slot 2 of
                    // layer[13].
                    b( graphics );
                    Object[] popup = (Object[])layer[13];
                    if( (h)popup[2] != null )
                    {
                        ( (h)popup[2] ).a( graphics, 0, 0 );
                    }
                }
                break;
            case 23:
                {
                    b( graphics );
                    // A negative a_5 replaces the list with one of two fixed panels; only -1 and
                    // -2 draw anything.
                    if( b.a_5 < 0 )
                    {
                        if( b.a_5 == -1 )
                        {
                            b.b_3.a( graphics, 0, 0 );
                        }
                        if( b.a_5 == -2 )
                        {
                            b.c_2.a( graphics, 0, 0 );
                        }
                        break;
                    }
                    if( b.a != null )
                    {
                        int offsetX = 0;
                        // When b.f is above 1, the list is shifted right by the width of b_4's
                        // image plus 5, which leaves room for the left arrow.
                        if( b.f > 1 )
                        {
                            offsetX = b.b_4.getWidth() + 5;
                        }
                        b.a.a( graphics, offsetX, 0 );
                        if( b.a_5 > -1 && b.f > 1 )
                        {
                            // arrows pulse sideways over time
                            int shift = b.d_2 / 120 % 5;
                            // shift cycles 0 to 4 as d_2 grows, one step per 120 (d_2 of 720 gives
                            // 1). Anchors 6 (LEFT|VCENTER) and 10 (RIGHT|VCENTER) pin each arrow
                            // by its outer edge, so the arrows move outward as shift grows.
                            graphics.drawImage( b.a_7, 5 - shift, e.a() / 2, 6 );
                            graphics.drawImage( b.b_4, e.d_3() - 5 + shift, e.a() / 2, 10 );
                        }
                    }
                }
                break;
            case 24:
            case 25:
            case 26:
            case 29:
            case 30:
                {
                    b( graphics );
                    g form = (g)layer[15];
                    // The form content is drawn only when b_3 is set and c_2 is clear. The key
                    // handler applies the same test before it forwards keys.
                    if( form.b_3 && !form.c_2 && form.a != null )
                    {
                        form.a.a( graphics, 0, 0 );
                    }
                }
                break;
            case 27:
                b( (Object[])layer[16], graphics );
                break;
            case 32:
                b( (Object[])layer[16], graphics );
                ( (h)layer[7] ).a( graphics );
                break;
            default:
                break;
        }
        
        // The menu overlay is drawn after the screen. For menu styles 4 and 5 a solid fill hides
        // the screen; any other style redraws the background under the menu.
        if( (h)top[11] != null )
        {
            Object[] data = (Object[])top[16];
            int action = ( (int[])top[10] )[1];
            h menu = (h)top[11];
            
            if( menu.a() == 4 || menu.a() == 5 )
            {
                graphics.setColor( 0x306C96 );
                graphics.fillRect( 0, 0, e.d_3(), e.a() );
            }
            else
            {
                b( graphics );
            }
            
            if( action == 14 )
            {
                menu.e( 1, ( (int[])( (Object[])data[16] )[4] )[23] + 2 );
            }
            if( action == 11 )
            {
                // For each entry k, the value is the stored value + 1 while data[4][5] is at least
                // k, otherwise 0. With data[4][5] = 2, entries 0 to 2 get data[1][k] + 1 and
                // entries 3 to 9 get 0.
                menu.e( 0, ( (int[])data[4] )[5] >= 0 ? ( (int[])data[1] )[0] + 1 : 0 );
                menu.e( 1, ( (int[])data[4] )[5] >= 1 ? ( (int[])data[1] )[1] + 1 : 0 );
                menu.e( 2, ( (int[])data[4] )[5] >= 2 ? ( (int[])data[1] )[2] + 1 : 0 );
                menu.e( 3, ( (int[])data[4] )[5] >= 3 ? ( (int[])data[1] )[3] + 1 : 0 );
                menu.e( 4, ( (int[])data[4] )[5] >= 4 ? ( (int[])data[1] )[4] + 1 : 0 );
                menu.e( 5, ( (int[])data[4] )[5] >= 5 ? ( (int[])data[1] )[5] + 1 : 0 );
                menu.e( 6, ( (int[])data[4] )[5] >= 6 ? ( (int[])data[1] )[6] + 1 : 0 );
                menu.e( 7, ( (int[])data[4] )[5] >= 7 ? ( (int[])data[1] )[7] + 1 : 0 );
                menu.e( 8, ( (int[])data[4] )[5] >= 8 ? ( (int[])data[1] )[8] + 1 : 0 );
                menu.e( 9, ( (int[])data[4] )[5] >= 9 ? ( (int[])data[1] )[9] + 1 : 0 );
            }
            if( action == 65544 )
            {
                // Screen 65544 always gets these fixed values.
                menu.e( 1, 0 );
                menu.e( 2, 1 );
                menu.e( 3, 2 );
                menu.e( 4, 3 );
                menu.e( 5, 4 );
                menu.e( 6, 5 );
                menu.e( 7, 6 );
                menu.e( 8, 7 );
                menu.e( 10, 0 );
            }
            menu.a( graphics );
            // The popup in data[6] is built by the key handler when the key sequence matches. It
            // is drawn last, so it lies above the menu.
            if( action == 0 && (h)data[6] != null )
            {
                ( (h)data[6] ).a( graphics );
            }
        }
    }
    
    /**
     * Keys are ignored while loading, without state, or during a transition. The menu receives the
     * key first, and the per-screen handling below still runs after it.
     */
    public final void a( final int key, final int type )
    {
        if( d_3 )
            return;
        if( b_4 == null )
            return;
        if( ( (boolean[])b_4[0] )[2] )
            return;
        if( (h)b_4[11] != null )
        {
            ( (h)b_4[11] ).c( key, type );
        }
        if( (Object[])b_4[16] == null )
            return;
        
        final Object[] data = (Object[])b_4[16];
        final int action = ( (int[])b_4[10])[1];
        
        final int keyCode = e.a_7( key );
        // This "soft-left" test matches a type 0 press that maps to 53, or a type 3 event that
        // e.b_4 maps to 0.
        final boolean actionSoftLeft = type == 0 && keyCode == 53
                || type == 3 && e.b_4( key ) == 0;
        
        switch( action )
        {
            case 0:
                if( type == 0 && e.c_4( 16 ) != null )
                {
                    // remember the last keys in a ring buffer and compare them with the secret sequence
                    if( (int[])data[0] == null )
                    {
                        // The buffer is created lazily with a_9's length, so its slots read 0
                        // until keys fill them.
                        data[0] = new int[a_9.length];
                    }
                    ( (int[])data[0] )[( (int[])data[4] )[3] % a_9.length] = keyCode;
                    boolean mismatch = false;
                    // With a_9 of length 4 and a counter of 5, the newest key goes to slot 1 and
                    // the loop reads slots 2, 3, 0, 1, oldest first. A match therefore means the
                    // last four keys equal a_9 in order. The counter is advanced afterwards
                    // whether or not the keys matched.
                    for( int n = 0; n < a_9.length && !mismatch; n++ )
                    {
                        if( ( (int[])data[0] )[( ( (int[])data[4] )[3] + n + 1 ) % a_9.length] != a_9[n] )
                        {
                            mismatch = true;
                        }
                    }
                    if( !mismatch )
                    {
                        ( (boolean[])data[3] )[2] = true;
                        b( (Object[])data[16], true );
                        // The popup covers three quarters of the screen width and three quarters
                        // of the height minus e.b_3(), and is centred. On 176x208 with e.b_3() at
                        // 20, it is 132 by 136 at 22, 36.
                        int width = e.d_3() - ( e.d_3() >> 2 );
                        int height = e.a() - ( e.a() >> 2 ) - e.b_3();
                        int x = e.d_3() - width >> 1;
                        int y = e.a() - height >> 1;
                        ( (int[])data[4] )[4] = 2000;
                        data[6] = new h();
                        ( (h)data[6] ).a( 1, 1, 3 );
                        ( (h)data[6] ).a( 0, 1, e.a_8( 23 ), (Image[])null, -1 );
                        ( (h)data[6] ).a( 1, 0 );
                        ( (h)data[6] ).a( 4 );
                        ( (h)data[6] ).a( x, y, width, height );
                    }
                    ( (int[])data[4] )[3] = ( (int[])data[4] )[3] + 1;
                }
                break;
            case 5:
                return;
            case 19:
            case 20:
            case 65546:
                // Soft-left resets data[4][0] and consumes the key. Other keys fall through and do
                // nothing more.
                if( actionSoftLeft )
                {
                    ( (int[])data[4] )[0] = 0;
                    return;
                }
                break;
            case 21:
            case 28:
            case 31:
                {
                    Object[] popup = (Object[])data[13];
                    if( (h)popup[2] != null )
                    {
                        ( (h)popup[2] ).c( key, type );
                    }
                }
                return;
            case 22:
                return;
            case 23:
                if( b.a != null )
                {
                    if( b.a_3 != null )
                    {
                        // key2 stays 0 for non-press types, so only type 0 events move the
                        // selection.
                        int key2 = 0;
                        if( type == 0 )
                        {
                            key2 = e.a_7( key );
                        }
                        if( b.a_5 >= 0 )
                        {
                            // The selection wraps: with three entries, 52 at index 0 goes to 2,
                            // and 54 at index 2 goes to 0.
                            if( key2 == 52 )
                            {
                                b.b = b.b - 1;
                                if( b.b < 0 )
                                {
                                    b.b = b.a_3.length - 1;
                                }
                            }
                            else if( key2 == 54 )
                            {
                                b.b = b.b + 1;
                                if( b.b > b.a_3.length - 1 )
                                {
                                    b.b = 0;
                                }
                            }
                        }
                    }
                    // The list receives every key, whether or not the selection moved.
                    b.a.c( key, type );
                }
                return;
            case 24:
            case 25:
            case 26:
            case 29:
            case 30:
                if( ( (g)data[15] ).b_3 && !( (g)data[15] ).c_2 )
                {
                    if( ( (g)data[15] ).a != null )
                    {
                        ( (g)data[15] ).a.c( key, type );
                    }
                }
                return;
            case 27:
                // Type 3 key 9 clears two flags and then runs f. Key 9000 is re-sent as key 48 of
                // type 0, but only while j is at most 0. Any other type 3 event does nothing; all
                // other types go to c.
                if( type == 3 )
                {
                    if( key == 9 )
                    {
                        ( (boolean[])( (Object[])data[16] )[3] )[1] = false;
                        ( (boolean[])( (Object[])data[16] )[3] )[2] = false;
                        f( data );
                        return;
                    }
                    if( key == 9000 && j <= 0 )
                    {
                        c( (Object[])data[16], 48, 0 );
                        return;
                    }
                    break;
                }
                c( (Object[])data[16], key, type );
                return;
            case 32:
                // Soft-left sets flag 9 in data[3]; every other key goes to the object in data[7].
                if( actionSoftLeft )
                {
                    ( (boolean[])data[3] )[9] = true;
                    return;
                }
                ( (h)data[7] ).c( key, type );
                return;
            default:
                break;
        }
    }
    
    /**
     * Message 1 runs f on the screen data and message 5 sets flag 6. Other messages, and any
     * message while loading or without state, are ignored.
     */
    public final void b( int message )
    {
        if( d_3 )
            return;
        if( b_4 == null )
            return;
        if( message == 1 )
        {
            f( (Object[])b_4[16] );
        }
        else if( message == 5 )
        {
            ( (boolean[])( (Object[])b_4[16] )[3] )[6] = true;
        }
    }
    
    public final String[][] a_4()
    {
        // The result is a one-row table holding the text e.a_8(50).
        return new String[][]{
            {e.a_8( 50 )}
        };
    }
    
    public final String a( int i )
    {
        // Gives the plain decimal text of i, so 42 becomes "42".
        return new StringBuffer().append( "" ).append( i ).toString();
    }
    
    private static Object[] g;
    
    private Object[] a_7;
    
    /**
     * Root of all screen state, indexed as described above. Every public method returns early
     * while it is null.
     */
    private Object[] b_4;
    private Object[] c;
    /**
     * While set, only the first loading stage is painted and keys and messages are ignored.
     */
    private boolean d_3;
    /**
     * a_8 is the total and b_5 the progress for the first loading stage.
     */
    private int a_8;
    private int b_5;
    /**
     * Progress of the second loading stage; -1 means that stage is off.
     */
    private int c_3;
    
    private static int i;
    
    /**
     * The key sequence that the screen 0 handler compares against.
     */
    private static int[] a_9;
    /**
     * The key 9000 redirect on screen 27 works only while this is at most 0.
     */
    private static int j;
    
    // draws a loading bar filled to the given percentage
    private static void a( Graphics graphics, int percent )
    {
        graphics.setColor( 0xFFFFFF );
        graphics.fillRect( 0, 0, e.d_3(), e.a() );
        // The bar takes half the screen width and 8/208 of the height, at least 5. On 176x208 the
        // bar is 88 by 8 at 44, 100, and 50 percent fills (88 - 4) * 50 / 100 = 42 pixels inside a
        // 2-pixel margin.
        int barWidth = e.d_3() * 88 / 176;
        int barHeight = ( e.a() << 3 ) / 208;
        if( barHeight < 5 )
            barHeight = 5;
        int barX = ( e.d_3() - barWidth ) >> 1;
        int barY = ( e.a() - barHeight ) >> 1;
        int fill = ( barWidth - 4 ) * percent / 100;
        graphics.setColor( 0x000000 );
        graphics.drawRect( barX, barY, barWidth - 1, barHeight - 1 );
        graphics.fillRect( barX + 2, barY + 2, fill, barHeight - 4 );
    }
    
    /**
     * Adds entries to the pending list in state[3] and resets the cursor state[1][0]. The next
     * load call then sorts the whole list again, and ids already in the table are skipped by
     * lookup.
     */
    private static void a( Object[] state, int[][] entries )
    {
        if( (int[][])state[3] == null || ( (int[][])state[3] ).length == 0 )
        {
            state[3] = entries;
            ( (int[])state[1] )[0] = 0;
            return;
        }
        // These rows are allocated but then replaced by references to the existing rows and the
        // new ones.
        int[][] merged = new int[( (int[][])state[3] ).length + entries.length][2];
        for( int i = 0; i < ( (int[][])state[3] ).length; i++ )
        {
            merged[i] = ( (int[][])state[3] )[i];
        }
        for( int i = 0; i < entries.length; i++ )
        {
            merged[( (int[][])state[3] ).length + i] = entries[i];
        }
        state[3] = merged;
        ( (int[])state[1] )[0] = 0;
    }
    
    /**
     * Loads pending entries from the cursor up to the given percentage of the list, inserting each
     * into the table in state[2].
     */
    private static void a( Object[] state, int percent )
    {
        if( (int[][])state[3] == null )
            return;
        if( ( (int[])state[1] )[0] == 0 )
        {
            // sort the pending entries by id before loading starts
            Object[] data = state;
            // This is a gnome sort into ascending id order. After a swap, i -= 2 plus the loop's
            // i++ steps back one place. The i >= 0 test covers i of -1 after a swap at position 0.
            for( int i = 0; i < ( (int[][])data[3] ).length - 1; i++ )
            {
                if( i >= 0 && ( (int[][])data[3] )[i][0] > ( (int[][])data[3] )[i + 1][0] )
                {
                    int[] temp = ( (int[][])data[3] )[i + 1];
                    ( (int[][])data[3] )[i + 1] = ( (int[][])data[3] )[i];
                    ( (int[][])data[3] )[i] = temp;
                    i -= 2;
                }
            }
        }
        // With 10 entries, a call with 30 loads indices 0 to 2 and a later call with 60 loads 3 to
        // 5. Values above 100 are capped, and a negative value loads nothing.
        int batchSize = Math.min( 100, percent ) * ( (int[][])state[3] ).length / 100;
        while( ( (int[])state[1] )[0] < batchSize )
        {
            // An id of -1, and ids already in the table, are skipped, but the cursor still
            // advances past them.
            if( ( (int[][])state[3] )[( (int[])state[1] )[0]][0] != -1 )
            {
                int[] entry = ( (int[][])state[3] )[( (int[])state[1] )[0]];
                Object[] data = state;
                Object existing = a_6( (Object[])state[2], entry[0] );
                a loaded = null;
                if( existing == null )
                {
                    // The flag in state[0][0] is passed to a.a, and entry[1] == 1 is passed to the
                    // constructor.
                    loaded = new a( a.a( entry[0], ( (boolean[])data[0] )[0] ), entry[1] == 1 );
                    Object[] table = (Object[])data[2];
                    int key = entry[0];
                    int bucketIdx = a_7( table, key );
                    int slotIdx = a( table, bucketIdx, key );
                    // table[1] holds each bucket's keys and table[0] the values at matching
                    // positions; both must change together.
                    if( slotIdx != -1 )
                    {
                        ( (Object[][])table[0] )[bucketIdx][slotIdx] = loaded;
                    }
                    else
                    {
                        if( ( (int[][])table[1] )[bucketIdx] == null )
                        {
                            ( (int[][])table[1] )[bucketIdx] = new int[1];
                            ( (int[][])table[1] )[bucketIdx][0] = key;
                            ( (Object[][])table[0] )[bucketIdx] = new Object[1];
                            ( (Object[][])table[0] )[bucketIdx][0] = loaded;
                        }
                        else
                        {
                            for( int i = 0; i < ( (int[][])table[1] )[bucketIdx].length; i++ )
                            {
                                if( ( (int[][])table[1] )[bucketIdx][i] == key )
                                {
                                    ( (Object[][])table[0] )[bucketIdx][i] = loaded;
                                }
                            }
                            // A bucket grows one slot at a time: both arrays are copied and the
                            // new key and value go in the last slot.
                            int[] newKeys = new int[( (int[][])table[1] )[bucketIdx].length + 1];
                            Object[] newValues = new Object[( (Object[][])table[0] )[bucketIdx].length + 1];
                            for( int i = 0; i < ( (int[][])table[1] )[bucketIdx].length; i++ )
                            {
                                newKeys[i] = ( (int[][])table[1] )[bucketIdx][i];
                                newValues[i] = ( (Object[][])table[0] )[bucketIdx][i];
                            }
                            ( (int[][])table[1] )[bucketIdx] = newKeys;
                            ( (Object[][])table[0] )[bucketIdx] = newValues;
                            ( (int[][])table[1] )[bucketIdx][( (int[][])table[1] )[bucketIdx].length - 1] = key;
                            ( (Object[][])table[0] )[bucketIdx][( (Object[][])table[0] )[bucketIdx].length - 1] = loaded;
                        }
                    }
                }
            }
            ( (int[])state[1] )[0] = ( (int[])state[1] )[0] + 1;
        }
        // Once the cursor passes the end, the list is dropped. Later calls then return at once
        // until entries are added again.
        if( ( (int[])state[1] )[0] >= ( (int[][])state[3] ).length )
        {
            state[3] = null;
        }
    }
    
    private static a a_5( Object[] state, int id )
    {
        // -1 means no resource. The method also returns null when the id hasn't been loaded.
        if( id == -1 )
            return null;
        return (a)a_6( (Object[])state[2], id );
    }
    
    private static Object a_6( Object[] table, int key )
    {
        int bucketIdx = a_7( table, key );
        int slotIdx = a( table, bucketIdx, key );
        if( slotIdx < 0 )
            return null;
        return ( (Object[][])table[0] )[bucketIdx][slotIdx];
    }
    
    private static int a( Object[] table, int bucketIdx, int key )
    {
        int found = -1;
        // Returns the last matching position, or -1 when the bucket is null or doesn't hold the
        // key.
        if( ( (int[][])table[1] )[bucketIdx] != null )
        {
            for( int i = 0; i < ( (int[][])table[1] )[bucketIdx].length; i++ )
            {
                if( ( (int[][])table[1] )[bucketIdx][i] == key )
                {
                    found = i;
                }
            }
        }
        return found;
    }
    
    // hashes the key to a bucket index of the table
    private static int a_7( Object[] table, int key )
    {
        // The key is mixed with wrapping int arithmetic. The final >>> 16 leaves 0 to 65535, so
        // the modulo is never negative and always a valid bucket. table[1] must be non-empty.
        int hash = ( ( ( key - 1644122275 ) * -1644122275 - 1644122275 ) * -1644122275 - 1644122275 + key ) * -1644122275
                - 1644122275;
        return ( ( hash ^ hash >> 10 ) * -1644122275 - 1644122275 >>> 16 ) % ( (int[][])table[1] ).length;
    }
    
    static
    {
        // i starts at 8 and j at 0, which leaves the key 9000 redirect enabled.
        i = 8;
        j = 0;
    }
}
