/*
 * Draws and handles keys for a game screen that is driven by one shared state array, state. Slot 0
 * of state holds flags, slot 10 an int array with the screen id at index 1, slot 11 an optional menu
 * and slot 16 the per-screen data. The paint method and the key handler both switch on the same
 * screen id, so a new id needs a case in each. The class also shows a two-stage loading bar and a
 * transition. Static helpers keep a list of pending resource entries, sort it by id, and load it
 * in percentage batches into a bucketed hash table keyed by int id.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DCWet
    extends GameCanvas
{
    
    /**
     * Painting takes exactly one path: the loading bar while booting is set, nothing while there is no
     * state, the second loading stage while loadProgress isn't -1, the transition, and only after those the
     * screen for the current id with the menu overlay on top.
     */
    public final void draw( Graphics graphics )
    {
        if( booting )
        {
            // This stage fills only the first half of the bar: bootStep of 3 out of bootSteps of 6 gives 25
            // percent. bootSteps must be non-zero here.
            a( graphics, bootStep * 50 / bootSteps );
            return;
        }
        if( state == null )
            return;
        if( loadProgress != -1 )
        {
            // This stage fills the second half: loadProgress of 40 gives 70 percent and loadProgress of 100 a full
            // bar.
            a( graphics, 50 + loadProgress / 2 );
            return;
        }
        
        Object[] top = state;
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
                graphics.fillRect( 0, 0, e.screenWidth(), e.screenHeight() );
                // Anchor 3 is HCENTER|VCENTER, so the image sits at the centre of the screen.
                graphics.drawImage( (Image)layer[14], e.screenWidth() >> 1, e.screenHeight() >> 1, 3 );
                break;
            case 20:
                {
                    graphics.setColor( 0xFFFFFF );
                    graphics.fillRect( 0, 0, e.screenWidth(), e.screenHeight() );
                    int lineHeight = Menu.lineHeight( (Object[])layer[10] );
                    String[] lines = (String[])layer[8];
                    for( int n = 0; n < lines.length; n++ )
                    {
                        // The text block is centred vertically, with rows lineHeight + 1 apart.
                        // For a height of 208, 3 lines and lineHeight 12, the first row starts at
                        // (208 - 36) / 2 = 86, and the rows fall at 86, 99 and 112. Anchor 17 is
                        // HCENTER|TOP.
                        Menu.drawText( (Object[])layer[10], graphics, lines[n], e.screenWidth() >> 1,
                                ( e.screenHeight() - lines.length * lineHeight >> 1 ) + n * ( lineHeight + 1 ), 17 );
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
                    if( popup[2] != null )
                    {
                        ( (Menu)popup[2] ).draw( graphics, 0, 0 );
                    }
                }
                break;
            case 23:
                {
                    b( graphics );
                    // A negative PagedList.mode replaces the list with one of two fixed panels; only -1 and
                    // -2 draw anything.
                    if( PagedList.mode < 0 )
                    {
                        if( PagedList.mode == -1 )
                        {
                            PagedList.firstPanel.draw( graphics, 0, 0 );
                        }
                        if( PagedList.mode == -2 )
                        {
                            PagedList.secondPanel.draw( graphics, 0, 0 );
                        }
                        break;
                    }
                    if( PagedList.list != null )
                    {
                        int offsetX = 0;
                        // When PagedList.pageCount is above 1, the list is shifted right by the width of rightArrow's
                        // image plus 5, which leaves room for the left arrow.
                        if( PagedList.pageCount > 1 )
                        {
                            offsetX = PagedList.rightArrow.getWidth() + 5;
                        }
                        PagedList.list.draw( graphics, offsetX, 0 );
                        if( PagedList.mode > -1 && PagedList.pageCount > 1 )
                        {
                            // arrows pulse sideways over time
                            int shift = PagedList.pulseTime / 120 % 5;
                            // shift cycles 0 to 4 as pulseTime grows, one step per 120 (pulseTime of 720 gives
                            // 1). Anchors 6 (LEFT|VCENTER) and 10 (RIGHT|VCENTER) pin each arrow
                            // by its outer edge, so the arrows move outward as shift grows.
                            graphics.drawImage( PagedList.leftArrow, 5 - shift, e.screenHeight() / 2, 6 );
                            graphics.drawImage( PagedList.rightArrow, e.screenWidth() - 5 + shift, e.screenHeight() / 2, 10 );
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
                    FormScreen form = (FormScreen)layer[15];
                    // The form content is drawn only when ready is set and busy is clear. The key
                    // handler applies the same test before it forwards keys.
                    if( form.ready && !form.busy && form.widget != null )
                    {
                        form.widget.draw( graphics, 0, 0 );
                    }
                }
                break;
            case 27:
                b( (Object[])layer[16], graphics );
                break;
            case 32:
                b( (Object[])layer[16], graphics );
                ( (Menu)layer[7] ).draw( graphics );
                break;
            default:
                break;
        }
        
        // The menu overlay is drawn after the screen. For menu styles 4 and 5 a solid fill hides
        // the screen; any other style redraws the background under the menu.
        if( top[11] != null )
        {
            Object[] data = (Object[])top[16];
            int screenId = ( (int[])top[10] )[1];
            Menu menu = (Menu)top[11];
            
            if( menu.getStyle() == 4 || menu.getStyle() == 5 )
            {
                graphics.setColor( 0x306C96 );
                graphics.fillRect( 0, 0, e.screenWidth(), e.screenHeight() );
            }
            else
            {
                b( graphics );
            }
            
            if( screenId == 14 )
            {
                menu.setMarkers( 1, ( (int[])( (Object[])data[16] )[4] )[23] + 2 );
            }
            if( screenId == 11 )
            {
                // For each entry k, the value is the stored value + 1 while data[4][5] is at least
                // k, otherwise 0. With data[4][5] = 2, entries 0 to 2 get data[1][k] + 1 and
                // entries 3 to 9 get 0.
                menu.setMarkers( 0, ( (int[])data[4] )[5] >= 0 ? ( (int[])data[1] )[0] + 1 : 0 );
                menu.setMarkers( 1, ( (int[])data[4] )[5] >= 1 ? ( (int[])data[1] )[1] + 1 : 0 );
                menu.setMarkers( 2, ( (int[])data[4] )[5] >= 2 ? ( (int[])data[1] )[2] + 1 : 0 );
                menu.setMarkers( 3, ( (int[])data[4] )[5] >= 3 ? ( (int[])data[1] )[3] + 1 : 0 );
                menu.setMarkers( 4, ( (int[])data[4] )[5] >= 4 ? ( (int[])data[1] )[4] + 1 : 0 );
                menu.setMarkers( 5, ( (int[])data[4] )[5] >= 5 ? ( (int[])data[1] )[5] + 1 : 0 );
                menu.setMarkers( 6, ( (int[])data[4] )[5] >= 6 ? ( (int[])data[1] )[6] + 1 : 0 );
                menu.setMarkers( 7, ( (int[])data[4] )[5] >= 7 ? ( (int[])data[1] )[7] + 1 : 0 );
                menu.setMarkers( 8, ( (int[])data[4] )[5] >= 8 ? ( (int[])data[1] )[8] + 1 : 0 );
                menu.setMarkers( 9, ( (int[])data[4] )[5] >= 9 ? ( (int[])data[1] )[9] + 1 : 0 );
            }
            if( screenId == 65544 )
            {
                // Screen 65544 always gets these fixed values.
                menu.setMarkers( 1, 0 );
                menu.setMarkers( 2, 1 );
                menu.setMarkers( 3, 2 );
                menu.setMarkers( 4, 3 );
                menu.setMarkers( 5, 4 );
                menu.setMarkers( 6, 5 );
                menu.setMarkers( 7, 6 );
                menu.setMarkers( 8, 7 );
                menu.setMarkers( 10, 0 );
            }
            menu.draw( graphics );
            // The popup in data[6] is built by the key handler when the key sequence matches. It
            // is drawn last, so it lies above the menu.
            if( screenId == 0 && data[6] != null )
            {
                ( (Menu)data[6] ).draw( graphics );
            }
        }
    }
    
    /**
     * Keys are ignored while loading, without state, or during a transition. The menu receives the
     * key first, and the per-screen handling below still runs after it.
     */
    public final void input( final int key, final int type )
    {
        if( booting )
            return;
        if( state == null )
            return;
        if( ( (boolean[])state[0] )[2] )
            return;
        if( state[11] != null )
        {
            ( (Menu)state[11] ).input( key, type );
        }
        if( state[16] == null )
            return;
        
        final Object[] data = (Object[])state[16];
        final int screenId = ( (int[])state[10])[1];
        
        final int keyCode = e.gameKey( key );
        // This "soft-left" test matches a type 0 press that maps to 53, or a type 3 event that
        // e.commandPosition maps to 0.
        final boolean actionSoftLeft = type == 0 && keyCode == 53
                || type == 3 && e.commandPosition( key ) == 0;
        
        switch( screenId )
        {
            case 0:
                if( type == 0 && e.setting( 16 ) != null )
                {
                    // remember the last keys in a ring buffer and compare them with the secret sequence
                    if( data[0] == null )
                    {
                        // The buffer is created lazily with cheatKeys' length, so its slots read 0
                        // until keys fill them.
                        data[0] = new int[cheatKeys.length];
                    }
                    ( (int[])data[0] )[( (int[])data[4] )[3] % cheatKeys.length] = keyCode;
                    boolean mismatch = false;
                    // With cheatKeys of length 4 and a counter of 5, the newest key goes to slot 1 and
                    // the loop reads slots 2, 3, 0, 1, oldest first. A match therefore means the
                    // last four keys equal cheatKeys in order. The counter is advanced afterwards
                    // whether or not the keys matched.
                    for( int n = 0; n < cheatKeys.length && !mismatch; n++ )
                    {
                        if( ( (int[])data[0] )[( ( (int[])data[4] )[3] + n + 1 ) % cheatKeys.length] != cheatKeys[n] )
                        {
                            mismatch = true;
                        }
                    }
                    if( !mismatch )
                    {
                        ( (boolean[])data[3] )[2] = true;
                        b( (Object[])data[16], true );
                        // The popup covers three quarters of the screen width and three quarters
                        // of the height minus e.softKeyBarHeight(), and is centred. On 176x208 with e.softKeyBarHeight() at
                        // 20, it is 132 by 136 at 22, 36.
                        int width = e.screenWidth() - ( e.screenWidth() >> 2 );
                        int height = e.screenHeight() - ( e.screenHeight() >> 2 ) - e.softKeyBarHeight();
                        int x = e.screenWidth() - width >> 1;
                        int y = e.screenHeight() - height >> 1;
                        ( (int[])data[4] )[4] = 2000;
                        data[6] = new Menu();
                        ( (Menu)data[6] ).init( 1, 1, Graphics.HCENTER | Graphics.VCENTER );
                        ( (Menu)data[6] ).setItem( 0, 1, e.text( 23 ), (Image[])null, -1 );
                        ( (Menu)data[6] ).setSoftCommand( 1, 0 );
                        ( (Menu)data[6] ).setStyle( 4 );
                        ( (Menu)data[6] ).setBounds( x, y, width, height );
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
                    if( popup[2] != null )
                    {
                        ( (Menu)popup[2] ).input( key, type );
                    }
                }
                return;
            case 22:
                return;
            case 23:
                if( PagedList.list != null )
                {
                    if( PagedList.pages != null )
                    {
                        // key2 stays 0 for non-press types, so only type 0 events move the
                        // selection.
                        int key2 = 0;
                        if( type == 0 )
                        {
                            key2 = e.gameKey( key );
                        }
                        if( PagedList.mode >= 0 )
                        {
                            // The selection wraps: with three entries, 52 at index 0 goes to 2,
                            // and 54 at index 2 goes to 0.
                            if( key2 == 52 )
                            {
                                PagedList.page = PagedList.page - 1;
                                if( PagedList.page < 0 )
                                {
                                    PagedList.page = PagedList.pages.length - 1;
                                }
                            }
                            else if( key2 == 54 )
                            {
                                PagedList.page = PagedList.page + 1;
                                if( PagedList.page > PagedList.pages.length - 1 )
                                {
                                    PagedList.page = 0;
                                }
                            }
                        }
                    }
                    // The list receives every key, whether or not the selection moved.
                    PagedList.list.input( key, type );
                }
                return;
            case 24:
            case 25:
            case 26:
            case 29:
            case 30:
                if( ( (FormScreen)data[15] ).ready && !( (FormScreen)data[15] ).busy )
                {
                    if( ( (FormScreen)data[15] ).widget != null )
                    {
                        ( (FormScreen)data[15] ).widget.input( key, type );
                    }
                }
                return;
            case 27:
                // Type 3 key 9 clears two flags and then runs f. Key 9000 is re-sent as key 48 of
                // type 0, but only while shotCharge is at most 0. Any other type 3 event does nothing; all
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
                    if( key == 9000 && shotCharge <= 0 )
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
                ( (Menu)data[7] ).input( key, type );
                return;
            default:
                break;
        }
    }
    
    /**
     * Message 1 runs f on the screen data and message 5 sets flag 6. Other messages, and any
     * message while loading or without state, are ignored.
     */
    public final void message( int message )
    {
        if( booting )
            return;
        if( state == null )
            return;
        if( message == 1 )
        {
            f( (Object[])state[16] );
        }
        else if( message == 5 )
        {
            ( (boolean[])( (Object[])state[16] )[3] )[6] = true;
        }
    }
    
    public final String[][] scoreTableNames()
    {
        // The result is a one-row table holding the text e.text(50).
        return new String[][]{
            {e.text( 50 )}
        };
    }
    
    public final String scoreText( int i )
    {
        // Gives the plain decimal text of i, so 42 becomes "42".
        return new StringBuffer().append( "" ).append( i ).toString();
    }
    
    /**
     * Shared world array: index 7 holds the Vector of live records, 10 the tile grid indexed
     * [row][column], 18 a per-tile int table whose element 1 is a flag word, 15 one chosen record,
     * 16 the source handed to a_5, and 0 an int array indexed by record slot 13.
     * Level data shared by every record: g[4], g[10], g[18] and the object list g[7] are read from
     * it.
     * Shared world array read and written by every method here; the entity list sits at index 7,
     * the tile grid at 10, the ammo table at 17 and the tile flag table at 18.
     */
    private static Object[] g;
    
    private Object[] a_7;
    
    /**
     * Root of all screen state, indexed as described above. Every public method returns early
     * while it is null.
     */
    private Object[] state;
    private Object[] c;
    /**
     * While set, only the first loading stage is painted and keys and messages are ignored.
     */
    private boolean booting;
    /**
     * bootSteps is the total and bootStep the progress for the first loading stage.
     */
    private int bootSteps;
    private int bootStep;
    /**
     * Progress of the second loading stage; -1 means that stage is off.
     */
    private int loadProgress;
    
    /**
     * Cell height in pixels; rows and y positions are i * tileHeight.
     * Vertical pixels per map unit in c_3 and per map row in b's clip.
     */
    private static int tileHeight;
    
    /**
     * The key sequence that the screen 0 handler compares against.
     */
    private static int[] cheatKeys;
    /**
     * The key 9000 redirect on screen 27 works only while this is at most 0.
     * Passed as the fill value of the second gauge, and key 0 acts only while it is zero or less.
     */
    private static int shotCharge;
    
    // draws a loading bar filled to the given percentage
    private static void a( Graphics graphics, int percent )
    {
        graphics.setColor( 0xFFFFFF );
        graphics.fillRect( 0, 0, e.screenWidth(), e.screenHeight() );
        // The bar takes half the screen width and 8/208 of the height, at least 5. On 176x208 the
        // bar is 88 by 8 at 44, 100, and 50 percent fills (88 - 4) * 50 / 100 = 42 pixels inside a
        // 2-pixel margin.
        int barWidth = e.screenWidth() * 88 / 176;
        int barHeight = ( e.screenHeight() << 3 ) / 208;
        if( barHeight < 5 )
            barHeight = 5;
        int barX = ( e.screenWidth() - barWidth ) >> 1;
        int barY = ( e.screenHeight() - barHeight ) >> 1;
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
        if( state[3] == null || ( (int[][])state[3] ).length == 0 )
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
        if( state[3] == null )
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
                Sprite loaded = null;
                if( existing == null )
                {
                    // The flag in state[0][0] is passed to Sprite.a, and entry[1] == 1 is passed to the
                    // constructor.
                    loaded = new Sprite( Sprite.loadDefinition( entry[0], ( (boolean[])data[0] )[0] ), entry[1] == 1 );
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
    
    private static Sprite a_5( Object[] state, int id )
    {
        // -1 means no resource. The method also returns null when the id hasn't been loaded.
        if( id == -1 )
            return null;
        return (Sprite)a_6( (Object[])state[2], id );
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
        // tileHeight starts at 8 and shotCharge at 0, which leaves the key 9000 redirect enabled.
        tileHeight = 8;
        shotCharge = 0;
    }
    
    /*
     * Applies the effects of entity records, each an Object[] whose int[] at index 1 holds numeric
     * slots (type in 0, position in 5 and 6, velocity in 8 and 9, state in 11, flags in 20), inside a
     * shared world array g. Changing state with a(obj, nm, bF) loads one or two ids into the Sprite[] pair
     * at index 4. For several types, entering state 5 also calls b(obj). b(obj) may carve tiles around
     * the record, then damage and push nearby records, then append new shot records to g[7]. c and
     * b(obj, nS) react to state 9 and adjust an entry of g[0].
     */
	private Object[] e_3;

	/**
	 * tileWidth and tileHeight are the divisors that scale the four frame values cached in a(obj, nm, bF).
	 * Scale factor for columns, used only in the mapWidth calculation; tileHeight plays the same role
	 * for rows.
	 * Cell width in pixels; columns and x positions are j * tileWidth.
	 * Horizontal pixels per map unit in b_7. Also the full width of each health bar.
	 */
	private static int tileWidth = 8;
	private static int viewWidth;

	/**
	 * Runs when a record enters state 5: picks blast and shot parameters by type, carves and
	 * damages if the radius is positive, then spawns shotCount new records of type shotType.
	 */
	private static void b( Object[] obj )
	{
		int shotCount = 0;
		int spread = 0;
		int speed = 8125;
		int explosionRadius = 0;
		int shotType = 200;
		// The absolute value is copied into every spawned shot's slot 2, so shots never carry a
		// negative value there.
		int pInfo = Math.abs(((int[])obj[1])[2]);
		switch( ((int[])obj[1])[0] )
		{
			case 37:
				explosionRadius = 3;
				shotCount = 0;
				break;
			case 44:
				// For type 44, a zero pInfo gives a radius 2 blast with no shots, a pInfo above 8
				// gives one shot, and 1 to 8 gives three.
				explosionRadius = (pInfo == 0? 2 : 0);
				shotCount = (pInfo == 0? 0 :
					(Math.abs( pInfo ) > 8? 1 : 3));
				spread = 100;
				shotType = 300;
				speed = 12187;
				break;
			case 45:
				explosionRadius = 0;
				shotCount = 1;
				spread = 0;
				shotType = 301;
				speed = 12187;
				break;
			case 101:
				shotCount = 4;
				spread = 150;
				explosionRadius = 0;
				break;
			case 102:
				shotCount = 6;
				spread = 200;
				explosionRadius = 0;
				break;
			// Types 103 to 106 keep the defaults: no blast and zero shots, so only k(g) runs.
			case 103:
			case 104:
			case 105:
			case 106:
				break;
			default:
				shotCount = 0;
				spread = 100;
				explosionRadius = 0;
				break;
		}
		// Only type 37, and type 44 with pInfo 0, reach this block.
		if ( explosionRadius > 0 ) {
			{
				int x = ((int[]) obj[1])[5];
				int y = ((int[]) obj[1])[6];
				int dist = explosionRadius;
				int j3 = y;
				int i3 = x;
				Object[] e4 = g;
				((boolean[]) e4[3])[4] = true;
				// Positions are 16.16 fixed point, so the shift gives the tile column (x) and row
				// (y).
				int temp1 = i3 >> 16;
				int temp2 = j3 >> 16;
				// clear the tiles inside the blast and bevel the tiles on its edge
				for( int j4 = -dist -1; j4 <= dist +1; j4++ ) {
					for( int k4 = -dist -1; k4 <= dist +1; k4++ ) {
						int somethingInt;
						// Manhattan distance from the centre: for radius 3 the loop scans a 9x9
						// square, clears the 25 cells within distance 3 and bevels the ring at
						// distance 4. Only tiles whose flag word has bit 64 become 0 (empty), and
						// out-of-grid cells are skipped.
						if ( ( somethingInt = Math.abs( j4 ) + Math.abs( k4 ) ) <= dist &&
							 ( temp1 + j4 >= 0 && temp1 + j4 < ((byte[][]) e4[10])[0].length &&
							 temp2 + k4 >= 0 && temp2 + k4 < ((byte[][]) e4[10]).length ) ) {
							if ( ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0 ) {
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 0;
								// c_4(-1) runs once for each cleared tile at distance 0 or 1, so
								// up to five times per blast.
								if ( somethingInt <= 1 )
									c_4( -1 );
							}
						} else if ( somethingInt == dist +1 && ( temp1 + j4 >= 0 && temp1 + j4 < ((byte[][]) e4[10])[0].length &&
								 temp2 + k4 >= 0 && temp2 + k4 < ((byte[][]) e4[10]).length ) ) {
							// The ring tile's quadrant picks the bevel, one of the slope tiles of
							// the table: row offset <= 0 gives 2 left or 3 right, row offset > 0
							// gives 4 right or 5 left; ring tiles in the centre column keep their
							// value.
							if ( k4 <= 0 && j4 < 0 && ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0 )
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 2;
							else if ( k4 <= 0 && j4 > 0 && ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0 )
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 3;
							else if ( k4 > 0 && j4 > 0 && ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0  )
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 4;
							else if ( k4 > 0 && j4 < 0 && ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0 )
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 5;
						}
					}
				}
				// remove slopes left standing alone next to their neighbours
				for( int j4 = -dist -1; j4 <= dist +1; j4++ ) {
					for( int k4 = -dist -1; k4 <= dist +1; k4++ ) {
						int temp4 = temp2 + k4;
						int temp5 = temp1 + j4;
						Object[] e5 = e4;
						// Requires both horizontal neighbours inside the grid, so the first and
						// last columns are never examined.
						if ( temp5 > 0 && temp5 + 1 < ((byte[][]) e5[10])[0].length && temp4 >= 0 && temp4 < ((byte[][]) e5[10]).length ) {
							int flagsl, flags6;
							byte unk0 = ((byte[][]) e5[10])[ temp4 ][ temp5 -1 ];
							byte unk1 = ((byte[][]) e5[10])[ temp4 ][ temp5 ];
							byte unk2 = ((byte[][]) e5[10])[ temp4 ][ temp5 +1 ];
							flagsl = ((int[][]) e5[18])[ unk0 ][1];
							flags6 = ((int[][]) e5[18])[ unk2 ][1];
							// A 3 whose right neighbour has flag 8 is cleared together with that
							// neighbour; with flag 32 only the 3 itself is cleared. The 2 case
							// mirrors this on the left with flag 16.
							if ( unk1 == 3 ) {
								if ( ( flags6 & 8 ) != 0 ) {
									((byte[][]) e5[10])[ temp4 ][ temp5 ] = 0;
									((byte[][]) e5[10])[ temp4 ][ temp5 +1 ] = 0;
									System.out.println( "/\\ removed" );
								} else if ( ( flags6 & 32 ) != 0 ) {
									((byte[][]) e5[10])[ temp4 ][ temp5 ] = 0;
									System.out.println( "/|_ removed" );
								}
							}
							if ( unk1 == 2 ) {
								if ( ( flagsl & 16 ) != 0 ) {
									((byte[][]) e5[10])[ temp4 ][ temp5 ] = 0;
									((byte[][]) e5[10])[ temp4 ][ temp5 -1 ] = 0;
									System.out.println( "/\\ removed" );
								} else if ( ( flagsl & 32 ) != 0 ) {
									((byte[][]) e5[10])[ temp4 ][ temp5 ] = 0;
									System.out.println( "_|\\ removed" );
								}
							}
						}
					}
				}

				int dist2 = explosionRadius;
				int j9 = ((int[]) obj[1])[5];
				int k5 = ((int[]) obj[1])[6];
				Object[] ds2 = obj;
				Object[] e2 = g;
				// The record credited for hits is the blast itself, or its index 2 record when
				// only that one has flag bit 64.
				if ( (((int[]) ds2[1])[20] & 64) == 0
					&& ds2[2] != null
					&& (((int[]) ((Object[])ds2[2])[1])[20] & 64) != 0 )
					ds2 = (Object[])ds2[2];
				int j10 = j9 >> 16;
				int k10 = k5 >> 16;
				// hurt and push the objects caught in the blast
				for( int l10 = 0; l10 < ((Vector) e2[7]).size(); l10++ ) {
					Object[] ds3;
					// Null entries and records in state 5 are skipped; only records with flag 8 or
					// 16 are affected.
					if( ( (ds3 = (Object[]) ((Vector) e2[7]).elementAt( l10 )) != null ) && ((int[]) ds3[1])[11] != 5 )
					{
						if( ( ((int[]) ds3[1])[20] & 8 ) != 0 || ( ((int[]) ds3[1])[20] & 16 ) != 0 )
						{
							int i12 = ((int[]) ds3[1])[5] >> 16;
							// The target's row is taken one below its position row.
							int l12 = (((int[]) ds3[1])[6] >> 16) + 1;
							// Distances are clamped to at least 1 so the divisions below never
							// divide by zero.
							int distX = Math.max( 1, Math.abs( j10 - i12 ) );
							int distY = Math.max( 1, Math.abs( k10 - l12 ) );
							// A square test, not the diamond used for tiles.
							if( distX <= dist2 && distY <= dist2 )
							{
								// Amount falls with distance: radius 3 with distX 1 and distY 2
								// gives 9*200*3... precisely 9*200/2 = 900, and 1800 at the
								// centre.
								b( ds3,
									dist2*200*dist2/(distX*distY), 37 );
								// Push applies only when flag 256 is clear and slot 17 is
								// positive.
								if( ( ((int[]) ds3[1])[20] & 256 ) == 0
									&& ((int[]) ds3[1])[17] > 0 )
									{
										// Horizontal push takes its sign from the side of the
										// centre the target is on, and is skipped in the centre
										// column where i12 - j10 is 0. Radius 3 at two columns
										// right adds 1000*9/(2*2) = 2250. The vertical term always
										// adds a positive amount.
										if( i12 != j10 )
											((int[]) ds3[1])[8] += ( 1000*(dist2*dist2)/((i12 - j10)*distX) );
										((int[]) ds3[1])[9] += ( 1000*(dist2*dist2)/(distY*distY) );
									}
								// g[15] ends up holding the last record hit.
								e2[15] = ds3;
								// Links the credited record into the target's index 3, unless it
								// is the target itself or already the target's index 2 record.
								if( ds2 != null && ds2 != ds3 && ((int[]) ds2[1])[17] > 0
									&& ( ((int[]) ds3[1])[20] & 64 ) != 0
									&& (ds3[2] == null || ds3[2] != ds2) )
									ds3[3] = ds2;
							}
						}
					}
				}
			}
		}
		// Angles are spread evenly: type 101 has 4 shots over 150, step 50, angles 181, 231, 281,
		// 331.
		int step = spread / Math.max( 1, shotCount - 1 );
		// Zero or one shot gets no spread, so a single shot flies at angle 256.
		if( shotCount <= 1 )
		{
			spread = 0;
			step = 0;
		}
		// spawn the shots fanned out around the middle angle
		for( int n = 0; n < shotCount; n++ ) {
			int angle = 256 - spread/2 + n*step;
			int speedX = f.cos( angle )*speed >> 10;
			int speedY = f.sin( angle )*speed >> 10;
			// With flag 524288 the shots reuse the source's own velocity, and X is offset by 1200
			// per shot: three shots get -1200, 0 and 1200.
			if( ( ((int[]) obj[1])[20] & 524288 ) != 0 ) {
				speedY = ((int[])obj[1])[9];
				speedX = ((int[])obj[1])[8] + (-shotCount/2 + n)*1200;
			}
			Object[] a2;
			// Each shot starts ten velocity steps ahead of the source position.
			a( a2 = new Object[5],
				g, shotType, ((int[])obj[1])[5] + speedX*10, ((int[])obj[1])[6] + speedY*10 );
			((int[])a2[1])[8] = speedX;
			((int[])a2[1])[9] = speedY;
			((int[])a2[1])[2] = pInfo;
			((int[])a2[1])[20] |= ( ((int[])obj[1])[20] & 4096 );
			// The owner reference is passed on, so a later blast from this shot can credit it
			// through index 2.
			a2[2] = obj[2];
			((Vector) g[7]).addElement( a2 );
			// The middle shot (index shotCount/2, the third of four) becomes g[15] when it is
			// empty or its record is in state 0 or 1.
			if( n == shotCount/2 && ( g[15] == null || ((int[])((Object[])g[15])[1])[11] == 0 || ((int[])((Object[])g[15])[1])[11] == 1 ))
				g[15] = a2;
		}
		k( g );
	}

	private static int a( Object[] obj )
	{
		return ((int[]) obj[1])[21];
	}

	/**
	 * A record in state 9 is stopped horizontally, moved to state 1 (always a real transition,
	 * since 9 differs from 1), then b(obj, nS) is applied with the slot 14 value.
	 */
	private static void c( Object[] obj )
	{
		if( ((int[]) obj[1])[11] == 9 )
		{
			((int[])obj[1])[8] = 0;
			if( ((int[]) obj[1])[0] != 1 )
				e_3( obj );
			a( obj, 1, false );
			b( obj, ((int[])obj[1])[14] );
		}
	}

	/**
	 * Slot 10 is set to slot 22 on every state change, so this is how far slot 22 has moved since
	 * the last change.
	 */
	private static int b_3( Object[] obj )
	{
		return ((int[])obj[1])[22] - ((int[])obj[1])[10];
	}

	/**
	 * The body runs only when the state changes or bF forces it, and slot 11 always receives nm.
	 * So re-entering state 5 does not call b(obj) again.
	 */
	private static void a( Object[] obj, int nm, boolean bF )
	{
		if( nm != ((int[])obj[1])[11] || bF )
		{
			{
				((int[])obj[1])[10] = ((int[])obj[1])[22];
				Object[] a1 = (Object[]) g[16];
				// -1 means no id, and the matching a is left unloaded.
				int i2 = -1;
				int j2 = -1;
				switch( ((int[])obj[1])[0] )
				{
					case 1:
						switch( nm )
						{
							default:
								i2 = 131119;
								j2 = 131112;
								break;
							case 2:
								i2 = 131135;
								j2 = 131128;
								break;
							case 5:
								i2 = 131136;
								j2 = 131139;
								((int[])obj[1])[20] |= 512;
								break;
							case 3:
								// Type 1 in state 3 loads nothing, and slot 1 of the pair is then
								// aliased to slot 0.
								break;
							case 6:
								e_3( obj );
								i2 = 131136;
								j2 = 131139;
								break;
							case 9:
								i2 = 131127;
								j2 = 131120;
								break;
						}
						break;
					case 2:
						switch( nm )
						{
							default:
								// The boolean at index 0 picks the id pair and the slot 12 range:
								// 2000 to 3999 when true, 5000 to 9999 when false.
								if( ((boolean[])obj[0])[1] )
								{
									i2 = 131149;
									j2 = 131147;
									((int[])obj[1])[12] = 2000 + Math.abs( a_8()%2000 );
								}
								else
								{
									i2 = 131146;
									j2 = 131140;
									((int[])obj[1])[12] = 5000 + Math.abs( a_8()%5000 );
								}
								break;
							case 1:
								e_3( obj );
								i2 = 131167;
								j2 = 131162;
								break;
							case 2:
								e_3( obj );
								i2 = 131179;
								j2 = 131168;
								break;
							case 5:
								e_3( obj );
								i2 = 131161;
								j2 = 131150;
								((int[])obj[1])[20] |= 512;
								break;
							case 6:
								e_3( obj );
								i2 = 131161;
								j2 = 131150;
								break;
						}
						break;
					case 4:
						switch( nm )
						{
							default:
								if( ((boolean[])obj[0])[1] )
								{
									i2 = 131191;
									j2 = 131197;
									((int[])obj[1])[12] = 2000 + Math.abs( a_8()%2000 );
								}
								else
								{
									i2 = 131180;
									j2 = 131190;
									((int[])obj[1])[12] = 5000 + Math.abs( a_8()%5000 );
								}
								break;
							case 1:
								e_3( obj );
								i2 = 131198;
								j2 = 131206;
								break;
							case 2:
								e_3( obj );
								i2 = 131219;
								j2 = 131225;
								break;
							case 5:
								e_3( obj );
								i2 = 131207;
								j2 = 131210;
								((int[])obj[1])[20] |= 512;
								break;
							case 6:
								e_3( obj );
								i2 = 131207;
								j2 = 131210;
								break;
							case 9:
								e_3( obj );
								i2 = 131211;
								j2 = 131218;
								break;
						}
						break;
					case 6:
						switch( nm )
						{
							default:
								if( ((boolean[])obj[0])[1] )
								{
									i2 = 131230;
									j2 = 131230;
									((int[])obj[1])[12] = 2000 + Math.abs( a_8()%2000 );
								}
								else
								{
									i2 = 131226;
									j2 = 131229;
									((int[])obj[1])[12] = 5000 + Math.abs( a_8()%5000 );
								}
								break;
							case 1:
								e_3( obj );
								i2 = 131236;
								j2 = 196608;
								break;
							case 2:
								e_3( obj );
								i2 = 196612;
								j2 = 196617;
								break;
							case 5:
								e_3( obj );
								i2 = 196609;
								j2 = 196611;
								((int[])obj[1])[20] |= 512;
								break;
							case 6:
								e_3( obj );
								i2 = 196609;
								j2 = 196611;
								break;
							case 9:
								e_3( obj );
								i2 = 196612;
								j2 = 196617;
								break;
						}
						break;
					case 200:
						switch( nm )
						{
							default:
								i2 = 196655;
								break;
							case 5:
								((int[])obj[1])[20] |= 1024;
								i2 = 196657;
								break;
						}
						break;
					case 100:
						switch( nm )
						{
							default:
								i2 = 196641;
								j2 = 196643;
								break;
							case 5:
								// Entering state 5 triggers b(obj) for types 100 to 102, 37, 44
								// and 45.
								b( obj );
								((int[])obj[1])[20] |= 1024;
								i2 = 196650;
								break;
						}
						break;
					case 101:
						switch( nm )
						{
							default:
								i2 = 196644;
								j2 = 196646;
								break;
							case 5:
								b( obj );
								((int[])obj[1])[20] |= 1024;
								i2 = 196650;
								break;
						}
						break;
					case 102:
						switch( nm )
						{
							default:
								i2 = 196647;
								j2 = 196649;
								break;
							case 5:
								b( obj );
								((int[])obj[1])[20] |= 1024;
								i2 = 196650;
								break;
						}
						break;
					case 37:
						switch( nm )
						{
							default:
								i2 = 196716;
								break;
							case 4:
								i2 = 196718;
								break;
							case 5:
								b( obj );
								i2 = 196721;
								break;
						}
						break;
					case 38:
						switch( nm )
						{
							default:
								i2 = 196712;
								break;
							case 5:
								i2 = 196682;
								break;
						}
						break;
					case 39:
						switch( nm )
						{
							default:
								i2 = 196714;
								break;
							case 5:
								i2 = 196682;
								break;
						}
						break;
					case 30:
						switch( nm )
						{
							default:
								i2 = 196688;
								break;
							case 5:
								i2 = 196690;
								break;
						}
						break;
					case 31:
						switch( nm )
						{
							default:
								i2 = 196696;
								break;
							case 5:
								i2 = 196698;
								break;
						}
						break;
					case 32:
						switch( nm )
						{
							default:
								i2 = 196704;
								break;
							case 5:
								i2 = 196706;
								break;
						}
						break;
					case 45:
						switch( nm )
						{
							default:
								i2 = 196677;
								break;
							case 5:
								b( obj );
								i2 = 196682;
								break;
						}
						break;
					case 46:
						switch( nm )
						{
							default:
								i2 = 196722;
								break;
							case 5:
								i2 = 196723;
								break;
						}
						break;
					case 47:
						i2 = 196662;
						break;
					case 48:
						i2 = 196664;
						break;
					case 49:
						i2 = 196668;
						break;
					case 300:
						switch( nm )
						{
							default:
								i2 = 196670;
								break;
							case 5:
								// Type 300 in state 5 loads no id.
								i2 = -1;
								break;
						}
						break;
					case 44:
						switch( nm )
						{
							default:
								i2 = 196670;
								break;
							case 5:
								b( obj );
								((int[])obj[1])[20] |= 512;
								((int[])obj[1])[20] |= 1024;
								i2 = 196682;
								break;
						}
						break;
					case 301:
						i2 = 196677;
						break;
					default:
						break;
				}
				if( i2 != -1 )
				{
					// Both Sprite objects are created lazily before the first load.
					if( ((Sprite[])obj[4])[0] == null )
						((Sprite[])obj[4])[0] = new Sprite();
					if( ((Sprite[])obj[4])[1] == null )
						((Sprite[])obj[4])[1] = new Sprite();
					a_5( a1, i2 ).copyTo( ((Sprite[])obj[4])[0] );
				}
				if( j2 != -1 )
				{
					// A slot still aliased to slot 0 by an earlier single-id state gets its own
					// object, so loading j2 cannot overwrite slot 0.
					if( ((Sprite[])obj[4])[1] == ((Sprite[])obj[4])[0] )
						((Sprite[])obj[4])[1] = new Sprite();
					a_5( a1, j2 ).copyTo( ((Sprite[])obj[4])[1] );
				}
				else
					((Sprite[])obj[4])[1] = ((Sprite[])obj[4])[0];
				if( nm == 0 && !((boolean[])obj[0])[1] )
				{
					// take four values of the current frame as 16.16 fixed point, slot 26 negated
					Sprite frame = ((Sprite[])obj[4])[((int[])obj[1])[14]];
					short[] data;
					// If the frame has no data, the previous cached values stay.
					if( ( data = frame.frameData ) != null )
					{
						// For example, a value 12 becomes (12<<16)/8 = 98304, which is 1.5 in
						// 16.16 form.
						int offset = frame.frameOffset;
						((int[])obj[1])[25] = ( data[offset + 2] << 16 ) / tileWidth;
						((int[])obj[1])[26] = ( data[offset + 3] << 16 ) / tileHeight;
						((int[])obj[1])[27] = ( data[offset + 4] << 16 ) / tileWidth;
						((int[])obj[1])[28] = ( data[offset + 5] << 16 ) / tileHeight;
						((int[])obj[1])[26] = -((int[])obj[1])[26];
					}
				}
			}
		}
		((int[])obj[1])[11] = nm;
	}

	/**
	 * Only type 1 records are affected. nS 0 sets the entry to 384 when it is at most 256 or at
	 * least 768, so 100 becomes 384 and 500 is kept. nS 1 sets it to 128 when it lies from 256 to
	 * 768 inclusive, so 500 becomes 128.
	 */
	private static void b( Object[] obj, int nS )
	{
		if( ((int[])obj[1])[0] == 1 && nS == 0 )
		{
			if( ((int[])g[0])[((int[])obj[1])[13]] <= 256 ||
				((int[])g[0])[((int[])obj[1])[13]] >= 768 )
				((int[])g[0])[((int[])obj[1])[13]] = 256 + 128;
		}
		else if( ((int[])obj[1])[0] == 1 && nS == 1 )
		{
			if( ((int[])g[0])[((int[])obj[1])[13]] >= 256 &&
				((int[])g[0])[((int[])obj[1])[13]] <= 768 )
				((int[])g[0])[((int[])obj[1])[13]] = 128;
		}
	}
    
    /*
     * Creates and advances game-object records kept as Object arrays, where slot 1 is an int array of
     * state: [0] type, [5]/[6] position, [8]/[9] velocity, [14] facing, [15]/[16] hit count and hit
     * limit, and [20] flag bits that select which parts of the update run. The five-argument a must
     * run first, since it allocates slot 1 and stores the level array in the static g that c and d
     * read. The per-step update c scales velocity by the elapsed time, then resolves tile collisions,
     * collisions with the objects in g[7], gravity, and leaving the level, and finally restores the
     * velocity scale. d takes a record out of the shared object list g[7].
     */

    /**
     * The methods are static and act on the Object[] record passed in, not on the instance.
     */

	/**
	 * Used both as the downward speed added on each step and as the smallest vertical speed that
	 * survives a tile hit.
	 * Set before each distance-based call to c and put back to 400 right after, so c sees a
	 * per-band value without taking it as a parameter.
	 */
	private static int gravity;

	/**
	 * Fills a new record; a_self must already have at least five slots, because indices 0, 1 and 4
	 * are written.
	 */
	private static void a(Object a_self[], Object a_level[], int a_p_type, int a_p_x, int a_p_y) {
		a_self[0] = new boolean[2];
		a_self[1] = new int[29];
		a_self[4] = new Sprite[2];

		((int[])a_self[1])[15] = 0;

		// g is static, so every call replaces the level for all records, not just this one.
		g = a_level;
		((int[])a_self[1])[5] = a_p_x;
		((int[])a_self[1])[6] = a_p_y;

		((int[])a_self[1])[0] = a_p_type;
		((int[])a_self[1])[17] = 10;
		((int[])a_self[1])[18] = 10;
		((int[])a_self[1])[11] = 8;
		((int[])a_self[1])[7] = 0;

		((int[])a_self[1])[16] = 999999;

		// Typabhaengige Startwerte; Typen ohne eigene Werte behalten die allgemeinen
		switch(a_p_type) {
		case 1:
			((int[])a_self[1])[17] = 2000;
			((int[])a_self[1])[18] = 2000;
			((int[])a_self[1])[19] = 20;
			((int[])a_self[1])[20] |= 0x286c;
			((int[])a_self[1])[14] = 1;
			((int[])a_self[1])[7] = 600;
			break;

		case 2:
			((int[])a_self[1])[17] = 1000;
			((int[])a_self[1])[18] = 1000;
			((int[])a_self[1])[19] = 150;
			((int[])a_self[1])[20] |= 0x1686c;
			((int[])a_self[1])[7] = 700;
			break;

		case 3:
			break;

		case 4:
			((int[])a_self[1])[17] = 1500;
			((int[])a_self[1])[18] = 1500;
			((int[])a_self[1])[19] = 600;
			((int[])a_self[1])[20] |= 0x1686c;
			((int[])a_self[1])[7] = 700;
			break;

		case 5:
			break;

		case 6:
			((int[])a_self[1])[19] = 800;
			((int[])a_self[1])[17] = 500;
			((int[])a_self[1])[18] = 500;
			((int[])a_self[1])[20] |= 0x1686c;
			((int[])a_self[1])[7] = 700;
			break;

		case 7:
			break;

			// ***************************************************************************************************************************
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 19:
		case 20:
		case 21:
			break;

			// ***************************************************************************************************************************
		case 15:
		case 16:
		case 17:
		case 26:
		case 27:
			break;

			// ***************************************************************************************************************************
		case 18:
		case 22:
		case 23:
		case 24:
		case 25:
			break;

			// ***************************************************************************************************************************
		case 28:
			break;

			// ***************************************************************************************************************************
		case 29:
			break;

			// ***************************************************************************************************************************
		case 30:
		case 31:
		// [7] depends on the type here, for example 431 for type 31.
		case 32:
			((int[])a_self[1])[17] = 100;
			((int[])a_self[1])[18] = 100;
			((int[])a_self[1])[20] |= 0x2118;
			((int[])a_self[1])[7] = 400+a_p_type;
			break;

			// ***************************************************************************************************************************
		case 33:
		case 34:
		case 35:
			break;

			// ***************************************************************************************************************************
		case 36:
			break;

			// ***************************************************************************************************************************
		case 37:
			((int[])a_self[1])[17] = 20;
			((int[])a_self[1])[18] = 20;
			((int[])a_self[1])[20] |= 0x22038;
			((int[])a_self[1])[7] = 500;
			break;

			// ***************************************************************************************************************************
		case 38:
		case 39:
		case 40:
			((int[])a_self[1])[17] = 600+(a_p_type-38)*200;
			((int[])a_self[1])[18] = 600+(a_p_type-38)*200;
			((int[])a_self[1])[19] = 50;
			((int[])a_self[1])[20] |= 0x2110;
			((int[])a_self[1])[7] = 400;
			break;

			// ***************************************************************************************************************************
		case 41:
			break;

			// ***************************************************************************************************************************
		case 42:
			break;

			// ***************************************************************************************************************************
		case 43:
			break;

			// ***************************************************************************************************************************
		case 44:
		case 45:
		case 46:
			((int[])a_self[1])[17] = 100;
			((int[])a_self[1])[18] = 100;
			((int[])a_self[1])[20] |= 0x100000;
			((int[])a_self[1])[7] = 500;
			break;

			// ***************************************************************************************************************************
		case 47:
		case 50:
			((int[])a_self[1])[20] |= 0x100;
			((int[])a_self[1])[7] = 300;
			break;

			// ***************************************************************************************************************************
		case 48:
		case 51:
			((int[])a_self[1])[20] |= 0x100;
			((int[])a_self[1])[7] = 301;
			break;

			// ***************************************************************************************************************************
		case 49:
		case 52:
			((int[])a_self[1])[20] |= 0x100;
			((int[])a_self[1])[7] = 301;
			break;

			// ***************************************************************************************************************************
		case 100:
			((int[])a_self[1])[19] = 1000;
			((int[])a_self[1])[20] |= 0x81;
			((int[])a_self[1])[7] = 800;
			((int[])a_self[1])[16] = 0;
			break;

			// ***************************************************************************************************************************
		case 101:
			((int[])a_self[1])[19] = 400;
			((int[])a_self[1])[20] |= 0x81;
			((int[])a_self[1])[7] = 800;
			((int[])a_self[1])[16] = 2;
			break;

			// ***************************************************************************************************************************
		case 102:
			((int[])a_self[1])[19] = 600;
			((int[])a_self[1])[20] |= 0x81;
			((int[])a_self[1])[7] = 800;
			((int[])a_self[1])[16] = 1;
			break;

			// ***************************************************************************************************************************
		case 103:
			break;

		case 104:
			break;

		case 105:
			break;

		case 106:
			break;

			// ***************************************************************************************************************************
		case 200:
			((int[])a_self[1])[19] = 50;
			((int[])a_self[1])[20] |= 0x8081;
			((int[])a_self[1])[7] = 800;
			((int[])a_self[1])[16] = 0;
			break;

			// ***************************************************************************************************************************
		case 201:
			break;

			// ***************************************************************************************************************************
		case 300:
		case 301:
			((int[])a_self[1])[17] = 1;
			((int[])a_self[1])[18] = 1;
			((int[])a_self[1])[7] = 500;
			((int[])a_self[1])[20] |= 0x80200;
			break;

		//******************************************************************************************************************************
		default:
			((int[])a_self[1])[7] = 0;
			((int[])a_self[1])[20] |= 0x400;
		}
	}

		/**
		 * Advances one record by delta; [24] counts the calls even when 0x400 blocks movement.
		 */
		private static void c(Object[] self, int delta)
		{
			int t, to, x;

			((int[])self[1])[24]++;

			if ((((int[])self[1])[20] & 0x400) == 0)
			{
				// Steps of 20 units form one velocity unit: a delta of 60 gives to = 3, so both
				// speeds are tripled for this step. A delta below 20 gives 0 and zeroes them.
				to=delta/20;
				((int[])self[1])[8]*=to;
				((int[])self[1])[9]*=to;

				if ((((int[])self[1])[20] & 0x200) == 0)
				{
					// The tile checks below move [5]/[6] only to probe; the final position is
					// always the start plus the velocity left after all collisions.
					int startX = ((int[])self[1])[5];
					int startY = ((int[])self[1])[6];

					// 0x100 skips tile collision and gravity, but the object checks still run.
					if ((((int[])self[1])[20] & 0x100) == 0)
					{
						boolean hit = false;

						// Kollision mit den Kacheln in Y-Richtung
						x = a(self, ((int[])self[1])[5], ((int[])self[1])[6], 0, ((int[])self[1])[9], 6);
						t = ((int[][])g[18])[x][1];
						// Both damping factors come from the same level value; [11] equal to 9
						// keeps the full horizontal speed.
						int ax = ((int[])g[4])[0];
						int ay = ((int[])g[4])[0];

						if (((int[])self[1])[11] == 9) {
							ax = 0;
						}

						if ((t & 0x10) != 0)
						{
							((int[])self[1])[8]=(((int[])self[1])[8]*(255-ax))>>8;
							((int[])self[1])[9]=(((int[])self[1])[9]*(255-ay))>>8;
							// 0x10 and 8 swap the axes: a fall turns into sideways motion, for
							// example vy -100 with vx 0 becomes vx -100 under 0x10 or vx 100 under
							// 8, with vy 0.
							int oldFx = ((int[])self[1])[8];
							((int[])self[1])[8]=Math.min(0,((int[])self[1])[9]);
							((int[])self[1])[9]=Math.max(0,oldFx);
							hit = true;
						}
						else if ((t & 8) != 0)
						{
							((int[])self[1])[8]=(((int[])self[1])[8]*(255-ax))>>8;
							((int[])self[1])[9]=(((int[])self[1])[9]*(255-ay))>>8;
							int oldFx = -((int[])self[1])[8];
							((int[])self[1])[8]=Math.max(0,-((int[])self[1])[9]);
							((int[])self[1])[9]=Math.max(0,oldFx);
							hit = true;
						}
						else if ((t & 2) != 0)
						{
							((int[])self[1])[8]=(((int[])self[1])[8]*(255-ax))>>8;
							((int[])self[1])[9]=(((int[])self[1])[9]*(255-ay))>>8;
							// Under 2 and 4, the magnitude of vy becomes vx, with sign + or -, and
							// vy becomes minus the magnitude of the old vx.
							int oldFx = ((int[])self[1])[8];
							((int[])self[1])[8]=Math.abs(((int[])self[1])[9]);
							((int[])self[1])[9]=-Math.abs(oldFx);
							hit = true;
						}
						else if ((t & 4) != 0)
						{
							((int[])self[1])[8]=(((int[])self[1])[8]*(255-ax))>>8;
							((int[])self[1])[9]=(((int[])self[1])[9]*(255-ay))>>8;
							int oldFx = -((int[])self[1])[8];
							((int[])self[1])[8]=-Math.abs(-((int[])self[1])[9]);
							((int[])self[1])[9]=-Math.abs(oldFx);
							hit = true;
						}
						else if ((t & 0x20) == 0)
						{
							((int[])self[1])[9]=(-((int[])self[1])[9]*(255-ay))>>8;
							((int[])self[1])[8]=(((int[])self[1])[8]*(255-ax))>>8;
							// A tile with none of these bits and no 0x20 reflects vy with damping,
							// for example ay 64 and vy -512 give (512*191)>>8 = 382. Only 0x20
							// lets the probe position move on.
							hit = true;
						}
						else
						{
							((int[])self[1])[6] += ((int[])self[1])[9];
						}

						// Kollision mit den Kacheln in X-Richtung
						x = a(self, ((int[])self[1])[5], ((int[])self[1])[6], ((int[])self[1])[8], 0, 6);
						t = ((int[][])g[18])[x][1];

						if ((t & 0x10) != 0)
						{
							((int[])self[1])[8]=(((int[])self[1])[8]*(255-ax))>>8;
							((int[])self[1])[9]=(((int[])self[1])[9]*(255-ay))>>8;
							int oldFx = ((int[])self[1])[8];
							((int[])self[1])[8]=Math.min(0,((int[])self[1])[9]);
							((int[])self[1])[9]=Math.max(0,oldFx);
							hit = true;
						}
						else if ((t & 8) != 0)
						{
							((int[])self[1])[8]=(((int[])self[1])[8]*(255-ax))>>8;
							((int[])self[1])[9]=(((int[])self[1])[9]*(255-ay))>>8;
							int oldFx = -((int[])self[1])[8];
							((int[])self[1])[8]=Math.max(0,-((int[])self[1])[9]);
							((int[])self[1])[9]=Math.max(0,oldFx);
							hit = true;
						}
						else if ((t & 2) != 0)
						{
							// Unlike the Y block, the 2 and 4 cases here apply no damping.
							int oldFx = ((int[])self[1])[8];
							((int[])self[1])[8]=Math.abs(((int[])self[1])[9]);
							((int[])self[1])[9]=-Math.abs(oldFx);
							hit = true;
						}
						else if ((t & 4) != 0)
						{
							int oldFx = -((int[])self[1])[8];
							((int[])self[1])[8]=-Math.abs(-((int[])self[1])[9]);
							((int[])self[1])[9]=-Math.abs(oldFx);
							hit = true;
						}
						else if ((t & 0x20) == 0)
						{
							((int[])self[1])[8]=(-((int[])self[1])[8]*(255-ax))>>8;
							// A blocking tile in X reverses and damps only vx.
							hit = true;
						}
						else
						{
							((int[])self[1])[5] += ((int[])self[1])[8];
						}

						// Setting small leftover vertical speeds to zero keeps a resting object
						// from bouncing forever.
						if (hit && Math.abs(((int[])self[1])[9]) < gravity)
						{
							((int[])self[1])[9] = 0;
						}

						if (hit)
						{
							((int[])self[1])[15]++;
							// Once [15] exceeds [16], the call below runs again on every further
							// hit, since the counter is never reset here.
							if (((int[])self[1])[15] > ((int[])self[1])[16]) {
								a(self, 5, false);
							}
						}
					}

					// Kollision mit anderen Objekten in der Naehe
					if ((((int[])self[1])[8] != 0) || (((int[])self[1])[9] != 0))
					{
						// Going from the end means that if the current element or a later one is
						// removed, the elements still to be visited keep their places.
						Vector objects = (Vector)g[7];
						for (int k = objects.size()-1; k >= 0; k--)
						{
							Object[] other = (Object[])objects.elementAt(k);
							// Only x is filtered: 262144 is 4<<16, and 1<<16 is the same scale
							// that the bounds check below uses for each column. Records flagged
							// 0x400 are ignored.
							if ((((int[])other[1])[5] <= ((int[])self[1])[5]+262144)
									&& (((int[])other[1])[5] >= ((int[])self[1])[5]-262144)
									&& ((((int[])other[1])[20] & 0x400) == 0))
							{
								// Tested with the horizontal speed only, so each axis is handled
								// on its own.
								if (a(self, other, ((int[])self[1])[8], 0, false))
								{
									boolean z = false;
									// z is true only when self has 0x80 but not 0x8000, other has
									// 0x40, and the second test with true also succeeds.
									if (((((int[])self[1])[20] & 0x80) != 0) && ((((int[])self[1])[20] & 0x8000) == 0)
											&& ((((int[])other[1])[20] & 0x40) != 0)
											&& a(self, other, ((int[])self[1])[8], 0, true)) {
										z = true;
									}
									a(self, other, z);
									// An other flagged 0x2000 bounces self at 100/256 strength: vx
									// 256 becomes -100 and vy 256 becomes 100.
									if ((((int[])other[1])[20] & 0x2000) != 0)
									{
										((int[])self[1])[8]=(-((int[])self[1])[8]*100)>>8;
										((int[])self[1])[9]=(((int[])self[1])[9]*100)>>8;
									}
								}
								// The same handling for the vertical speed, here reversing vy
								// instead of vx.
								if (a(self, other, 0, ((int[])self[1])[9], false))
								{
									boolean z = false;
									if (((((int[])self[1])[20] & 0x80) != 0) && ((((int[])self[1])[20] & 0x8000) == 0)
											&& ((((int[])other[1])[20] & 0x40) != 0)
											&& a(self, other, 0, ((int[])self[1])[9], true)) {
										z = true;
									}
									a(self, other, z);
									if ((((int[])other[1])[20] & 0x2000) != 0)
									{
										((int[])self[1])[8]=(((int[])self[1])[8]*100)>>8;
										((int[])self[1])[9]=(-((int[])self[1])[9]*100)>>8;
									}
								}
							}
						}
					}

					((int[])self[1])[5] = startX + ((int[])self[1])[8];
					((int[])self[1])[6] = startY + ((int[])self[1])[9];
				}
				else if ((((int[])self[1])[20] & 0x100) == 0)
				{
					((int[])self[1])[5] += ((int[])self[1])[8];
					((int[])self[1])[6] += ((int[])self[1])[9];
				}

				// Schwerkraft und Blickrichtung
				if ((((int[])self[1])[20] & 0x100) == 0)
				{
					((int[])self[1])[9] -= gravity;
					// 0x40 locks the facing; a zero vx keeps the last facing.
					if ((((int[])self[1])[20] & 0x40) == 0)
					{
						if (((int[])self[1])[8] > 0) {
							((int[])self[1])[14] = 1;
						}
						if (((int[])self[1])[8] < 0) {
							((int[])self[1])[14] = 0;
						}
					}
				}

				// Ausserhalb des Levels: entfernen oder an den Rand setzen
				if ((((int[])self[1])[6] < 0) || (((int[])self[1])[5] < 0)
						|| (((int[])self[1])[5] > ((byte[][])g[10])[0].length << 16)
						|| (((int[])self[1])[6] > 2 * ((byte[][])g[10]).length << 16))
				{
					// The bounds are 0 to columns<<16 in x and 0 to rows<<17 in y, since 2*rows is
					// computed before the shift. Records without 0x40 or 0x200000, or with [17] <=
					// 0, leave the level unless [11] is 4, 5 or 6.
					if ((((((int[])self[1])[20] & 0x40) == 0) && ((((int[])self[1])[20] & 0x200000) == 0))
							|| (((int[])self[1])[17] <= 0))
					{
						if ((((int[])self[1])[11] != 5) && (((int[])self[1])[11] != 6) && (((int[])self[1])[11] != 4))
						{
							// The record is taken out of g[7], but this call still finishes with
							// it.
							d(self);
							((int[])self[1])[8] = 0;
						}
					}
					else
					{
						// Otherwise the record is clamped to the edge: at top or bottom the
						// vertical speed is set to zero.
						if (((int[])self[1])[6] < 0)
						{
							((int[])self[1])[6] = 0;
							((int[])self[1])[9] = 0;
						}
						if (((int[])self[1])[6] > ((byte[][])g[10]).length << 17)
						{
							((int[])self[1])[6] = ((byte[][])g[10]).length << 17;
							((int[])self[1])[9] = 0;
						}
						if (((int[])self[1])[5] < 0)
						{
							((int[])self[1])[5] = 0;
							// A sideways hit on the edge reverses the speed and halves it with an
							// arithmetic shift: vx -10 becomes 5, and vx 11 at the right edge
							// becomes -11>>1 = -6.
							if (((int[])self[1])[8] < 0) {
								((int[])self[1])[8] = -((int[])self[1])[8] >> 1;
							}
						}
						if (((int[])self[1])[5] > ((byte[][])g[10])[0].length << 16)
						{
							((int[])self[1])[5] = ((byte[][])g[10])[0].length << 16;
							if (((int[])self[1])[8] > 0) {
								((int[])self[1])[8] = -((int[])self[1])[8] >> 1;
							}
						}
					}
				}

				// Records flagged 0x80000 get [17] set to -1 and the call below on any step with
				// downward speed.
				if (((((int[])self[1])[20] & 0x80000) != 0) && (((int[])self[1])[9] < 0))
				{
					((int[])self[1])[17] = -1;
					a(self, 5, false);
				}

				// Dividing undoes the scaling from the start of the step; integer division
				// truncates any speed a collision changed, and a factor of 0 or 1 is left as it
				// is.
				if (to > 1)
				{
					((int[])self[1])[8]/=to;
					((int[])self[1])[9]/=to;
				}
			}
		}

	/**
	 * Makes two calls, then removes the record from the shared list g[7]; removeElement takes out
	 * only the first matching entry.
	 */
	private static void d(Object[] self) {
		a(self, 7, false);
		a_15(g, true);
		((Vector)g[7]).removeElement(self);
	}
    
    /*
     * Simulates entities on a tile map in 16.16 fixed point, where one tile spans 65536 units. Each
     * entity is an Object[] whose slot 1 is an int[] of fields: type at 0, position at 5 and 6,
     * velocity at 8 and 9, field 11 compared like a mode value, health at 17 and 18, flag bits at 20,
     * and box offsets and sizes at 25 to 28. Slot 2 holds the owner and slot 3 the target. Overlap and
     * tile tests feed contact resolution, which calls the damage routine, while the walking and
     * throwing routines pick targets, aim by trial arcs and fire projectiles. All of them share the
     * static array g, which holds the entity Vector, the tile grid, the tile flag table, ammo and
     * counters.
     */
    private boolean c_2;
    /**
     * Seed of the generator a_8, kept between calls so every draw advances it.
     */
    private static int seed;
    /**
     * Cooldown for c_4: a send only happens while this is zero or below, and each send sets it to
     * 2000.
     */
    private static int soundCooldown = 0;
    private static String[][] tableNames;
    /**
     * Indexed [level][rank][column]; six ranks are allocated, but only five are read, saved and
     * shown.
     */
    private static int[][][] highScores;

    // Resolves a contact between an entity and another entity it touched.
    private static void a(Object[] actor, Object[] other, boolean critical) {
        // Contact with its own owner is dropped while b_3 of the actor is below 500, the same
        // early window the overlap test uses.
        if (actor[2] == other && b_3(actor) < 500) {
            return;
        }
        // The hostile party is the actor itself when it carries bit 0x40 and the other entity
        // isn't its own child, or else the actor's owner under the same tests; it stays null
        // otherwise.
        Object[] attacker = null;
        if ((((int[]) actor[1])[20] & 0x40) != 0 && actor != other[2]) {
            attacker = actor;
        } else if (actor[2] != null && (((int[]) ((Object[]) actor[2])[1])[20] & 0x40) != 0
                && actor[2] != other[2]) {
            attacker = (Object[]) actor[2];
        }
        // Touching types 47 or 50 replaces the actor's vertical velocity with gravity times 20.
        if (((int[]) other[1])[0] == 47 || ((int[]) other[1])[0] == 50) {
            ((int[]) actor[1])[9] = gravity * 20;
        }
        if ((((int[]) other[1])[20] & 0x100000) != 0) {
            // the other entity is a pickup; find the player collecting it
            Object[] player = null;
            if (((int[]) actor[1])[0] == 1) {
                player = actor;
            } else if (actor[2] != null && ((int[]) ((Object[]) actor[2])[1])[0] == 1) {
                player = (Object[]) actor[2];
            }
            if (player != null && ((int[]) other[1])[17] > 0) {
                // A type 45 pickup is left in place when the player is already at full health.
                if (((int[]) other[1])[0] == 45 && ((int[]) player[1])[17] >= ((int[]) player[1])[18]) {
                    return;
                }
                // Healing adds half of the maximum, capped at the maximum: with max 100 and health
                // 70 the result is min(100, 120) = 100.
                if (((int[]) other[1])[0] == 45) {
                    ((int[]) player[1])[17] = Math.min(((int[]) player[1])[18],
                            ((int[]) player[1])[17] + ((int[]) player[1])[18] / 2);
                    ((int[]) g[4])[12] = 3000;
                    g[5] = Menu.wrap(e.text(82), (Object[]) g[8], ((int[]) g[4])[19] - 4);
                } else if (((int[]) other[1])[0] == 44 && ((int[]) other[1])[2] != 0) {
                    // The ammo slot is the absolute value of field 2 minus one, so a pickup with
                    // field 2 equal to -3 fills slot 2 of the ammo row chosen by the player's
                    // field 13.
                    int ammoType = Math.abs(((int[]) other[1])[2]);
                    int[] ammo = ((int[][]) g[17])[((int[]) player[1])[13]];
                    // A negative count is raised to zero before adding, so a pickup always leaves
                    // a non-negative total.
                    ammo[ammoType - 1] = Math.max(0, ammo[ammoType - 1]);
                    // Types above 8 grant one round and the rest grant three.
                    int amount = ammoType == 0 ? 0 : ammoType > 8 ? 1 : 3;
                    ammo[ammoType - 1] += amount;
                    String message = e.format(e.text(83), new String[]{String.valueOf(amount), c(ammoType - 1)});
                    // When g[4][21] is at most 1 and g[4][23] is zero, the message gets e.text(75)
                    // appended and the timer is set to 6000 instead of 3000.
                    if (((int[]) g[4])[21] <= 1 && ((int[]) g[4])[23] == 0) {
                        ((int[]) g[4])[12] = 6000;
                        g[5] = Menu.wrap(new StringBuffer().append(message).append("\\n").append(e.text(75)).toString(),
                                (Object[]) g[8], ((int[]) g[4])[19] - 4);
                    } else {
                        ((int[]) g[4])[12] = 3000;
                        g[5] = Menu.wrap(message, (Object[]) g[8], ((int[]) g[4])[19] - 4);
                    }
                } else if (((int[]) other[1])[0] == 44 && ((int[]) other[1])[2] == 0) {
                    if (((int[]) g[4])[21] <= 19 && ((int[]) g[4])[23] == 0) {
                        ((int[]) g[4])[12] = 6000;
                        g[5] = Menu.wrap(e.text(81), (Object[]) g[8], ((int[]) g[4])[19] - 4);
                    }
                } else if (((int[]) other[1])[0] == 46) {
                    // Passes the pickup's position in whole tiles (the >> 16 drops the fraction)
                    // together with its fields 3 and 4.
                    a(g, player, ((int[]) other[1])[5] >> 16, ((int[]) other[1])[6] >> 16, ((int[]) other[1])[3],
                            ((int[]) other[1])[4]);
                    if (((int[]) g[4])[21] <= 11 && ((int[]) g[4])[23] == 0) {
                        ((int[]) g[4])[12] = 3000;
                        g[5] = Menu.wrap(e.text(79), (Object[]) g[8], ((int[]) g[4])[19] - 4);
                    }
                }
                // Dealing damage equal to the pickup's remaining health brings it exactly to zero.
                b(other, ((int[]) other[1])[17], ((int[]) actor[1])[0]);
            }
        } else if ((((int[]) actor[1])[20] & 1) != 0 && (((int[]) other[1])[20] & 8) != 0
                || (((int[]) actor[1])[20] & 2) != 0 && (((int[]) other[1])[20] & 0x10) != 0
                || (((int[]) actor[1])[20] & 4) != 0 && (((int[]) other[1])[20] & 0x20) != 0) {
            // Damage needs a matching channel: actor bit 1 against other bit 8, bit 2 against
            // 0x10, or bit 4 against 0x20. An actor with bit 0x80 is passed 5 through a(actor, 5,
            // false) on every such hit.
            if ((((int[]) actor[1])[20] & 0x80) != 0) {
                a(actor, 5, false);
            }
            // The struck entity stores the hostile party as its target in slot 3, and when its
            // field 11 is zero it is also passed 1 through a(other, 1, false).
            if ((((int[]) other[1])[20] & 0x40) != 0 && attacker != null && attacker != other) {
                other[3] = attacker;
                e_3(actor);
                if (((int[]) other[1])[11] == 0) {
                    a(other, 1, false);
                }
            }
            if (attacker != other) {
                // A critical hit on type 1 only counts while g[4][22] is 2.
                if (critical && ((int[]) other[1])[0] == 1 && ((int[]) g[4])[22] != 2) {
                    critical = false;
                }
                // Damage is the actor's field 19, plus half again on a critical: 30 becomes 45.
                // g[15] then records the struck entity.
                b(other, ((int[]) actor[1])[19] + (critical ? ((int[]) actor[1])[19] / 2 : 0), ((int[]) actor[1])[0]);
                g[15] = other;
            }
            // Only a survivor without bit 0x400 reacts. Type 7 and entities with 0x100 get no
            // knockback. Otherwise knockback is 120% of a tenth of the actor's speed plus damage
            // times speed over 1000, all over 100: with vx 10000 and damage 20 that is (1000 +
            // 200) * 120 / 100 = 1440. Vertical knockback uses 80% and is clamped to ±10000.
            if (((int[]) other[1])[17] > 0 && (((int[]) other[1])[20] & 0x400) == 0) {
                // When the actor has bits 0x40 and 4 and the target has 0x20, the contact works
                // both ways: the actor also reacts, and the target takes its push below.
                if ((((int[]) actor[1])[20] & 0x40) != 0 && (((int[]) actor[1])[20] & 4) != 0
                        && (((int[]) other[1])[20] & 0x20) != 0) {
                    // An actor with bit 0x4000 gains 10000 in field 22 instead of taking damage
                    // back.
                    if ((((int[]) actor[1])[20] & 0x4000) != 0) {
                        ((int[]) actor[1])[22] += 10000;
                    } else {
                        b(actor, ((int[]) other[1])[19], ((int[]) other[1])[0]);
                        ((int[]) actor[1])[21] = 5000;
                    }
                    // Unless the target has bit 0x100, it takes on the actor's horizontal velocity
                    // and gains 6000 of vertical velocity.
                    if ((((int[]) other[1])[20] & 0x100) == 0) {
                        ((int[]) other[1])[8] += ((int[]) actor[1])[8];
                        ((int[]) other[1])[9] += 6000;
                    }
                } else if (((int[]) other[1])[0] != 7 && (((int[]) other[1])[20] & 0x100) == 0) {
                    // knockback scaled by the hitter's speed and damage
                    ((int[]) other[1])[8] += 120 * (10 * ((int[]) actor[1])[8] / 100
                            + ((int[]) actor[1])[19] * ((int[]) actor[1])[8] / 1000) / 100;
                    ((int[]) other[1])[9] += 80 * (10 * ((int[]) actor[1])[9] / 100
                            + ((int[]) actor[1])[19] * ((int[]) actor[1])[9] / 1000) / 100;
                    ((int[]) other[1])[9] = Math.max(-10000, Math.min(((int[]) other[1])[9], 10000));
                }
            }
        } else if ((((int[]) other[1])[20] & 0x2000) != 0 && (((int[]) actor[1])[20] & 0x80) != 0) {
            ((int[]) actor[1])[15]++;
            // Every contact with a 0x2000 entity adds one to field 15, and once that count passes
            // the limit in field 16 the actor is passed 5 through a(actor, 5, false).
            if (((int[]) actor[1])[15] > ((int[]) actor[1])[16]) {
                a(actor, 5, false);
            }
        }
    }

    // Tests whether two entities overlap when the first one is moved by (dx, dy).
    private static boolean a(Object[] self, Object[] other, int dx, int dy, boolean loose) {
        // Entities with bit 0x400 never overlap, and neither does an entity with itself.
        if ((((int[]) other[1])[20] & 0x400) == 0 && other != self) {
            // The horizontal span is position plus offset 25, with width 27. Both comparisons are
            // inclusive, so boxes that only touch at an edge count as overlapping.
            int left = ((int[]) self[1])[5] + ((int[]) self[1])[25] + dx;
            int right = left + ((int[]) self[1])[27];
            int otherLeft = ((int[]) other[1])[5] + ((int[]) other[1])[25];
            if (left <= otherLeft + ((int[]) other[1])[27] && right >= otherLeft) {
                // Field 6 plus offset 26 is the bottom, and height 28 reaches toward smaller y.
                int bottom = ((int[]) self[1])[6] + ((int[]) self[1])[26] + dy;
                int top = bottom - ((int[]) self[1])[28];
                int otherBottom = ((int[]) other[1])[6] + ((int[]) other[1])[26];
                // In loose mode self must reach into the bottom quarter of the other box: with
                // height 40000 and the other's bottom at 100000, self's bottom must be at least
                // 90000 instead of 60000.
                if (bottom >= otherBottom - (loose ? ((int[]) other[1])[28] / 4 : ((int[]) other[1])[28])
                        && top <= otherBottom) {
                    // freshly fired shots don't hit their owner
                    if (self[2] != null && self[2] == other && b_3(self) < 500
                            || other[2] != null && other[2] == self && b_3(other) < 500) {
                        return false;
                    }
                    // pickups ignore shots, and health is left alone at full health
                    if ((((int[]) self[1])[20] & 0x4000) != 0 && (((int[]) other[1])[20] & 0x100000) != 0
                            || (((int[]) other[1])[20] & 0x4000) != 0 && (((int[]) self[1])[20] & 0x100000) != 0
                            || ((int[]) self[1])[0] == 1 && ((int[]) self[1])[17] >= ((int[]) self[1])[18]
                            && ((int[]) other[1])[0] == 45 || ((int[]) other[1])[0] == 1
                            && ((int[]) other[1])[17] >= ((int[]) other[1])[18] && ((int[]) self[1])[0] == 45) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    // Moves a probe by (dx, dy) and narrows the step down to the last free tile.
    private static int a(Object[] self, int x, int y, int dx, int dy, int steps) {
        // Returns only a tile index, never the narrowed position.
        int nextX = x + dx;
        int nextY = y + dy;
        // Tiles whose flags lack bit 0x20 count as blocking, matching the test in the box scanner.
        int tile = a(self, nextX, nextY, ((int[]) self[1])[25], ((int[]) self[1])[26], ((int[]) self[1])[27],
                ((int[]) self[1])[28], dx, dy);
        int result = tile;
        if ((((int[][]) g[18])[tile][1] & 0x20) == 0) {
            // Bisects the step: each pass halves dx and dy, backs off by the half while blocked
            // and advances by it while free, and result keeps the last blocking tile seen. Because
            // -1 >> 1 stays -1, negative steps never reach zero, so steps is what ends the loop.
            while (steps > 0 && (dx != 0 || dy != 0)) {
                steps--;
                dx >>= 1;
                dy >>= 1;
                if ((((int[][]) g[18])[tile][1] & 0x20) == 0) {
                    nextX -= dx;
                    nextY -= dy;
                    result = tile;
                } else {
                    nextX += dx;
                    nextY += dy;
                }
                tile = a(self, nextX, nextY, ((int[]) self[1])[25], ((int[]) self[1])[26], ((int[]) self[1])[27],
                        ((int[]) self[1])[28], dx, dy);
            }
        }
        return result;
    }

    // Returns the first blocking tile touched by the leading edges of a box, or 0.
    private static int a(Object[] self, int x, int y, int offsetX, int offsetY, int width, int height, int dx, int dy) {
        // The returned value is a tile index from the grid g[10], with 0 when nothing blocks.
        int left = x + offsetX;
        int right = left + width;
        int bottom = y + offsetY;
        int top = bottom - height;
        // Only the leading edges are tested: moving right collapses the box to its right column,
        // moving left to its left column, and likewise for up and down.
        if (dx > 0) {
            left = right;
        }
        if (dx < 0) {
            right = left;
        }
        if (dy > 0) {
            top = bottom;
        }
        if (dy < 0) {
            bottom = top;
        }
        // Samples run one tile apart, and the last sample is clamped to the far edge so that edge
        // is always checked. With top 10000 and bottom 150000 the rows tested are 10000, 75536,
        // 141072 and 150000, and then the loop ends.
        for (int py = top; py < bottom + 65536; py += 65536) {
            if (py > bottom) {
                py = bottom;
            }
            for (int px = left; px < right + 65536; px += 65536) {
                if (px > right) {
                    px = right;
                }
                int column = px >> 16;
                int row = py >> 16;
                // Points outside the grid read as tile 0.
                byte tile = column >= 0 && column < ((byte[][]) g[10])[0].length && row >= 0
                        && row < ((byte[][]) g[10]).length ? ((byte[][]) g[10])[row][column] : (byte) 0;
                int flags = ((int[][]) g[18])[tile][1];
                // Bits 0x10, 8, 4 and 2 mark partial tiles, where the fractional part (low 16
                // bits) of the edges is compared, with a tolerance of 50 in the first two. A tile
                // with none of these bits blocks at once.
                if ((flags & 0x20) == 0) {
                    // slopes only block past their surface line
                    if ((flags & 0x10) != 0) {
                        if ((right & 0xffff) + 50 >= (top & 0xffff)) {
                            return tile;
                        }
                    } else if ((flags & 8) != 0) {
                        if (65536 - (left & 0xffff) - 1 + 50 >= (top & 0xffff)) {
                            return tile;
                        }
                    } else if ((flags & 4) != 0) {
                        if ((right & 0xffff) >= 65536 - (bottom & 0xffff) - 1) {
                            return tile;
                        }
                    } else if ((flags & 2) == 0 || 65536 - (left & 0xffff) >= 65536 - (bottom & 0xffff)) {
                        return tile;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the type field.
     */
    private static int c_2(Object[] entity) {
        return ((int[]) entity[1])[0];
    }

    /**
     * Returns the x position.
     */
    private static int d_3(Object[] entity) {
        return ((int[]) entity[1])[5];
    }

    /**
     * Returns the y position.
     */
    private static int e(Object[] entity) {
        return ((int[]) entity[1])[6];
    }

    // Pseudo-random number generator.
    private static int a_8() {
        // Int multiplication wraps silently, so the state cycles through the 32-bit range. The
        // last step XORs in the square of the second product, arithmetic-shifted right by 16, so
        // the result can be negative.
        seed = (seed + 1) * -1644122275;
        int first = (seed + 1) * -1644122275;
        seed = first;
        seed = (seed + 1) * -1644122275;
        seed = (seed + 1) * -1644122275;
        seed = seed ^ first * first >> 16;
        return seed;
    }

    // Fires a projectile from the shooter with the given velocity.
    private static void a_9(Object[] shooter, int vx, int vy) {
        // Shooter types 3, 5 and 7 keep projectile type 100, types 2 and 4 get 101 and 102, and
        // any other shooter uses the weapon selected by g[4][6].
        int type = 100;
        switch (((int[]) shooter[1])[0]) {
            case 2:
                type = 101;
                break;
            case 3:
            case 5:
            case 7:
                break;
            case 4:
                type = 102;
                break;
            default:
                type = ((int[]) g[2])[((int[]) g[4])[6]];
                break;
        }
        Object[] shot = new Object[5];
        // The projectile spawns two velocity steps ahead, pushed half the shooter's width toward
        // its travel direction, and a quarter of its height above its foot point.
        a(shot, g, type,
                ((int[]) shooter[1])[5] + (vx << 1)
                        + (vx > 0 ? ((int[]) shooter[1])[27] / 2 : vx < 0 ? -((int[]) shooter[1])[27] / 2 : 0),
                ((int[]) shooter[1])[6] + (vy << 1) + ((int[]) shooter[1])[26] - ((int[]) shooter[1])[28] / 4);
        ((int[]) shot[1])[8] = vx;
        ((int[]) shot[1])[9] = vy;
        // Recording the owner lets the overlap and contact tests ignore the shooter during the
        // early window.
        shot[2] = shooter;
        ((Vector) g[7]).addElement(shot);
        g[15] = shot;
        k(g);
        // Only type 1 shots are marked with bit 0x1000 and counted in g[4][4].
        if (((int[]) shooter[1])[0] == 1) {
            ((int[]) shot[1])[20] |= 0x1000;
            ((int[]) g[4])[4]++;
            // use up one round of the selected weapon
            int weapon = ((int[]) g[2])[((int[]) g[4])[6]];
            // Weapon ids start at 100, so weapon 103 uses ammo slot 3.
            int slot = weapon - 100;
            int[] ammo = ((int[][]) g[17])[((int[]) g[4])[6]];
            // A count of zero or below is left unchanged, so firing is never refused here.
            if (ammo[slot] > 0) {
                ammo[slot]--;
                if (ammo[slot] == 0) {
                    // Weapon 101 refills to 99 when emptied and returns before m(g) is called.
                    if (weapon == 101) {
                        ammo[slot] = 99;
                        return;
                    }
                    m(g);
                }
            }
        }
    }

    // Searches for a throw that reaches the target without hitting walls, then fires it.
    private static boolean a_10(Object[] self) {
        // Returns false in mode 6. In any mode other than 1 or 2 it returns true without throwing.
        if (((int[]) self[1])[11] == 6) {
            return false;
        }
        if (((int[]) self[1])[11] != 2 && ((int[]) self[1])[11] != 1) {
            return true;
        }
        if (((int[]) self[1])[11] != 2) {
            a(self, 2, false);
        }
        // self[4] is indexed by facing (field 14). While that entry exists and its playedThrough() is false,
        // the throw waits and returns false.
        if (((Sprite[]) self[4])[((int[]) self[1])[14]] != null && !((Sprite[]) self[4])[((int[]) self[1])[14]].playedThrough()) {
            return false;
        }
        a(self, 1, false);
        Object[] target = a_11(self);
        if (target == null) {
            return true;
        }
        int targetX = ((int[]) target[1])[5];
        int targetY = ((int[]) target[1])[6] + ((int[]) target[1])[28] / 2;
        int distX = targetX - ((int[]) self[1])[5];
        int distY = targetY - ((int[]) self[1])[6] - ((int[]) self[1])[26];
        int bestVx = 0;
        int bestVy = 0;
        int tries = 0;
        int vx;
        int vy;
        boolean clear;
        do {
            tries++;
            // Ten random bits scale 22000, so the horizontal speed lies between 2000 and 23978 and
            // takes the sign of the distance.
            vx = 2000 + ((a_8() >> 8 & 0x3ff) * 22000 >> 10);
            if (distX < 0) {
                vx = -vx;
            }
            // Integer division yields zero when the target is closer than one step, and then
            // nothing is fired.
            int flightSteps = distX / vx;
            if (flightSteps == 0) {
                return true;
            }
            // Solves for a launch speed under 400 of gravity per step, distY / n + n * 400 / 2,
            // then scales it by 41% to 119%, since Java's % keeps a negative sign. For n = 20 and
            // distY = 0 the base is 4000.
            vy = (distY / flightSteps + (flightSteps * 400 >> 1)) * (a_8() % 40 - 20 + 100) / 100;
            if (vy > 24000) {
                vy = 24000;
            }
            // After 150 tries the last candidate is fired even though it was never checked.
            if (tries > 150) {
                break;
            }
            bestVx = vx;
            bestVy = vy;
            // follow the arc until most of the distance is covered
            int px = ((int[]) self[1])[5] + (vx << 1);
            int py = ((int[]) self[1])[6] + ((vy << 1) + ((int[]) self[1])[26] - ((int[]) self[1])[28] / 4);
            int covered = 0;
            // (covered/256)² ≥ 4/3 · (distX/512)² reduces to covered ≥ distX / √3, about 58% of
            // the distance. Squaring makes the test work for both directions.
            int half = distX >> 9;
            int limit = half * half;
            int stepVy = vy;
            while (true) {
                if ((covered >> 8) * (covered >> 8) >= (limit << 2) / 3) {
                    clear = true;
                    break;
                }
                // Tests a 4000-unit box at each step, with its leading edges chosen by the current
                // velocity.
                int tile = a(self, px, py, -2000, -2000, 4000, 4000, vx, stepVy);
                if ((((int[][]) g[18])[tile][1] & 0x20) == 0) {
                    clear = false;
                    break;
                }
                px += vx;
                py += stepVy;
                stepVy -= 400;
                covered += vx;
            }
        } while (!clear);
        if (bestVx == 0) {
            bestVx = vx;
            bestVy = vy;
        }
        // Fires the first candidate whose trace stayed clear.
        a_9(self, bestVx, bestVy);
        return true;
    }

    // Walks towards the target, or throws at it when close enough.
    private static boolean a(Object[] self, int speed, int range, boolean canThrow) {
        // Returns false in mode 6. Modes other than 9, 1 and 2 return true without acting.
        if (((int[]) self[1])[11] == 6) {
            return false;
        }
        if (((int[]) self[1])[11] != 9 && ((int[]) self[1])[11] != 1 && ((int[]) self[1])[11] != 2) {
            return true;
        }
        Object[] target = a_11(self);
        // A target counts only if it isn't in mode 5, carries bit 0x40 and isn't self.
        if (target != null && ((int[]) target[1])[11] != 5 && (((int[]) target[1])[20] & 0x40) != 0 && target != self) {
            if (((int[]) self[1])[11] != 9 && ((int[]) self[1])[11] != 2) {
                a(self, 9, false);
            }
            if (((int[]) self[1])[11] == 9 || ((int[]) self[1])[11] == 2) {
                // The entity walks while b_3 is within range and the target is at least 8192 away
                // horizontally, an eighth of a tile, and it isn't already in mode 2.
                if (b_3(self) <= range && Math.abs(((int[]) target[1])[5] - ((int[]) self[1])[5]) >= 8192
                        && ((int[]) self[1])[11] != 2) {
                    // The step is the smaller of speed and the remaining gap, so it never
                    // overshoots: with a gap of 10000 and speed 6000 it moves 6000. Each walk step
                    // adds 20 to field 21.
                    if (((int[]) self[1])[11] == 9) {
                        if (((int[]) target[1])[5] < ((int[]) self[1])[5]) {
                            ((int[]) self[1])[14] = 0;
                            ((int[]) self[1])[8] = -Math.min(speed, ((int[]) self[1])[5] - ((int[]) target[1])[5]);
                        } else {
                            ((int[]) self[1])[14] = 1;
                            ((int[]) self[1])[8] = Math.min(speed, ((int[]) target[1])[5] - ((int[]) self[1])[5]);
                        }
                        ((int[]) self[1])[21] += 20;
                    }
                } else {
                    // Without permission to throw, the entity is passed mode 1 and stops.
                    if (!canThrow) {
                        a(self, 1, false);
                        return true;
                    }
                    // Clears horizontal speed before entering mode 2, so the thrower stands still.
                    if (((int[]) self[1])[11] != 2) {
                        ((int[]) self[1])[8] = 0;
                        a(self, 2, false);
                    }
                    // Once a throw attempt reports it is done, the entity goes back to mode 1.
                    if (a_10(self)) {
                        a(self, 1, false);
                        return true;
                    }
                }
            }
            return false;
        }
        // Without a valid target the entity is set to mode 0 and the call reports done.
        a(self, 0, false);
        return true;
    }

    // Turns the entity to face its target.
    private static void e_3(Object[] self) {
        // Does nothing when there is no target, when the target is in mode 5, or when the target
        // is self.
        if (self[3] != null && ((int[]) ((Object[]) self[3])[1])[11] != 5 && self[3] != self) {
            // Facing 0 means the target is to the left, 1 means to the right or at the same x.
            if (((int[]) ((Object[]) self[3])[1])[5] < ((int[]) self[1])[5]) {
                ((int[]) self[1])[14] = 0;
            } else {
                ((int[]) self[1])[14] = 1;
            }
            // Only type 1 entities pass their new facing on to b(self, facing).
            if (((int[]) self[1])[0] == 1) {
                b(self, ((int[]) self[1])[14]);
            }
        }
    }

    // Returns the entity's live target, or clears it.
    private static Object[] a_11(Object[] self) {
        // A target in mode 5 counts as gone and is dropped.
        if (self[3] != null && ((int[]) ((Object[]) self[3])[1])[11] != 5) {
            if (((int[]) ((Object[]) self[3])[1])[5] < ((int[]) self[1])[5]) {
                ((int[]) self[1])[14] = 0;
            } else {
                ((int[]) self[1])[14] = 1;
            }
            // The facing set above is set again by e_3, which also does the extra type 1 step.
            e_3(self);
            return (Object[]) self[3];
        }
        // Mode 0 is set before the target is cleared, so callers see null together with the reset.
        a(self, 0, false);
        self[3] = null;
        return null;
    }

    // Applies damage to an entity and plays the matching sound.
    private static void b(Object[] target, int damage, int sourceType) {
        // Damage is capped at the remaining health, so health never goes below zero and dealt is
        // the real loss: health 10 hit for 25 gives dealt 10.
        int dealt = Math.min(((int[]) target[1])[17], damage);
        ((int[]) target[1])[17] -= dealt;
        int type = ((int[]) target[1])[0];
        // h(g, dealt) is skipped for types 1, 300, 301 and 46 and for entities with bit 0x80 or
        // 0x8000.
        if (type != 1 && type != 300 && type != 301 && type != 46 && (((int[]) target[1])[20] & 0x80) == 0
                && (((int[]) target[1])[20] & 0x8000) == 0) {
            h(g, dealt);
        }
        // The c_4 code depends on the target: one for type 1, one for 0x4000 targets hit by
        // projectile types 100 to 107, and -1 for other 0x4000 targets and for types 28 to 40, 44
        // and 45.
        if (type == 1) {
            c_4(65542);
        } else if ((((int[]) target[1])[20] & 0x4000) != 0) {
            if (sourceType >= 100 && sourceType <= 107) {
                c_4(65541);
            } else {
                c_4(-1);
            }
        } else if (type >= 28 && type <= 40 || type == 44 || type == 45) {
            c_4(-1);
        }
        // An entity with bit 0x40 is passed mode 6 on every hit, even one that deals zero.
        if ((((int[]) target[1])[20] & 0x40) != 0) {
            a(target, 6, false);
        }
        // Runs after every hit, whatever the damage.
        a_15(g, true);
    }

    /**
     * Sets the first flag of state[3] and stores -1 in state[4][2].
     */
    private static void f(Object[] state) {
        ((boolean[]) state[3])[0] = true;
        ((int[]) state[4])[2] = -1;
    }
    
    /*
     * Static helpers that run a menu-driven front end over a shared Object[] state array named ui.
     * They pick the text and visibility of menu items, react to menu events, choose music per screen,
     * draw a loading bar, and set up a level before play starts. Progress is kept in a byte record
     * named "wetdata": h writes it, b_5 reads it back in the same field order, and i and g reset or
     * refresh data before calling h. The methods share fixed slots of ui: ui[4] holds ints such as the
     * highest unlocked level at [5] and the current music id at [2], ui[1] holds ten per-level
     * counters, ui[3] holds booleans, and ui[16] is a nested level state whose int array [4] holds the
     * selected level at [21].
     */
	/**
	 * j reads this flag to decide whether to call e.setTitle after e.addCommand(9, 0).
	 */
	private static boolean e_5;
	/**
	 * Shares its name with the method b_6(int); Java keeps field and method names apart, so a call
	 * such as b_6(x) always reaches the method.
	 * Slot 0 is the level count, 1 the column count, 2 the selected level, and 3 the index of the
	 * screen d_4 shows.
	 */
	private static int[] b_6;

	private static void b(Graphics graphics) {
		// Passes the full size from e.screenWidth() and e.screenHeight() to Menu.fillGradient. These are the same pair the loading
		// bar uses as width and height.
		Menu.fillGradient(graphics, 0, 0, e.screenWidth(), e.screenHeight(), 16777215, 16776960, 4);
	}

	private static void g(Object[] ui) {
		// Sets the label for locked items in ui[11] and resets the four editable strings in
		// ui[16][6] from ids 85–88. Because h saves those strings, the record gets these defaults
		// unless ui[3][2] blocks saving.
		ui[11] = e.text(71);
		((String[]) ((Object[]) ui[16])[6])[0] = e.text(85);
		((String[]) ((Object[]) ui[16])[6])[1] = e.text(86);
		((String[]) ((Object[]) ui[16])[6])[2] = e.text(87);
		((String[]) ((Object[]) ui[16])[6])[3] = e.text(88);
		h(ui);
	}

	private static String a(Object[] ui, int screen, int textId, int item) {
		// Screen 1 only swaps textId to 22, so it still ends at the default lookup at the bottom.
		if (screen == 1) {
			if (item == 0 && ((boolean[]) ui[3])[5]) {
				textId = 22;
			}
		} else if (screen == 0) {
			if (item == 0) {
				// Screen 0 returns the same getLabel() value that a_13 checks for null, so item 0 is
				// shown only when it has text.
				return ((FormScreen) ui[15]).getLabel();
			}
			if (item == 11) {
				return null;
			}
			if (item == 5) {
				return e.text(39);
			}
		} else if (screen == 14) {
			if (textId == 103) {
				// With ui[16][4][21] = 2, id 103 is formatted with the name of level 2 and the int
				// at [2], 104 with that name alone, and 105 with b_6(3), the name of the following
				// level.
				return e.format(e.text(textId),
						new String[]{b_6(((int[]) ((Object[]) ui[16])[4])[21]),
						String.valueOf(((int[]) ((Object[]) ui[16])[4])[2])});
			}
			if (textId == 105) {
				return e.format(e.text(textId), new String[]{b_6(((int[]) ((Object[]) ui[16])[4])[21] + 1)});
			}
			if (textId == 104) {
				return e.format(e.text(textId), new String[]{b_6(((int[]) ((Object[]) ui[16])[4])[21])});
			}
		} else {
			if (screen == 15) {
				// The index comes from position 13 of the int array in slot 1 of a_16's result. It
				// must be 0–3, or the lookup into the four strings throws
				// ArrayIndexOutOfBoundsException.
				return e.format(e.text(textId),
						new String[]{((String[]) ((Object[]) ui[16])[6])[((int[]) a_16((Object[]) ui[16], 1)[1])[13]]});
			}
			if (screen == 17) {
				// Ids 85–88 return the editable strings instead of the fixed texts, so saved edits
				// show on this screen.
				if (textId == 85) {
					return ((String[]) ((Object[]) ui[16])[6])[0];
				}
				if (textId == 86) {
					return ((String[]) ((Object[]) ui[16])[6])[1];
				}
				if (textId == 87) {
					return ((String[]) ((Object[]) ui[16])[6])[2];
				}
				if (textId == 88) {
					return ((String[]) ((Object[]) ui[16])[6])[3];
				}
			}
		}
		return e.text(textId);
	}

	private static void a(Object[] ui, int screen, Menu menu, int event) {
		// Event 0 does nothing. Event 1 acts only on screen 4, passing ui[9] as both array
		// arguments.
		if (event != 0) {
			if (event == 1) {
				switch (screen) {
					case 4:
						menu.setTexts(null, (Object[]) ui[9], (Object[]) ui[9]);
						break;
					case 5:
						return;
					default:
						break;
				}
				return;
			}
			if (event == 2) {
				// The level is read before the switch and passed to menu.d with 1 for screen 2 and
				// 2 for screen 7.
				int soundLevel = e.getSoundLevel();
				switch (screen) {
					case 0:
						return;
					case 2:
						menu.setValue(1, soundLevel);
						return;
					case 7:
						menu.setValue(2, soundLevel);
						return;
					case 11:
						// Screens 11, 65540, 65541 and 65542 pass counts 10, 20, 30 and 40 to the
						// clamp helper below.
						a(ui, 10, menu);
						return;
					case 65540:
						a(ui, 20, menu);
						return;
					case 65541:
						a(ui, 30, menu);
						return;
					case 65542:
						a(ui, 40, menu);
						break;
					default:
						break;
				}
			}
		}
	}

	// Selects the current level in the menu, clamped to the last entry
	private static void a(Object[] ui, int count, Menu menu) {
		// With ui[4][5] = 12 and count 10, the menu gets index 9; with ui[4][5] = 4, it gets 4.
		if (((int[]) ui[4])[5] >= count) {
			menu.setSelected(count - 1);
			return;
		}
		menu.setSelected(((int[]) ui[4])[5]);
	}

	private static boolean a_12(int screen, int item) {
		// True only for item 1 on screen 0 and item 6 on screen 2.
		if (screen == 0) {
			if (item == 1) {
				return true;
			}
			return false;
		}
		if (screen == 2) {
			if (item == 6) {
				return true;
			}
			return false;
		}
		return false;
	}

	private static void a(Object[] ui, boolean stop) {
		// Setting ui[4][2] to -1 makes the next call to d on a music screen start playback again,
		// because d skips e.play only when the id equals ui[4][2].
		if (stop) {
			e.stopMusic();
			e.stopEffect();
			((int[]) ui[4])[2] = -1;
		}
	}

	private static void a(boolean enabled) {
		int soundLevel = e.getSoundLevel();
		// Enabling keeps the current level unless it is 0, which becomes 3. Disabling forces 0,
		// and both e.setSoundLevel and e.setVolume get the result.
		if (enabled) {
			if (soundLevel == 0) {
				soundLevel = 3;
			}
		} else {
			soundLevel = 0;
		}
		e.setSoundLevel(soundLevel);
		e.setVolume(soundLevel);
	}

	// Picks the music for a screen; -1 stops playback
	private static void d(Object[] ui, int screen) {
		int music = -1;
		switch (screen) {
			case 0:
			case 1:
			case 3:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 21:
			case 65536:
			case 65537:
			case 65538:
			case 65539:
			case 65540:
			case 65541:
			case 65542:
			case 65543:
			case 65544:
			case 65545:
				// Every screen in this group shares the single id 65539. Every other listed
				// screen, 65547 included, resolves to -1.
				music = 65539;
				break;
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				music = -1;
				break;
			case 19:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 28:
			case 29:
			case 30:
			case 31:
				music = -1;
				break;
			case 20:
			case 65546:
				music = -1;
				break;
			case 27:
			case 32:
			case 33:
				music = -1;
				if (!((boolean[]) ((Object[]) ui[16])[3])[2]) {
					music = -1;
				}
				break;
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 65554:
				music = -1;
				break;
			case 65547:
				break;
			default:
				music = -1;
				break;
		}
		// -1 always calls e.stopMusic. A real id calls e.play only when it differs from the one already in
		// ui[4][2], so returning to a screen with the same id leaves playback running.
		if (music == -1) {
			e.stopMusic();
		} else if (music != ((int[]) ui[4])[2]) {
			e.play(music, 0);
		}
		((int[]) ui[4])[2] = music;
	}

	// Saves progress to the "wetdata" record
	private static void h(Object[] ui) {
		// Nothing is written while ui[3][2] is set.
		if (!((boolean[]) ui[3])[2]) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			try {
				// Layout: a 0 byte, the level as one byte, ten counter bytes, one boolean per
				// ui[2] entry, four UTF strings, then the ui[3][4] flag. b_5 reads the fields in
				// exactly this order.
				out.write(0);
				// write keeps only the low 8 bits, so a level of 300 reads back as 44 and
				// negatives come back as 0–255.
				out.write(((int[]) ui[4])[5]);
				for (int i = 0; i < 10; i++) {
					out.write(((int[]) ui[1])[i]);
				}
				for (int i = 0; i < ((int[]) ui[2]).length; i++) {
					// Only the sign is kept: any entry of 0 or more is saved as true and reloads
					// as 0, and negatives reload as -1.
					out.writeBoolean(((int[]) ui[2])[i] >= 0);
				}
				for (int i = 0; i < 4; i++) {
					out.writeUTF(((String[]) ((Object[]) ui[16])[6])[i]);
				}
				out.writeBoolean(((boolean[]) ui[3])[4]);
				out.close();
				e.writeRecord("wetdata", bytes.toByteArray(), 0);
				return;
			} catch (IOException ex) {
				return;
			}
		}
	}

	// Loads progress from the "wetdata" record; false if missing or unreadable
	private static boolean b_5(Object[] ui) {
		boolean loaded = false;
		byte[] data;
		if ((data = e.readRecord("wetdata")) != null) {
			try {
				ByteArrayInputStream bytes = new ByteArrayInputStream(data);
				DataInputStream in = new DataInputStream(bytes);
				// Skips the leading 0 byte without checking it.
				in.read();
				int level = in.read();
				((int[]) ui[4])[5] = level;
				for (int i = 0; i < 10; i++) {
					((int[]) ui[1])[i] = in.read();
				}
				// The number of booleans read follows the current length of ui[2], so it must
				// equal the length used when saving.
				for (int i = 0; i < ((int[]) ui[2]).length; i++) {
					((int[]) ui[2])[i] = in.readBoolean() ? 0 : -1;
				}
				for (int i = 0; i < 4; i++) {
					((String[]) ((Object[]) ui[16])[6])[i] = in.readUTF();
				}
				((boolean[]) ui[3])[4] = in.readBoolean();
				// Reached only after every field is read. A short record makes readBoolean or
				// readUTF throw EOFException, which returns false even though earlier fields in ui
				// were already overwritten.
				loaded = true;
			} catch (IOException ex) {}
		}
		return loaded;
	}

	// Resets progress to defaults and saves it
	private static void i(Object[] ui) {
		((int[]) ui[4])[5] = 0;
		// Replaces ui[1] with a new zeroed array instead of clearing it, so any other holder of
		// the old array keeps the old counts.
		ui[1] = new int[10];
		for (int i = 0; i < ((int[]) ui[2]).length; i++) {
			((int[]) ui[2])[i] = -1;
		}
		((String[]) ((Object[]) ui[16])[6])[0] = e.text(85);
		((String[]) ((Object[]) ui[16])[6])[1] = e.text(86);
		((String[]) ((Object[]) ui[16])[6])[2] = e.text(87);
		((String[]) ((Object[]) ui[16])[6])[3] = e.text(88);
		h(ui);
	}

	// Whether a menu item is shown on the given screen
	private static boolean a_13(Object[] ui, int screen, int item) {
		// Any screen and item not ruled out below is shown, because the method ends by returning
		// true.
		switch (screen) {
			case 0:
				if (item == 8) {
					return false;
				}
				if (item == 7) {
					// While ui[3][3] is set, ui[3][4] chooses between item 7 and item 1, so at
					// most one of them appears.
					if (((boolean[]) ui[3])[3] && ((boolean[]) ui[3])[4]) {
						return true;
					}
					return false;
				}
				if (item == 1) {
					if (((boolean[]) ui[3])[3] && !((boolean[]) ui[3])[4]) {
						return true;
					}
					return false;
				}
				if (item == 5) {
					return true;
				}
				if (item == 0) {
					if (((FormScreen) ui[15]).getLabel() != null) {
						return true;
					}
					return false;
				}
				if (item == 11) {
					return false;
				}
				if (item == 4) {
					return false;
				}
				if (item == 2) {
					return false;
				}
				break;
			case 2:
				if (item == 0) {
					return false;
				}
				if (item == 1) {
					return true;
				}
				if (item == 2) {
					return false;
				}
				if (item == 3) {
					return false;
				}
				break;
			case 7:
				if (item == 3) {
					return false;
				}
				if (item == 2) {
					return true;
				}
				if (item == 4) {
					return false;
				}
				break;
			case 10:
				if (item == 2) {
					return true;
				}
				if (item == 0) {
					return false;
				}
				break;
			case 12:
				if (item != 0 && item != 1) {
					return false;
				}
				break;
			case 14:
				if (item == 2) {
					// Uses the counter ui[1][sel], where sel = ui[16][4][21] must be 0–9. For
					// example, sel 4 with a counter of 1 shows items 2 and 3 but not item 4, which
					// needs sel 9.
					if (((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]] < 3) {
						return true;
					}
					return false;
				}
				if (item == 3) {
					if (((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]] == 1
							&& ((int[]) ((Object[]) ui[16])[4])[21] < 9) {
						return true;
					}
					return false;
				}
				if (item == 4) {
					if (((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]] == 1
							&& ((int[]) ((Object[]) ui[16])[4])[21] == 9) {
						return true;
					}
					return false;
				}
				break;
			case 17:
				// Items 2–5 return true here, and every other item reaches the final return, so
				// all items show.
				if (item != 2 && item != 3 && item != 4 && item != 5) {
					break;
				}
				return true;
			case 65544:
				return false;
			default:
				break;
		}
		return true;
	}

	private static void a(Object[] ui, int screen, Menu menu, int item, int extra, String label, Sprite font, Image[] images, int flags) {
		// Hidden items are not added to the menu at all.
		if (a_13(ui, screen, item)) {
			boolean locked;
			switch (screen) {
				case 11:
					// Levels beyond the reached one are locked
					if (item != 0) {
						if (item == 1) {
							locked = ((int[]) ui[4])[5] < 1;
							break;
						}
						if (item == 2) {
							locked = ((int[]) ui[4])[5] < 2;
							break;
						}
						if (item == 3) {
							locked = ((int[]) ui[4])[5] < 3;
							break;
						}
						if (item == 4) {
							locked = ((int[]) ui[4])[5] < 4;
							break;
						}
						if (item == 5) {
							locked = ((int[]) ui[4])[5] < 5;
							break;
						}
						if (item == 6) {
							locked = ((int[]) ui[4])[5] < 6;
							break;
						}
						if (item == 7) {
							locked = ((int[]) ui[4])[5] < 7;
							break;
						}
						if (item == 8) {
							locked = ((int[]) ui[4])[5] < 8;
							break;
						}
						if (item == 9) {
							locked = ((int[]) ui[4])[5] < 9;
							break;
						}
					}
				// Screen 11 item 0, items above 9 and every other screen fall through to this
				// default, so they are never locked. With ui[4][5] = 3, items 1–3 stay open and
				// items 4–9 are locked.
				default:
					locked = false;
					break;
				case 65539:
					locked = false;
					break;
				case 65540:
					locked = false;
					break;
				case 65541:
					locked = false;
					break;
				case 65542:
					locked = false;
					break;
			}
			// A locked item is passed to menu.c and shown with the ui[11] label instead of its
			// own.
			if (locked) {
				menu.lock(item);
				label = (String) ui[11];
			}
			if (font != null) {
				menu.setItem(item, extra, label, font, flags);
				// While ui[3][4] is clear, item 1 on screen 0 also gets an int array. Its first
				// value is 2500 for text items and 1500 for image items.
				if (!((boolean[]) ui[3])[4] && screen == 0 && item == 1) {
					menu.setBlink(new int[]{2500, 200, 300, 200, 300, 200, 300, 200});
					return;
				}
			} else {
				menu.setItem(item, extra, label, images, flags);
				if (!((boolean[]) ui[3])[4] && screen == 0 && item == 1) {
					menu.setBlink(new int[]{1500, 200, 300, 200, 300, 200, 300, 200});
				}
			}
		}
	}

	private static boolean a_14(int screen) {
		// False only for screens 4, 5, 19 and 20.
		switch (screen) {
			case 4:
			case 5:
			case 19:
			case 20:
				return false;
			default:
				return true;
		}
	}

	// Draws the loading bar for the given percentage
	private static void a(Object[] ui, Graphics graphics, int percent) {
		int width = e.screenWidth();
		int height = e.screenHeight();
		graphics.setColor(3173526);
		graphics.fillRect(0, 0, width, height);
		// The bar is half the screen wide, and its height is a 64th of the screen height but at
		// least 10.
		int barWidth = width >> 1;
		int barHeight = Math.max(height >> 6, 10);
		// >> binds looser than -, so x is (width - barWidth) / 2, which centres the bar.
		int x = width - barWidth >> 1;
		int y = height - barHeight >> 1;
		// The fill sits 2 pixels inside the frame on each side. On a 240-wide screen the bar is
		// 120 wide, so 50 percent gives 116 * 50 / 100 = 58 pixels and 100 gives the full 116.
		int fill = (barWidth - 4) * percent / 100;
		graphics.setColor(1065063);
		graphics.drawRect(x, y, barWidth - 1, barHeight - 1);
		graphics.setColor(2276351);
		graphics.fillRect(x + 2, y + 2, fill, barHeight - 4);
	}

	private static void j(Object[] ui) {
		e.clearCommands();
		// When ui[16][4][5] is 100, only e.addCommand(1, 0) runs.
		if (((int[]) ((Object[]) ui[16])[4])[5] == 100) {
			e.addCommand(1, 0);
			return;
		}
		e.addCommand(9, 0);
		if (e_5) {
			e.setTitle("");
		}
		// e.addCommand(9000, 0) also runs only when the value is none of 3, 4, 5, 6, 7, 11, 14, 15 or 17,
		// ui[16][13] exists, and the first int of its slot 1 is 1.
		if (((int[]) ((Object[]) ui[16])[4])[5] != 5 && ((int[]) ((Object[]) ui[16])[4])[5] != 4
				&& ((int[]) ((Object[]) ui[16])[4])[5] != 7 && ((int[]) ((Object[]) ui[16])[4])[5] != 6
				&& ((int[]) ((Object[]) ui[16])[4])[5] != 3 && ((int[]) ((Object[]) ui[16])[4])[5] != 17
				&& ((int[]) ((Object[]) ui[16])[4])[5] != 15 && ((int[]) ((Object[]) ui[16])[4])[5] != 11
				&& ((int[]) ((Object[]) ui[16])[4])[5] != 14 && ((Object[]) ui[16])[13] != null
				&& ((int[]) ((Object[]) ((Object[]) ui[16])[13])[1])[0] == 1) {
			e.addCommand(9000, 0);
		}
	}

	// Sets up the level chosen by a menu command and starts it
	private static void e(Object[] ui, int command) {
		// Commands -286, 23, -287 and 15 keep the selected level. Every other command clears it to
		// -1, so a command with no mapping below leaves no level and skips the start at the end.
		if (command != -286 && command != 23 && command != -287 && command != 15) {
			((int[]) ((Object[]) ui[16])[4])[21] = -1;
		} else {
			Object[] level = (Object[]) ui[16];
			int current = ((int[]) ((Object[]) ui[16])[4])[21];
			((int[]) level[4])[21] = current;
		}
		// Commands 24–35 select levels 0–11 (command - 24). Command 2 resumes at the highest
		// unlocked level from ui[4][5].
		if (command == 24) {
			((int[]) ((Object[]) ui[16])[4])[21] = 0;
		} else if (command == 25) {
			((int[]) ((Object[]) ui[16])[4])[21] = 1;
		} else if (command == 26) {
			((int[]) ((Object[]) ui[16])[4])[21] = 2;
		} else if (command == 27) {
			((int[]) ((Object[]) ui[16])[4])[21] = 3;
		} else if (command == 28) {
			((int[]) ((Object[]) ui[16])[4])[21] = 4;
		} else if (command == 29) {
			((int[]) ((Object[]) ui[16])[4])[21] = 5;
		} else if (command == 30) {
			((int[]) ((Object[]) ui[16])[4])[21] = 6;
		} else if (command == 31) {
			((int[]) ((Object[]) ui[16])[4])[21] = 7;
		} else if (command == 32) {
			((int[]) ((Object[]) ui[16])[4])[21] = 8;
		} else if (command == 33) {
			((int[]) ((Object[]) ui[16])[4])[21] = 9;
		} else if (command == 34) {
			((int[]) ((Object[]) ui[16])[4])[21] = 10;
		} else if (command == 35) {
			((int[]) ((Object[]) ui[16])[4])[21] = 11;
		} else if (command == 2) {
			Object[] level = (Object[]) ui[16];
			int reached = ((int[]) ui[4])[5];
			((int[]) level[4])[21] = reached;
		}
		// Mode at [22]: command 15 keeps it, command 2 sets 0 (then raised to 1 below), commands
		// 34–41 set 2, and all others set 1.
		if (command == 15) {
			Object[] level = (Object[]) ui[16];
			int mode = ((int[]) ((Object[]) ui[16])[4])[22];
			((int[]) level[4])[22] = mode;
		} else if (command == 2) {
			((int[]) ((Object[]) ui[16])[4])[22] = 0;
		} else if (command >= 34 && command <= 41) {
			((int[]) ((Object[]) ui[16])[4])[22] = 2;
		} else {
			((int[]) ((Object[]) ui[16])[4])[22] = 1;
		}
		if (((int[]) ((Object[]) ui[16])[4])[22] == 0) {
			((int[]) ((Object[]) ui[16])[4])[22] = 1;
		}
		// Mode 2 clears [23]. Other modes write the level's counter capped at 2 into [23] and
		// counter + 1 into [24], so a counter of 5 gives 2 and 6. Commands 34 and 35 pick levels
		// 10 and 11 in mode 2, so they never index the ten-entry ui[1].
		if (((int[]) ((Object[]) ui[16])[4])[22] == 2) {
			((int[]) ((Object[]) ui[16])[4])[23] = 0;
		} else {
			Object[] level = (Object[]) ui[16];
			int progress = Math.min(2, ((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]]);
			((int[]) level[4])[23] = progress;
			int next = ((int[]) ui[1])[((int[]) ((Object[]) ui[16])[4])[21]] + 1;
			((int[]) level[4])[24] = next;
		}
		// Copies ui[2] into row 0 of ui[16][17], which must be at least as long.
		for (int i = 0; i < ((int[]) ui[2]).length; i++) {
			((int[][]) ((Object[]) ui[16])[17])[0][i] = ((int[]) ui[2])[i];
		}
		// Only a selected level of 0 or more sets the three level flags, runs d and f(level, 0) on
		// ui[16], and raises ui[3][8].
		if (((int[]) ((Object[]) ui[16])[4])[21] > -1) {
			Object[] level = (Object[]) ui[16];
			((boolean[]) level[3])[1] = true;
			((boolean[]) level[3])[2] = false;
			((boolean[]) level[3])[8] = true;
			d(level, e.screenWidth(), e.screenHeight());
			f(level, 0);
			((boolean[]) ui[3])[8] = true;
		}
	}

	// Name of a level, or "" when out of range
	private static String b_6(int level) {
		// Level n maps to id 59 + n, so level 3 gives 62. Out-of-range values return an empty
		// string instead of throwing.
		int[] names = {59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70};
		if (level >= 0 && level < names.length) {
			return e.text(names[level]);
		}
		return "";
	}

	private static String c(int index) {
		// Indexes 0–2 give ids 95–97 and indexes 3–8 pass -2. Any other index throws
		// ArrayIndexOutOfBoundsException.
		return e.text((new int[]{95, 96, 97, -2, -2, -2, -2, -2, -2})[index]);
	}

	// Sorts the entities in ui[7] by their value at index 7
	private static void k(Object[] ui) {
		// A bubble sort: size - 1 passes, each swapping neighbours whose key is larger, which
		// gives ascending order. Equal keys never swap, so their order is kept, and every element
		// must be non-null.
		for (int pass = 1; pass < ((Vector) ui[7]).size(); pass++) {
			for (int i = 1; i < ((Vector) ui[7]).size(); i++) {
				Object[] current = (Object[]) ((Vector) ui[7]).elementAt(i);
				Object[] previous = (Object[]) ((Vector) ui[7]).elementAt(i - 1);
				if (((int[]) previous[1])[7] > ((int[]) current[1])[7]) {
					((Vector) ui[7]).setElementAt(previous, i);
					((Vector) ui[7]).setElementAt(current, i - 1);
				}
			}
		}
	}

	// Links nearby flagged entities to the source and switches to phase 12 if any was found
	private static void a(Object[] ui, Object[] source, int x, int y, int rangeX, int rangeY) {
		if (source == null) {
			return;
		}
		boolean found = false;
		for (int i = 0; i < ((Vector) ui[7]).size(); i++) {
			Object[] entity;
			// An entity qualifies when bit 0x4000 of its int[20] is set and its int[17] is
			// positive. The values from d_3 and e are shifted right by 16 bits before the range
			// check.
			if ((entity = (Object[]) ((Vector) ui[7]).elementAt(i)) != null && (((int[]) entity[1])[20] & 0x4000) != 0
					&& ((int[]) entity[1])[17] > 0) {
				int entityX = d_3(entity) >> 16;
				int entityY = e(entity) >> 16;
				// Ranges are inclusive: with x = 100 and rangeX = 8, values 92 through 108 match.
				if (Math.abs(entityX - x) <= rangeX && Math.abs(entityY - y) <= rangeY) {
					entity[3] = source;
					((boolean[]) entity[0])[0] = true;
					b(entity, 1, 200);
					// Each match overwrites ui[15], so after the loop it holds the last matching
					// entity in Vector order.
					ui[15] = entity;
					((int[]) ui[4])[1] = 0;
					found = true;
					// The source's int[21] becomes 5001 unless its int[11] is 3.
					if (((int[]) source[1])[11] != 3) {
						((int[]) source[1])[21] = 5001;
					}
				}
			}
		}
		// f runs once after the loop, however many entities matched.
		if (found) {
			f(ui, 12);
		}
	}

	private static void f(Object[] ui, int phase) {
		((int[]) ui[4])[5] = phase;
		((int[]) ui[4])[15] = ((int[]) ui[4])[14];
		((int[]) ui[4])[1] = 0;
	}
    
    /*
     * Loads a level from a packed data stream into a shared Object[] state array, then draws a text
     * banner over it and moves the view across it. The static methods pass state almost only through
     * that array: slot 4 is an int table of counters and modes, slot 3 holds boolean flags, slot 7 the
     * object Vector, slot 10 the tile map and slot 16 a loader that is kept across loads. Loading runs
     * one step per call and the order matters. Step 0 resets the counters that step 1 reads, and step
     * 2 rewrites the map that step 1 builds. Banner and camera code later read those same slots.
     */
    private Object[] f_3;
    /**
     * Starts at 500 and is overwritten during step 1 with the map's column count times tileWidth; for
     * example, 60 columns give 480.
     * Horizontal scroll limit: e keeps scroll x plus view width at or below this.
     */
    private static int mapWidth = 500;
    /**
     * Starts at 300 and is overwritten during step 1 with the map's row count times tileHeight.
     * Base vertical scroll limit. e adds three quarters of the view height, or doubles it in state
     * 17.
     */
    private static int mapHeight = 300;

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
            level[12] = e.text(84);
            // Clearing slot 5 hides the banner, because the drawing method returns at once while
            // slot 5 is null.
            level[5] = null;
        } else if (step == 1) {
            // Any exception, including the unsupported-type error below, is caught and printed. In
            // that case the steps after the object loop are skipped, so mapWidth, mapHeight and slot 10's
            // dependants may be left from an earlier level.
            try {
                // The stream is read strictly in sequence, so every object case below must consume
                // exactly its record's bytes, even for types it ignores, or all later records will
                // be misread.
                DataInputStream data = e.openResource(65544);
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
                                ((int[]) level[4])[0] = data.readShort();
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
                                Object[] object = new Object[5];
                                a(object, level, objectType, x, y);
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
                mapWidth = ((byte[][]) level[10])[0].length * tileWidth;
                mapHeight = ((byte[][]) level[10]).length * DCWet.tileHeight;
                e.collectGarbage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (step == 2) {
            // The loader is created only on the first load and then reused. Its two tables have
            // room for 51 entries each, and its first two slots start as false and 0.
            if (level[16] == null) {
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
        if (level[5] == null) {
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
            // line takes Menu.lineHeight(level[8]) plus 2 pixels, with 4 more for the border; so 3 lines with
            // a value of 12 give a band 46 pixels tall.
            int top = ((int[]) level[4])[20] / 8;
            graphics.setColor(13922873);
            graphics.fillRect(0, top - 2, ((int[]) level[4])[19],
                    ((String[]) level[5]).length * (Menu.lineHeight((Object[]) level[8]) + 2) + 4);
            graphics.setColor(16776116);
            // One-pixel rules are drawn at the top and bottom edges of the band, in the second
            // colour.
            graphics.fillRect(0, top - 2, ((int[]) level[4])[19], 1);
            graphics.fillRect(0, top + ((String[]) level[5]).length * (Menu.lineHeight((Object[]) level[8]) + 2) + 2, ((int[]) level[4])[19],
                    1);
            for (int line = 0; line < ((String[]) level[5]).length; line++) {
                // Each line is drawn at half of slot 4[19] with anchor 17, which is HCENTER|TOP in
                // Graphics, so lines are centred horizontally.
                Menu.drawText((Object[]) level[8], graphics, ((String[]) level[5])[line], ((int[]) level[4])[19] / 2,
                        top + line * (Menu.lineHeight((Object[]) level[8]) + 2), 17);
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
            level[15] = level[13];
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
    
    /*
     * Draws the visible part of a byte tile map into a cached off-screen tile grid, redrawing a cache
     * slot only when the tile stored for it changes. The single method takes an Object[] whose slots
     * hold the scroll window (int[] at 4), the cell grid (byte[][] at 10), the cache (c at 11), a
     * sprite source (16) and a per-cell-type table (int[][] at 18, column 0 the tile, column 1 flag
     * bits). Cells flagged with 128 get edge or corner frames chosen from the flags of their four
     * neighbours.
     */
    
    private static int viewHeight;
       /**
        * The int[] at element[4] is used as x offset [17], y offset [18], view width [19] and view
        * height [20].
        */
       private static void l( Object[] element) {
        // Rows run from the first row under the y offset to one past the last, clamped to the
        // grid; e.g. offset 20 and height 64 give rows 2 up to, but not including, min(rows, 11).
        for (int i = ((int[]) element[4])[18] / DCWet.tileHeight; i < Math.min(((byte[][]) element[10]).length, 1 + (((int[]) element[4])[18] + ((int[]) element[4])[20]) / DCWet.tileHeight); i++) {
            for (int j = ((int[]) element[4])[17] / tileWidth; j < Math.min(((byte[][]) element[10])[0].length, 1 + (((int[]) element[4])[17] + ((int[]) element[4])[19]) / tileWidth); j++) {
                byte cell = ((byte[][]) element[10])[i][j];
                int x1 = j * tileWidth;
                int y1 = i * DCWet.tileHeight;
                // A tile of -1 means the cell type draws nothing, and its cache slot is left
                // unchanged.
                if (((int[][]) element[18])[cell][0] != -1) {
                    int x3 = x1 - ((int[]) element[4])[17];
                    int y3 = y1 - ((int[]) element[4])[18];
                    // Flips y so that row 0 sits at the bottom of the view: y3 is measured up from
                    // the lower edge.
                    y3 = ((int[]) element[4])[20] - DCWet.tileHeight - y3;
                    int cx = x3 + tileWidth / 2;
                    int cy = y3 + DCWet.tileHeight / 2;
                    // The sprite's box from frameData is placed around the cell centre: [0] and [1] are
                    // the offsets back from the centre, [2] and [3] the extent.
                    Sprite bounds = a_5((Object[]) element[16], ((int[][]) element[18])[cell][0]);
                    int rect_x1 = cx - bounds.frameData[0];
                    int rect_x2 = rect_x1 + bounds.frameData[2];
                    int rect_y1 = cy - bounds.frameData[1];
                    int rect_y2 = rect_y1 + bounds.frameData[3];
                    // stop once a tile falls outside the visible area
                    if (rect_x1 > ((int[]) element[4])[19] || rect_x2 < 0) return;
                    if (rect_y2 < 0 || rect_y1 > ((int[]) element[4])[20]) return;
                    TileCache tiles = (TileCache) element[11];
                    int tile = ((int[][]) element[18])[cell][0];
                    int baseTile = ((int[][]) element[18])[0][0];
                    // The +1 shift and modulo wrap the map onto the cache grid; with 20 cache
                    // columns, j = 19 maps to slot 0.
                    int cellX = (j + 1) % tiles.slotIds[0].length;
                    int cellY = (i + 1) % tiles.slotIds.length;
                    // redraw only when the cached tile changed
                    if (tiles.slotIds[cellY][cellX] != tile) {
                        // The slot is recorded before anything is drawn, so it keeps the new tile
                        // even when the sprite turns out to be null.
                        tiles.slotIds[cellY][cellX] = tile;
                        // Draw point is the centre of the cache slot; y is flipped against the
                        // cache image height, the same way as y3.
                        int x = cellX * tiles.tileWidth + tiles.tileWidth / 2;
                        int py = cellY * tiles.tileHeight + tiles.tileHeight / 2;
                        // The tile of cell type 0 is drawn first as a backdrop, with animate turned
                        // off only for that call.
                        if (baseTile != -1) {
                            Sprite base = a_5(tiles.loader, baseTile);
                            base.animate = false;
                            base.draw(tiles.graphics, x, tiles.image.getHeight() - py);
                            base.animate = true;
                        }
                        Sprite sprite = a_5(tiles.loader, tile);
                        Graphics graphics = tiles.graphics;
                        int n = tiles.image.getHeight() - py;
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
                                    sprite.setFrame(1);
                                    sprite.draw(graphics, x, n);
                                    drawn = 1;
                                }
                                if (j < ((byte[][]) element[10])[i].length - 1 && (i < ((byte[][]) element[10]).length - 1) && ((((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 8) != 0) && ((((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 8) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 2) != 0)) {
                                    sprite.setFrame(2);
                                    sprite.draw(graphics, x, n);
                                    drawn = 1;
                                }
                                if (j > 0 && i > 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 4) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 2) != 0) && ((((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 4) != 0)) {
                                    sprite.setFrame(5);
                                    sprite.draw(graphics, x, n);
                                    drawn = 1;
                                }
                                if (j < ((byte[][]) element[10])[i].length - 1 && i > 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 4) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 2) != 0) && ((((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 8) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 2) != 0)) {
                                    sprite.setFrame(7);
                                    sprite.draw(graphics, x, n);
                                    drawn = 1;
                                }
                                // Single-side frames apply only when no corner was drawn: above
                                // gives 6, below gives 1. These two are not exclusive, and neither
                                // one sets drawn.
                                if (i > 0 && drawn == 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 4) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i - 1][j]][1] & 2) != 0)) {
                                    sprite.setFrame(6);
                                    sprite.draw(graphics, x, n);
                                }
                                if (i < ((byte[][]) element[10]).length - 1 && drawn == 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i + 1][j]][1] & 8) != 0)) {
                                    sprite.setFrame(1);
                                    sprite.draw(graphics, x, n);
                                }
                                // Right (frame 4) is tested before left (frame 3), so a cell with
                                // matching neighbours on both sides gets only frame 4.
                                if (j < ((byte[][]) element[10])[i].length - 1 && drawn == 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 8) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j + 1]][1] & 2) != 0)) {
                                    sprite.setFrame(4);
                                    sprite.draw(graphics, x, n);
                                } else if (j > 0 && drawn == 0 && ((((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 1) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 16) != 0 || (((int[][]) element[18])[((byte[][]) element[10])[i][j - 1]][1] & 4) != 0)) {
                                    sprite.setFrame(3);
                                    sprite.draw(graphics, x, n);
                                }
                            } else {
                                // Plain cells are drawn once with animate off for the call, then it is
                                // set back to true.
                                sprite.animate = false;
                                sprite.draw(graphics, x, n);
                                sprite.animate = true;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /*
     * Draws a scrolling battle scene and turns number-key input into action bits. b paints a sky and
     * ground fill, a wrapped tile image, every unit's sprite with status icons, health bars and
     * markers, then a HUD of gauges, aiming dots and counters. c sets or clears bits in
     * gameState[4][1] on press and release, and runs a few state-changing shortcuts while
     * gameState[3][3] is set. All methods share the gameState array: int arrays, flag arrays, the unit
     * Vector at slot 7 and the current unit at slot 13. Map positions are 16.16 fixed point, scaled by
     * tileWidth and tileHeight and offset by the scroll kept in range by e.
     */


	private static void b(Object[] gameState, Graphics g) {
		// Cached view width and height, taken from the slots that d writes.
		viewWidth = ((int[])gameState[4])[19];
		viewHeight = ((int[])gameState[4])[20];

		// State 0 draws nothing, not even the clip set below.
		if (((int[])gameState[4])[5] == 0) {
			return;
		}

		a(gameState, g, viewWidth, viewHeight);
		if (gameState[10] != null) {
			Object[] level = ((Object[])gameState[16]);

			if (level != null) {
				if (gameState[11] == null) {
					e.collectGarbage();
					// The tile object is built once and kept in slot 11 until d clears it on a
					// size change.
					gameState[11] = new TileCache(tileWidth, tileHeight, ((byte[][])gameState[10])[0].length, ((byte[][])gameState[10]).length, ((int[])gameState[4])[19], ((int[])gameState[4])[20], level);
					l(gameState);
				}

				// sky and ground background
				g.setClip(0, 0, e.screenWidth(), e.screenHeight());
				g.setColor(0x9ffff1);
				g.fillRect(0, 0, e.screenWidth(), ((int[])gameState[4])[20]);
				g.setColor(0xab723a);
				g.fillRect(0, ((int[])gameState[4])[20], e.screenWidth(), e.screenHeight() - ((int[])gameState[4])[20]);
				// Limits drawing to the rows the map covers. Rows grow upward from the view
				// bottom, so the map top is at viewH - (i*rows - scrollY). Example: viewH 200, 30
				// rows (240 px), scrollY 100 gives top 60 and height 140. Past the map top the sky
				// fill stays visible.
				g.setClip(0, Math.max(0, ((int[])gameState[4])[20] - (tileHeight
						* ((byte[][])gameState[10]).length - ((int[])gameState[4])[18])), e
						.screenWidth(), ((int[])gameState[4])[20]
						- Math.max(0, ((int[])gameState[4])[20] - (tileHeight
								* ((byte[][])gameState[10]).length - ((int[])gameState[4])[18])));

				TileCache tiles = ((TileCache)gameState[11]);

				int mx = ((int[])gameState[4])[17];
				int my = ((int[])gameState[4])[18];

				// the tile image wraps, so it is drawn four times to cover the view
				int startX = tiles.image.getWidth() - (mx % tiles.image.getWidth()) - tiles.tileWidth;
				int startY = tiles.viewHeight
				- (tiles.image.getHeight()	- (my % tiles.image.getHeight()) - tiles.tileHeight);

				g.drawImage(tiles.image, startX, startY, 20);
				g.drawImage(tiles.image, startX - tiles.image.getWidth(), startY, 20);
				g.drawImage(tiles.image, startX, startY - tiles.image.getHeight(), 20);
				g.drawImage(tiles.image, startX - tiles.image.getWidth(), startY
						- tiles.image.getHeight(), 20);

				g.setClip(0, 0, e.screenWidth(), e.screenHeight());
				a(gameState, g, viewWidth, viewHeight);

				// units
				for (int i = 0; i < ((Vector)gameState[7]).size(); i++) {
					Object[] o = null;

					if ((o = ((Object[])((Vector)gameState[7]).elementAt(i))) == null) {
						continue;
					}

					final boolean selected = (gameState[13] == o);
					// Despite its name, this is true whenever a current unit exists and its field
					// 0 is not 1. It hides the marker drawn further down for every unit.
					final boolean dead = (gameState[13] != null) && (((int[])(((Object[])gameState[13])[1]))[0] != 1);

					int px = b_7(DCWet.g, ((int[])(o[1]))[5]);
					int py = c_3(DCWet.g, ((int[])(o[1]))[6]);

					Sprite a = null;

					// Picks the sprite at index field 14 and falls back to the other slot of a
					// two-entry array. A unit with neither is skipped entirely.
					if (((Sprite[])o[4])[((int[])(o[1]))[14]] != null) {
						a = ((Sprite[])o[4])[((int[])(o[1]))[14]];
					} else if (((Sprite[])o[4])[(((int[])(o[1]))[14] + 1) % 2] != null) {
						a = ((Sprite[])o[4])[(((int[])(o[1]))[14] + 1) % 2];
					} else {
						continue;
					}

					// Type 44 draws frame 0 as a base and then a second frame on top. Type 300
					// draws only one frame.
					if ((((int[])(o[1]))[0] == 44)
							&& (((int[])(o[1]))[11] != 5)) {
						a.setFrame(0);
					}
					if ((((int[])(o[1]))[0] == 300)
							&& (((int[])(o[1]))[11] != 5)) {
						a.setFrame(1 + ((int[])(o[1]))[2]);
					}

					a.draw(g, px, py);

					if ((((int[])(o[1]))[0] == 44)
							&& (((int[])(o[1]))[11] != 5)) {
						if (((int[])(o[1]))[2] <= 0) {
							a.setFrame(1);
							a.draw(g, px, py);
						} else if (((int[])(o[1]))[2] > 0) {
							a.setFrame(1 + ((int[])(o[1]))[2]);
							a.draw(g, px, py);
						}

					}

					// status icons are placed at the unit frame's anchor of kind 3
					if ((((int[])(o[1]))[11] == 6)
							&& (((int[])(o[1]))[0] != 1)) {
						// Each frame entry takes 5 shorts: a kind, then x, y, width and height.
						// The scan steps entry by entry until it finds kind 3, so the frame must
						// contain one. The icon is then centred on that box.
						Sprite b = a_5(((Object[])DCWet.g[16]), 0x20019);
						short[] frame = a.frameData;
						int idx = a.frameOffset + 1;
						while (frame[idx] != 3) {
							idx += 5;
						}
						idx++;
						b.draw(g,
								px + frame[idx]
										+ frame[idx + 2]
										/ 2,
								py + frame[idx + 1]
										+ frame[idx + 3]
										/ 2);
					} else if ((((int[])(o[1]))[11] == 1)
							&& (selected)
							&& (((int[])(o[1]))[0] != 1)) {
						Sprite b = a_5(((Object[])DCWet.g[16]), 0x2001C);
						short[] frame = a.frameData;
						int idx = a.frameOffset + 1;
						while (frame[idx] != 3) {
							idx += 5;
						}
						idx++;
						b.draw(g,
								px + frame[idx]
										+ frame[idx + 2]
										/ 2,
								py + frame[idx + 1]
										+ frame[idx + 3]
										/ 2);
					} else if ((((int[])(o[1]))[11] == 1)
							&& (((int[])(o[1]))[0] != 1)
							&& ((b_3(o) % 3000) < 3000)
							&& (o[3] != null)
							&& ((((int[])(((Object[])o[3])[1]))[17]) > 0)
							&& (((((int[])(((Object[])o[3])[1]))[20]) & 64) != 0))
					{
						Sprite b = a_5(((Object[])DCWet.g[16]), 0x20021);
						short[] frame = a.frameData;
						int idx = a.frameOffset + 1;
						while (frame[idx] != 3) {
							idx += 5;
						}
						idx++;
						// The icon frame follows the linked unit's field 0, minus one.
						b.setFrame(((int[])(((Object[])o[3])[1]))[0] - 1);
						b.draw(g,
								px + frame[idx]
										+ frame[idx + 2]
										/ 2,
								py + frame[idx + 1]
										+ frame[idx + 3]
										/ 2);
					}

					g.setColor(0x000000);
					if (((((int[])(o[1]))[20]) & 0x00000800) != 0) {

						// Scales hit points to a bar of tileWidth pixels. Example: 3 of 6 gives 4 px of
						// green over the red. Field 18 must be non-zero.
						int barLen = tileWidth
								* (((int[])(o[1]))[17])
								/ (((int[])(o[1]))[18]);
						g.setColor(0xff0000);
						g.fillRect(px - tileWidth / 2, py + 2, tileWidth, 5);
						g.setColor(0x00ff00);
						g.fillRect(px - tileWidth / 2, py + 2, barLen, 5);
						g.setColor(0xffffff);
						g.drawRect(px - tileWidth / 2, py + 2, tileWidth, 5);
					}

					if (((((int[])(o[1]))[1]) > 0)
							&& (((((int[])(o[1]))[11]) == 0) || ((((int[])(o[1]))[11]) == 1))
							&& (!dead)) {
						Sprite c = a_5(((Object[])DCWet.g[16]), 0x1002E);
						c.draw(g, px, py - a.frameData[3]);
					}
					if ((((int[])(DCWet.g[4]))[22] == 2)
							&& ((((int[])(o[1]))[0]) == 1)) {
						Sprite c = a_5(((Object[])DCWet.g[16]), 0x10030);
						// Frame pairs per field 13. For a selected unit, b_3(o)%200/100 alternates
						// 0 and 1 every 100 counts, so the marker blinks.
						c.setFrame((((((int[])(o[1]))[13]) * 2) + ((!(selected)) ? 0
								: (b_3(o) % 200) / 100)));

						c.draw(g, px, py - a.frameData[3]);

					}
				}

				// HUD
				if (((boolean[])gameState[3])[0]) {

					g.setClip(0, 0, e.screenWidth(), e.screenHeight());

					// State 17 shows one banner and returns before the final a(gameState, g).
					if (((((int[])gameState[4])[5]) == 17))
					{
						Sprite c = a_5(level, 0x20017);
						c.draw(g, ((((int[])gameState[4])[19]) / 2), 0);
						return;
					}

					if (((((int[])gameState[4])[22]) != 2)) {
						Sprite c = a_5(level, 0x1001F);
						c.setFrame((((int[])gameState[4])[24]));
						c.draw(g, 2 + (c.frameData[2]) / 2,
								2 + (c.frameData[3]) / 2);
						// Anchor 24 is TOP|RIGHT, so the number's right edge sits 2 px from the
						// view's right.
						Menu.drawText(((Object[])gameState[8]), g, String.valueOf(Math.max(0, (((int[])gameState[4])[2] - (((int[])gameState[4])[3])))), ((((int[])gameState[4])[19]) - 2), 2, 24);
					}

					if (((((int[])gameState[4])[5]) == 14)
							|| ((((int[])gameState[4])[5]) == 12)
							|| ((((int[])gameState[4])[5]) == 11)
							|| (gameState[13] == null)) {
						// gameState[13] is null only in this branch, so the else branch below may
						// dereference it freely.
						a(gameState, g);
					} else {
						if ((((int[])gameState[4])[22]) == 2) {
							if (gameState[13] != null) {
								if (((int[])((Object[])gameState[13])[1])[0] == 1)
									Menu.drawText(((Object[])gameState[8]), g, ((String[])gameState[6])[((int[])gameState[4])[6]], 2, 2, 20);
							}
						}

						// aiming dots
						if ((gameState[13] != null)
								&& ((((int[])((Object[])(gameState[13]))[1])[0]) == 1)) {
							if (((((int[])gameState[4])[5]) == 13)
									&& ((((int[])(((Object[])gameState[13]))[1])[11] == 2)
											|| (((int[])(((Object[])gameState[13]))[1])[11] == 1) || (((int[])(((Object[])gameState[13]))[1])[11] == 0))) {
								int px = b_7(gameState, (d_3(((Object[])gameState[13]))));
								int py = c_3(
										gameState,
										(e(((Object[])gameState[13])) + ((((int[])(((Object[])gameState[13])[1]))[28]) / 2)));

								int aim = ((int[])gameState[0])[((int[])gameState[4])[6]];
								// Each offset multiplies f.cos or f.sin of the aim by (aim+10000)>>10,
								// then by tileWidth*15 (120), and shifts down 16. The y offset is
								// subtracted because screen y grows downward.
								int tx = (((((aim + 10000)
												* (f.cos(aim))) >> 10) * tileWidth * 15) >> 16);
								int ty = (((((aim + 10000)
												* (f.sin(aim))) >> 10) * tileWidth * 15) >> 16);

								Sprite o = a_5(level, 0x1002B);
								o.setFrame(1);

								// Frame 1 dots go at 2/4, 3/4 and 4/4 of the offset, and a frame 0
								// dot at 6/4.
								o.draw(g, px + (tx << 1) / 4, py - (ty << 1) / 4);
								o.draw(g, px + tx * 3 / 4, py - ty * 3 / 4);
								o.draw(g, px + (tx << 2) / 4, py - (ty << 2) / 4);
								o.setFrame(0);
								o.draw(g, px + tx * 6 / 4, py - ty * 6 / 4);
							}
						}

						if ((((int[])gameState[4])[5]) != 7
								&& (((int[])gameState[4])[5]) != 3
								&& (((int[])gameState[4])[5]) != 4
								&& (((int[])gameState[4])[5]) != 5
								&& (((int[])gameState[4])[5]) != 6) {

							int val = 0;
							String text = null;

							if (gameState[13] != null) {
								if ((((int[])((Object[])gameState[13])[1])[0]) == 1) {
									// Scales so 5000 fills the gauge at 1024. Example: 2500 gives
									// 512. The gauge is then given 1024 - val.
									val = (a((Object[])gameState[13]) << 10) / 5000;

									if ((((int[])gameState[4])[9]) <= 0
											&& (a((Object[])gameState[13]) >= 5000)
											&& (b_3(((Object[])gameState[13])) % 400 < 200)) {
										text = (String)gameState[12];
									}

								} else if ((((int[])((Object[])gameState[13])[1])[0]) == 4) {
									val = (a((Object[])gameState[13]) << 10) / 1500;
								} else if ((((int[])((Object[])gameState[13])[1])[0]) == 6) {
									val = (a((Object[])gameState[13]) << 10) / 2000;
								} else if ((((int[])((Object[])gameState[13])[1])[11]) != 1) {
									val = 1024;
								}
							}

							Sprite gauge = a_5(level, (0x20009));
							Sprite gaugeFrame = a_5(level, (0x20016));

							f.drawGauge(g, gauge, gaugeFrame, null, 0, ((int[])gameState[4])[20],
									1024 - val, 0,
									((int[])((Object[])gameState[13])[1])[0] - 1,
									text, ((Object[])gameState[8]));

							if ((((int[])((Object[])gameState[13])[1])[0]) == 1) {

								Sprite a = a_5(level, (0x20002));
								Sprite b = a_5(level, (0x20008));
								Sprite c = a_5(level, (0x20006));

								f.drawGauge(g, a, b, c, 0, ((int[])gameState[4])[20],
										shotCharge,
										((int[])gameState[1])[((int[])gameState[4])[6]], 0, null, null);

							}

							if ((((int[])((Object[])gameState[13])[1])[0]) == 1
									&& (e_5)) {

								int y = e.screenHeight();

								Sprite icon = a_5(level, (0x10024));

								// Icon frames start at value 100 of the entry in gameState[2]. The
								// same offset indexes the counts in gameState[17].
								icon.setFrame((((int[])gameState[2])[((int[])gameState[4])[6]] - 100));

								Sprite anchor = a_5(level, 0x20002);

								// the icon sits at the anchor of kind 1 in the gauge frame
								short[] frame = anchor.frameData;
								int idx = anchor.frameOffset + 1;
								while (frame[idx] != 1) {
									idx += 5;
								}
								idx++;

								int tx = 0 + frame[idx] + frame[idx + 2] / 2;
								int ty = y + frame[idx + 1] + frame[idx + 3] / 2;

								icon.draw(g, tx, ty);

								// The count is shown only when it is zero or more, centred
								// vertically on the icon by half the font value.
								if (((int[][])gameState[17])[((int[])gameState[4])[6]][(((int[])gameState[2])[((int[])gameState[4])[6]])- 100] >= 0) {
									Menu.drawText(((Object[])gameState[9]), g, String
											.valueOf(((int[][])gameState[17])[((int[])gameState[4])[6]][(((int[])gameState[2])[((int[])gameState[4])[6]])- 100]), tx + icon.frameData[2] / 2 + 1, ty
											- Menu.lineHeight(((Object[])gameState[9]))
											/ 2, 20);
								}

							}

						}

						a(gameState, g);
					}
				}
			}
		}
	}

	private static void c(Object[] gameState, int key, int state) {
		// State 0 is a press and state 1 a release. Other states are ignored.
		if ((state == 0) || (state == 1)) {
			int mapped = e.gameKey(key);

			// map keys to action bits
			int act = 0;

			// Keys are compared both raw and after e.gameKey, against the codes for the digit keys '0'
			// to '9'.
			if (mapped == 52 || (key == 52)) {
				act = 1;
			} else if (mapped == 54
					|| (key == 54)) {
				act = 2;
			} else if (mapped == 50
					|| (key == 50)) {
				act = 4;
			} else if (mapped == 56 || (key == 56)) {
				act = 8;
			} else if (mapped == 53
					|| (key == 53)) {
				act = 256;
			} else if (((mapped == (49)) || (key == (49)))) {
				// The fire bit is set only when no other action bit is held, and only in state 13
				// for a type 1 current unit whose field 11 is not 3 or 9, or in state 17.
				if (((((int[])gameState[4])[1]) == 0)
						&& (((((((int[])gameState[4])[5]) == 13)
								&& (gameState[13] != null)
								&& (((int[])(((Object[])gameState[13]))[1])[0] == 1)
								&& (((int[])(((Object[])gameState[13]))[1])[11] != 3) && (((int[])(((Object[])gameState[13]))[1])[11] != 9)) || (((int[])gameState[4])[5] == 17)))) {
					act = 16;
				}
			} else if (((((boolean[])gameState[3])[3]) == true)
					&& (((mapped == (51)) || (key == (51))))) {
				// This branch and the next two run on both press and release, so each fires twice
				// per keystroke. Here every count of the entry at gameState[4][6] becomes 99.
				for (int i = 0; i < 3; i++) {
					((int[][])gameState[17])[((int[])gameState[4])[6]][i] = 99;
				}
			} else if (((((boolean[])gameState[3])[3]) == true)
					&& (((mapped == (55)) || (key == (55))))) {
				c(gameState, true);
			} else if (((((boolean[])gameState[3])[3]) == true)
					&& (((mapped == (57)) || (key == (57))))) {
				// Restores each living type 1 unit's hit points to its maximum in field 18.
				for (int i = 0; i < ((Vector)gameState[7]).size(); i++) {
					Object[] o = null;

					if ((o = ((Object[])((Vector)gameState[7]).elementAt(i))) == null
							|| (((int[])(o[1]))[17]) <= 0
							|| ((((int[])(o[1]))[0]) != 1)) {
						continue;
					}

					(((int[])(o[1]))[17]) = (((int[])(o[1]))[18]);

				}

			} else if (((mapped == (48)) || (key == (48)))
					&& (shotCharge <= 0)) {
				if ((state == 0) && (((int[])gameState[4])[5]) == 13
						&& (gameState[13] != null)
						&& ((((int[])(((Object[])gameState[13]))[1])[0]) == 1)) {
					m(gameState);
				}
			}

			// Keys that map to no bit leave act at 0, so the mask is unchanged.
			if (state == 0) {
				((int[])gameState[4])[1] = (((int[])gameState[4])[1] | act);
			} else {
				((int[])gameState[4])[1] = (((int[])gameState[4])[1] & (~act));
			}

		}
	}

	/**
	 * Sets the flag that enables keys 3, 7 and 9 in c.
	 */
	private static void b(Object[] gameState, boolean doitOrNot) {
		((boolean[])gameState[3])[3] = doitOrNot;
	}

	/**
	 * Returns the first unit in Vector order that is of type 1 with hit points above zero, or null
	 * if none is.
	 */
	private static Object[] a_16(Object[] gameState, int protectorFor) {
		Object[] aa = null;

		for (int i = 0; i < ((Vector)gameState[7]).size(); i++) {
			Object[] o = null;

			if ((o = ((Object[])((Vector)gameState[7]).elementAt(i))) == null
					|| (((int[])(o[1]))[17]) <= 0
					|| ((((int[])(o[1]))[0]) != 1)) {
				continue;
			}

			aa = o;
			break;
		}
		return aa;
	}

	private static void d(Object[] gameState, int w, int h) {
		(((int[])gameState[4])[19]) = w;
		(((int[])gameState[4])[20]) = h;
		// Dropping the tile object makes b rebuild it with the new size on the next draw.
		gameState[11] = null;
	}

	// scroll the view and keep it inside the map
	private static void e(Object[] gameState, int xa, int ya) {
		(((int[])gameState[4])[17]) += xa;
		(((int[])gameState[4])[18]) += ya;

		// Pulls x back so the right edge lands on mapWidth. Example: x 450 with width 176 gives 626, so
		// x becomes 324.
		if ((((int[])gameState[4])[17])
				+ (((int[])gameState[4])[19]) > mapWidth) {
			(((int[])gameState[4])[17]) = (((int[])gameState[4])[17])
					- (((((int[])gameState[4])[17])
							+ (((int[])gameState[4])[19]) - mapWidth));
		}

		int maxY;
		if ((((int[])gameState[4])[5]) == 17) {
			maxY = mapHeight * 2;
		} else {
			// Example: view height 200 gives a limit of 300 + 150 = 450, so y 300 is reduced to
			// 250.
			maxY = mapHeight + ((((int[])gameState[4])[20] * 3) >> 2);
		}
		if ((((int[])gameState[4])[18])
				+ (((int[])gameState[4])[20]) > maxY) {
			(((int[])gameState[4])[18]) = (((int[])gameState[4])[18])
					- (((((int[])gameState[4])[18])
							+ (((int[])gameState[4])[20]) - maxY));
		}

		// The zero floors come last and win. A view wider or taller than the limit therefore ends
		// at 0, not at a negative scroll.
		if (((int[])gameState[4])[17] < 0) {
			((int[])gameState[4])[17] = 0;
		}
		if (((int[])gameState[4])[18] < 0) {
			((int[])gameState[4])[18] = 0;
		}

	}

	// clip drawing to the view area
	private static void a(Object[] gameState, Graphics g, int x, int y) {

		// Shrinks the clip to at most the view size. A negative size gives an empty clip, so
		// nothing is drawn.
		if (x > ((int[])gameState[4])[19]) {
			x -= x - ((int[])gameState[4])[19];
		}

		if (y > ((int[])gameState[4])[20]) {
			y -= y - ((int[])gameState[4])[20];
		}

		if (x < 0 || y < 0) {
			g.setClip(0, 0, 0, 0);
		} else {
			g.setClip(0, 0, x, y);
		}

	}

	// fixed-point map x to screen x
	private static int b_7(Object[] gameState, int valX) {
		// Multiplies before the shift, because * binds tighter than >>. Example: valX 3<<16 gives
		// 24 px, minus a scroll of 10 gives 14. valX above 2^28 overflows the product.
		return (valX * tileWidth >> 16)
				- (((int[])gameState[4])[17]);
	}

	// fixed-point map y to screen y, measured up from the view's bottom
	private static int c_3(Object[] gameState, int valY) {
		// Example: valY 5<<16 gives 40 px, and with scroll 0 and view height 200 the screen y is
		// 160.
		return ((int[])gameState[4])[20]
				- ((((valY) * tileHeight >> 16) - (((int[])gameState[4])[18])));
	}

    
    /*
     * Runs per-tick updates for a list of entries, keeps a ranked table of ints stored under the
     * record "hs", and dispatches menu actions for a slot-based state. g walks the vector at index 7
     * and steps each entry's state from int index 11, calling c at a rate set by distance. a_17 and b
     * read and write the table in the same level, rank, column order, while o and d_4 build and drive
     * the two screens that list it. a_20, i and j decode records from a byte buffer loaded on first
     * use, and k records navigation history before passing actions to handlers. All state sits in
     * untyped arrays, so each slot index must match across every method that touches it.
     */
	
	private Object[] d_4;
	
	/**
	 * Entries that hit a continue (state 1 returning to 0, state 5 after d, state 7) skip the
	 * distance throttle, the tick counter and the health check for this pass.
	 */
	private static void g(Object[] entries, int flag) {
		for (int idx = 0; idx < ((Vector) entries[7]).size(); idx++) {
			Object[] info;
			if ((info = (Object[]) ((Vector) entries[7]).elementAt(idx)) == null) continue;

			((int[]) info[1])[22] += 20;
			switch (((int[]) info[1])[11]) {
			case 0:
				// With flag 0x10000 set, once b_3 passes the threshold in int slot 12, boolean
				// slot 1 flips and state 0 is restarted.
				if ((((int[]) info[1])[20] & 0x10000) != 0 && b_3(info) > ((int[]) info[1])[12]) {
					((boolean[]) info[0])[1] = !((boolean[]) info[0])[1];
					a(info, 0, true);
				}
				if ((((int[]) info[1])[20] & 0x80) != 0 && ((int[]) info[1])[11] != 5 && b_3(info) > 8000) {
					a(info, 5, false);
				}
				break;
			case 1:
				// State 1 stays while the linked entry in slot 3 still has positive int slot 17;
				// otherwise the link is dropped and the entry goes back to state 0.
				if (info[3] != null && ((int[]) ((Object[]) info[3])[1])[17] > 0) {
					break;
				}
				info[3] = null;
				a(info, 0, false);
				continue;
			case 4:
				// States 4, 5 and 6 wait while the Sprite object chosen by int slot 14 exists and its
				// playedThrough() is still false.
				if (((Sprite[]) info[4])[((int[]) info[1])[14]] != null && !((Sprite[]) info[4])[((int[]) info[1])[14]].playedThrough()) {
					break;
				}
				a(info, 5, false);
				break;
			case 5:
				if (((Sprite[]) info[4])[((int[]) info[1])[14]] != null && !((Sprite[]) info[4])[((int[]) info[1])[14]].playedThrough()) {
					break;
				}
				d(info);
				continue;
			case 6:
				if (((Sprite[]) info[4])[((int[]) info[1])[14]] != null && !((Sprite[]) info[4])[((int[]) info[1])[14]].playedThrough()) {
					break;
				}
				// State 6 ends in state 1 if it still has a linked entry that is not in state 5,
				// else in state 0.
				if (info[3] != null && ((int[]) ((Object[]) info[3])[1])[11] != 5) {
					a(info, 1, false);
				} else {
					a(info, 0, false);
				}
				break;
			case 7:
				continue;
			case 8:
				a(info, 0, false);
				break;
			default:
				break;
			}
			
			// the farther away, the less often the entry gets updated
			int distSq;
			// Squared offset picks the band, e.g. offsets 1500 and 1000 give 3250000, under
			// 4000000, so c(info, 80) runs only when the counter is a multiple of four; 3000 and 0
			// give 9000000, so every third tick with 60; under 100000000 every second tick; beyond
			// that every tick with 20.
			if ((distSq = ((int[]) info[1])[8] * ((int[]) info[1])[8] + ((int[]) info[1])[9] * ((int[]) info[1])[9]) < 4000000) {
				if ((((int[]) info[1])[23] & 3) == 0) {
					gravity = 6425;
					c(info, 80);
				}
			} else if (distSq < 16000000) {
				if (((int[]) info[1])[23] % 3 == 0) {
					gravity = 3595;
					c(info, 60);
				}
			} else if (distSq < 100000000) {
				if ((((int[]) info[1])[23] & 1) == 0) {
					gravity = 1603;
					c(info, 40);
				}
			} else {
				gravity = 400;
				c(info, 20);
			}
			
			gravity = 400;
			((int[]) info[1])[23]++;
			
			// The state check stops an entry already in state 4 or 5 from being moved again each
			// tick; flag 0x20000 picks 4, otherwise 5.
			if (((int[]) info[1])[17] <= 0 && ((int[]) info[1])[11] != 4 && ((int[]) info[1])[11] != 5) {
				if ((((int[]) info[1])[20] & 0x20000) != 0) {
					a(info, 4, false);
				} else {
					a(info, 5, false);
				}
			}
		}
	}
	
	/**
	 * Slot values in info[2] are stored plus 100; e.g. 103 starts the search at slot 4, and if
	 * slots 4 and 5 hold 0 and slot 6 holds 2, it stores 106. At least one of the nine counts must
	 * be 1 or more, or the search never ends.
	 */
	private static void m(Object[] info) {
		int initRot = ((int[]) info[2])[((int[]) info[4])[6]] - 100;
		int next;
		// skip to the next slot that still has a positive count
		for (next = (initRot + 1) % 9; ((int[][]) info[17])[((int[]) info[4])[6]][next] < 1; next = (next + 1) % 9) {
		}
		((int[]) info[2])[((int[]) info[4])[6]] = next + 100;
	}
	
	private static void h(Object[] info, int ext) {
		((int[]) info[4])[2] += ext;
		((int[]) info[4])[3] += ext;
	}
	
	/**
	 * A value of -1 means no command; a send sets soundCooldown to 2000, which blocks further sends until soundCooldown is
	 * back to zero or below.
	 */
	private static void c_4(int cmd) {
		if (e.getSoundLevel() != 0 && soundCooldown <= 0) {
			if (cmd != -1) {
				e.playEffect(cmd);
				soundCooldown = 2000;
			}
		}
	}
	
	/**
	 * Returns 112 in mode 2; when int slot 5 is 0 or 100, the lookup by slot 21 (which must be 0
	 * to 9) gives 111 only for index 0, and every other index, like every other case, gives -1.
	 */
	private static int g_2(Object[] info) {
		int res = -1;

		if (((int[]) info[4])[22] == 2) {
			res = 112;
		} else if (((int[]) info[4])[5] == 0 || ((int[]) info[4])[5] == 100) {
			int[] commands = {111, -2, -2, -2, -2, -2, -2, -2, -2, -2};
			res = commands[((int[]) info[4])[21]];
		}

		if (res == -2) res = -1;
		return res;
	}

	/**
	 * Mode 2 only counts living entries of type 1: none calls f(info, 4), exactly one calls
	 * f(info, 3), and more does nothing.
	 */
	private static void c(Object[] info, boolean flag) {
		if (((int[]) info[4])[22] == 2) {
			int live = 0;
			for (int idx = 0; idx < ((Vector) info[7]).size(); idx++) {
				Object[] entry;
				if ((entry = (Object[]) ((Vector) info[7]).elementAt(idx)) != null && ((int[]) entry[1])[17] > 0
						&& ((int[]) entry[1])[0] == 1) {
					live++;
				}
			}
			if (live == 0) f(info, 4);
			else if (live == 1) f(info, 3);
			return;
		}
		
		boolean emp = true;
		for (int idx = 0; idx < ((Vector) info[7]).size(); idx++) {
			Object[] entry;
			if ((entry = (Object[]) ((Vector) info[7]).elementAt(idx)) == null) continue;
			if (((int[]) entry[1])[0] == 1 && ((int[]) entry[1])[17] > 0) emp = false;
		}
		// With no living type-1 entry, the total in slot 2 is zeroed before f(info, 4) so no award
		// is computed.
		if (emp) {
			((int[]) info[4])[2] = 0;
			f(info, 4);
			return;
		}
		
		boolean ch = true;
		for (int idx = 0; idx < ((Vector) info[7]).size(); idx++) {
			Object[] entry;
			if ((entry = (Object[]) ((Vector) info[7]).elementAt(idx)) == null) continue;
			if (((int[]) entry[1])[1] > 0 && ((int[]) entry[1])[17] > 0) ch = false;
		}
		if (ch || flag) {
			// max(1, ...) keeps the division defined when slot 4 is zero; e.g. 1200 and 4 give
			// 300, while 1200 and 0 give 1200, capped at 500.
			int count = Math.min(500, ((int[]) info[4])[2] / Math.max(1, ((int[]) info[4])[4]) * 500 / 500);
			h(info, count);
			info[5] = Menu.wrap(e.format(e.text(99), new String[]{String.valueOf(count)}), (Object[]) info[8], ((int[]) info[4])[19] - 4);
			f(info, 5);
			// The counter in slot 24 goes up once per award and stops at 4.
			if (((int[]) info[4])[24] < 4) ((int[]) info[4])[24]++;
		}
	}

	private static void n(Object[] info) {
		info[11] = null;
		info[10] = null;
		info[16] = null;
	}
	
	/**
	 * Any read error ends loading quietly, leaving the rest of the table at zero; with no stored
	 * data, all values stay zero.
	 */
	public static void a_17(Object[] dcw) {
		dcw[1] = new boolean[1];
		
		b_6 = new int[5];
		String[][] texts = GameCanvas.game.scoreTableNames();
		b_6[0] = texts.length;
		b_6[1] = 1;
		
		highScores = new int[b_6[0]][6][b_6[1]];
		
		try {
			byte[] data;
			if ((data = e.readRecord("hs")) != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				
				for (int lvl = 0; lvl < b_6[0]; lvl++) {
					for (int rank = 0; rank < 5; rank++) {
						for (int col = 0; col < b_6[1]; col++) {
							highScores[lvl][rank][col] = dis.readInt();
						}
					}
				}
				dis.close();
				bais.close();
			}
		} catch (Exception ex) {}
	}
	
	/**
	 * Screen 0, the level list, is used only when there are several levels and mode is not 1; the
	 * result is true for every mode except 1 and 2.
	 */
	private static boolean a_18(Object[] dcw, int modeIdx) {
		((boolean[]) dcw[1])[0] = modeIdx == 1;
		if (b_6[0] != 1 && !((boolean[]) dcw[1])[0]) {
			b_6[3] = 0;
		} else {
			b_6[3] = 1;
		}
		return (modeIdx != 2) && (modeIdx != 1);
	}
	
	/**
	 * Screens are built on the first call; a screen change fills screen 1 for the selected level,
	 * and later calls pass the key to the current screen.
	 */
	private static int d_4(Object[] dcw, int key) {
		GameCanvas.repaintRequested = true;
		int c = 0;
		if (dcw[3] == null) o(dcw);
		
		if (dcw[2] != ((Menu[]) dcw[3])[b_6[3]]) {
			dcw[2] = ((Menu[]) dcw[3])[b_6[3]];
			if (b_6[3] == 1) {
				if (!((boolean[]) dcw[1])[0] && b_6[0] > 1) {
					((int[]) dcw[0])[1] = 0;
				} else {
					((int[]) dcw[0])[1] = -7;
				}
				((Menu) dcw[2]).setTitle(tableNames[b_6[2]][0], (Image) null, Graphics.HCENTER);
				
				String content = "";
				for (int rank = 1; rank <= 5; rank++) {
					content = content + a_19(b_6[2], rank);
					// The separator is a backslash followed by n as two characters, not a newline.
					if (rank < 5) content = content + "\\n";
				}
				((Menu) dcw[2]).setItem(0, 1, content, (Image[]) null, -1);
				
				((Menu) dcw[2]).setSize(e.screenWidth(), e.screenHeight());
			}
			((Menu) dcw[2]).reset();
		} else {
			int[] t;
			if ((t = ((Menu) dcw[2]).takeEvent(key)) != null) {
				c = 0;
				if (t[0] == 0) {
					if (t[1] == 5) {
						b_6[3] = ((int[]) dcw[0])[b_6[3]];
						// A back target of -7 means leaving: it returns 1 and drops both screens,
						// so the next call rebuilds them.
						if (b_6[3] == -7) {
							c = 1;
							dcw[2] = null;
							dcw[3] = null;
						}
					}
				} else if (t[0] == 1 && b_6[3] == 0) {
					b_6[2] = t[1];
					b_6[3] = 1;
				}
			}
		}
		return c;
	}
	
	/**
	 * Builds one line, e.g. rank 2 gives "2. " then the text for highScores[b_6[2]][1][0] and a trailing
	 * space.
	 */
	private static String a_19(int lvl, int rank) {
		String res = "";
		res += rank + ". ";
		for (int col = 0; col < 1; col++) {
			res += GameCanvas.game.scoreText(highScores[b_6[2]][rank - 1][0]);
			if (rank != 0) {
				res += " ";
			}
		}
		return res;
	}
	
	/**
	 * Writes in the same nested order that a_17 reads, so the two stay compatible; errors are
	 * ignored.
	 */
	private static void b() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int lvl = 0; lvl < b_6[0]; lvl++) {
				for (int rank = 0; rank < 5; rank++) {
					for (int col = 0; col < b_6[1]; col++) {
						dos.writeInt(highScores[lvl][rank][col]);
					}
				}
			}
			e.writeRecord("hs", baos.toByteArray());
			
			dos.close();
			baos.close();
		} catch (Exception ex) {}
	}
	
	private static void o(Object[] dcw) {
		tableNames = GameCanvas.game.scoreTableNames();
		
		dcw[3] = new Menu[2];
		dcw[0] = new int[2];
		
		// The level list is built only for more than one level; its back target -7 makes back on
		// it exit.
		if (b_6[0] != 1) {
			((Menu[]) dcw[3])[0] = new Menu();
			
			((int[]) dcw[0])[0] = -7;
			
			((Menu[]) dcw[3])[0].init(0, b_6[0], 0);
			((Menu[]) dcw[3])[0].setTitle(e.text(39), (Image) null, Graphics.HCENTER);
			
			for (int lvl = 0; lvl < b_6[0]; lvl++) {
				((Menu[]) dcw[3])[0].setItem(lvl, 0, tableNames[lvl][0], (Image[]) null, lvl);
			}
			
			((Menu[]) dcw[3])[0].setSoftCommand(0, 0);
			((Menu[]) dcw[3])[0].setSoftCommand(5, 1);
			
			((Menu[]) dcw[3])[0].setSize(e.screenWidth(), e.screenHeight());
		}
		
		((Menu[]) dcw[3])[1] = new Menu();
		((Menu[]) dcw[3])[1].init(1, 1, 0);
		((Menu[]) dcw[3])[1].setSoftCommand(5, 1);
	}
	
	/**
	 * Loads the buffer once into slot 7; later calls reuse it.
	 */
	private static byte[] a_20(Object[] u) {
		if (u[7] == null) {
			u[7] = e.readResource(((int[]) u[10])[0]);
			e.collectGarbage();
		}
		return ((byte[]) u[7]);
	}
	
	private static boolean b_8(Object[] u, int slot) {
		if (slot < ((int[]) u[10])[3]) return true;
		else return false;
	}
	
	/**
	 * Each of the set records takes five bytes, a big-endian int then a type byte, so set 2 moves
	 * offset by 10. Results come back through one-element arrays: one a if any type is 2 or 3,
	 * otherwise images for types 0 and 1, and both stay null if every index is -1.
	 */
	private static int a(byte[] data, int offset, int set, Image[][] images, Sprite[] anims) {
		images[0] = null;
		anims[0] = null;
		int[] indices = new int[set];
		byte[] types = new byte[set];
		boolean f1 = false, f2 = false;
		
		for (int n = 0; n < set; n++) {
			indices[n] = ((data[offset++] & 0xff) << 24) | ((data[offset++] & 0xff) << 16) | ((data[offset++] & 0xff) << 8) | (data[offset++] & 0xff);
			f1 |= indices[n] != -1;
			types[n] = data[offset++];
			f2 |= types[n] == 2 || types[n] == 3;
		}
		
		if (f1) {
			if (f2) {
				anims[0] = new Sprite(Sprite.combineDefinitions(indices, false), true);
			} else {
				images[0] = new Image[set];
				for (int n = 0; n < set; n++) {
					Image img = null;
					if (types[n] == 0) img = e.loadImage(indices[n]);
					else if (types[n] == 1) img = Sprite.toImage(indices[n], 0, 65536);
					images[0][n] = img;
				}
			}
		}
		
		return offset;
	}
	
	/**
	 * Reads a count byte then that many bytes, mapping 255 to -1, e.g. bytes 3, 5, 255, 7 become
	 * {5, -1, 7}.
	 */
	private static void i(Object[] u, int id) {
		byte[] data = a_20(u);
		int offset = ((short[]) u[2])[((int[]) u[10])[3] + (id - ((int[]) u[10])[4])];
		int size, n;
		short[] table = new short[size = data[offset++] & 0xFF];
		for (n = 0; n < size; n++) {
			table[n] = (short) (data[offset++] & 0xFF);
			if (table[n] == 255) table[n] = -1;
		}
		((short[][]) u[13])[id - ((int[]) u[10])[4]] = table;
	}
	
	private static void j(Object[] u, int id) {
		byte[] data = a_20(u);
		// Offsets for these records come after u[10][3] and u[10][5] entries in the offset table.
		int offset = ((short[]) u[2])[((int[]) u[10])[3] + ((int[]) u[10])[5] + (id - ((int[]) u[10])[6])];
		short[] s = new short[2];
		s[0] = (short) (data[offset++] & 0xFF);
		s[1] = (short) (data[offset] & 0xFF);
		if (s[0] == 255) s[0] = -1;
		if (s[1] == 255) s[1] = -1;
		((short[][]) u[14])[id - ((int[]) u[10])[6]] = s;
	}

	/**
	 * u[5] is a history stack whose depth is u[10][7]; -2 runs the first action in u[3], and -3
	 * pops back to the saved slot.
	 */
	private static void k(Object[] u, int action) {
		
		short savedSlot = -1;
		
		if (((int[]) u[10])[7] > 0) {
			savedSlot = ((short[]) u[5])[((int[]) u[10])[7] - 1];
		}
		
		if (action != -1) {
			if (action == -2) {
				if (u[3] != null && ((short[]) u[3]).length > 0) {
					k(u, ((short[]) u[3])[0]);
				}
			} else {
				if (action == -3) {
					((boolean[]) u[0])[0] = false;
					((int[]) u[10])[2] = savedSlot;
					((int[]) u[10])[7]--;
				} else if (action >= 0) {
					short op;
					if ((op = ((short[]) u[1])[action]) != -1) {
						((boolean[]) u[0])[0] = true;
						
						((int[]) u[10])[2] = op;
						
						if (b_8(u, ((int[]) u[10])[1])) {
							((byte[]) u[9])[((int[]) u[10])[1]] = (byte) (((Menu) u[11]).getSelected());
						}
						
						// Going to the slot on top of the history counts as going back, so it pops
						// instead of pushing, and it pushes only when u[0][1] is set.
						if (savedSlot == op) {
							((boolean[]) u[0])[0] = false;
							((int[]) u[10])[7]--;
						} else if (((boolean[]) u[0])[1]) {
							((short[]) u[5])[((int[]) u[10])[7]++] = (short) ((int[]) u[10])[1];
						}
					}
					
					int a = action, b = ((int[]) u[10])[1];
					Object[] sub = (Object[]) u[16];
					switch (a) {
					case 1:
						((boolean[]) sub[3])[4] = true;
						break;
					case 2:
						e(sub, a);
						break;
					case 4:
						((boolean[]) sub[3])[2] = !((boolean[]) sub[3])[2];
						b((Object[]) sub[16], ((boolean[]) sub[3])[2]);
						break;
					case 5:
						GameCanvas.game.quit = true;
						break;
					case 14: {
						Object[] target = (Object[]) sub[16];
						((int[]) target[4])[1] = 0;
						GameCanvas.game.restartClock();
						((boolean[]) target[3])[1] = true;
						((boolean[]) target[3])[2] = true;
						((boolean[]) sub[3])[8] = true;
						break;
					}
					case 15:
						e(sub, a);
						break;
					case 16:
					case 49: {
						// Action 49 reads field 1, action 16 field 2.
						int field = a == 49 ? 1 : 2;
						int value;
						e.setVolume(value = ((Menu) sub[5]).getValue(field));
						e.setSoundLevel(value);
						e.play(65540, 1);
						break;
					}
					case 19:
						n((Object[]) sub[16]);
						break;
					case 21: {
						Object[] target = (Object[]) sub[16];
						if (((int[][]) target[17])[((int[]) target[4])[6]][((int[]) target[2])[((int[]) target[4])[6]] - 100] <= 0) {
							m(target);
						}
						((boolean[]) sub[3])[8] = true;
						((boolean[]) target[3])[0] = true;
						break;
					}
					case 42: {
						Object[] target = (Object[]) sub[16];
						((String[]) target[6])[0] = ((Menu) sub[5]).getText(2);
						((String[]) target[6])[1] = ((Menu) sub[5]).getText(3);
						((String[]) target[6])[2] = ((Menu) sub[5]).getText(4);
						((String[]) target[6])[3] = ((Menu) sub[5]).getText(5);
						
						int[] nameTexts = {85, 86, 87, 88};
						for (int n = 0; n < 4; n++) {
							// Names that are empty or a single space get the default text for
							// their position.
							if (((String[]) target[6])[n].length() < 1 || ((String[]) target[6])[n].equals(" ")) {
								((String[]) target[6])[n] = e.text(nameTexts[n]);
							}
						}
						for (int n = 0; n < 4; n++) {
							for (int n2 = n + 1; n2 < 4; n2++) {
								// E.g. names A, A, B, A become A, A(2), B, A(4).
								if (((String[]) target[6])[n].equals(((String[]) target[6])[n2])) { // duplicate names get a numbered suffix
									((String[]) target[6])[n2] = new StringBuffer().append(((String[]) target[6])[n2]).append("(").append(n2 + 1).append(")").toString();
								}
							}
						}
						
						((int[]) target[4])[8] = 2 + ((Menu) sub[5]).getValue(1);
						break;
					}
					case 52:
						i(sub);
						break;
					case 53:
						g(sub);
						a(true);
						break;
					case 54:
						g(sub);
						a(false);
						break;
					default:
						break;
					}
					
					switch (b) {
					case 10: case 11: case 12:
					case 65540: case 65541: case 65542:
					case 65545:
						e(sub, a);
						break;
					default:
					}
					
					// Action 52 closes every slot below u[10][3], keeps the old current slot as
					// target if none was set, then clears the current slot.
					if (action == 52) {
						int slot = ((int[]) u[10])[3];
						while (--slot >= 0) l(u, slot);
						if (((int[]) u[10])[2] == -1) ((int[]) u[10])[2] = ((int[]) u[10])[1];
						((int[]) u[10])[1] = -1;
						((boolean[]) u[0])[2] = false;
						u[11] = null;
					}
				}
			}
		}
	}
	
	/**
	 * Empty slots are skipped, so closing a slot twice is harmless.
	 */
	private static void l(Object[] u, int slot) {
		if (((Menu[]) u[15])[slot] != null) {
			((Menu[]) u[15])[slot].clear();
			((Menu[]) u[15])[slot] = null;
		}
	}
	

    /*
     * Set-up and tick. The constructor asks for the first loading stage; each tick then runs one
     * set-up step until bootStep reaches bootSteps. After that a tick advances the clocks, the transition
     * bar and the timed screens, hands menu events to k, and switches to the screen that k asked
     * for.
     *
     * The menu data (resource 65543) starts with a header: the slot count u[10][3] (a byte), the
     * first i-record id u[10][4] (an int), the i-record count u[10][5] (a byte), the first
     * j-record id u[10][6] (an int), the j-record count (a byte), the action targets u[1] (a
     * count byte, then shorts), the start actions u[3] (a count byte, then bytes) and the offset
     * table u[2] (one short per slot, i-record and j-record). A slot record and an i-record are a
     * count byte then bytes, 255 meaning -1: kind, style, title text, left and right soft
     * commands, item count, then per item its text, extra and action. A slot record then holds,
     * per item, an image set: a count byte and the five-byte records that a(byte[], ...) reads.
     * A j-record belongs to a timed screen (19, 20): the action that follows it, and the text id
     * of its page.
     */
    DCWet()
    {
        booting = true;
        bootSteps = 4;
        loadProgress = -1;
        cheatKeys = new int[]{ 55, 51, 57, 49 };
        e_5 = true;
    }
    
    public final void tick()
    {
        long now = System.currentTimeMillis();
        int time = (int)( now - lastTick );
        lastTick = now;
        if( booting )
        {
            p( bootStep++ );
            booting = bootStep <= bootSteps;
            return;
        }
        Object[] u = state;
        Object[] ui = (Object[])u[16];
        PagedList.pulseTime += time;
        soundCooldown -= time;
        ( (int[])ui[4] )[0] -= time;
        ( (int[])ui[4] )[4] -= time;
        if( ( (boolean[])u[0] )[2] )
        {
            // The bar runs over u[10][8] ticks to u[10][12] percent, the screen changes, then it
            // runs again to 100.
            if( ++( (int[])u[10] )[9] >= ( (int[])u[10] )[8] )
            {
                ( (int[])u[10] )[9] = 0;
                ( (boolean[])u[0] )[2] = !( (boolean[])u[0] )[3];
                ( (boolean[])u[0] )[3] = !( (boolean[])u[0] )[3];
                if( ( (boolean[])u[0] )[3] )
                    n( u, ( (int[])u[10] )[2] );
            }
            return;
        }
        int screen = ( (int[])u[10] )[1];
        // The cheat popup closes after its time; a pause request stops the sound and opens the
        // pause menu 4 in play.
        if( ( (int[])ui[4] )[4] <= 0 )
            ui[6] = null;
        if( ( (boolean[])ui[3] )[0] )
        {
            ( (boolean[])ui[3] )[0] = false;
            a( ui, true );
            if( screen == 27 )
                ( (int[])u[10] )[2] = 4;
        }
        if( ( (int[])u[10] )[2] != -1 )
        {
            ( (int[])u[10] )[12] = 50;
            ( (boolean[])u[0] )[2] = a_14( ( (int[])u[10] )[2] ) && a_14( screen );
            if( !( (boolean[])u[0] )[2] )
                n( u, ( (int[])u[10] )[2] );
            return;
        }
        Object[] level = (Object[])ui[16];
        if( ( (boolean[])level[3] )[8] )
        {
            // The second loading bar: one loader step a tick, loadProgress = 4 per step.
            a( level, ( loadProgress = loadProgress + 4 ) >> 2, (DataInputStream)null );
            if( !( (boolean[])level[3] )[8] )
                loadProgress = -1;
            return;
        }
        if( ( (boolean[])ui[3] )[8] )
        {
            ( (boolean[])ui[3] )[8] = false;
            ( (int[])u[10] )[2] = 27;
            return;
        }
        if( screen == 27 )
        {
            int was = ( (int[])level[4] )[5];
            q( level, time );
            int phase = ( (int[])level[4] )[5];
            // the soft-key commands follow the phase and the turn unit
            if( phase != was )
                j( ui );
            if( phase >= 3 && phase <= 5 && f_3( level ) > 3000 )
                s( u, phase );
        }
        else if( screen == 18 )
        {
            // The high-score viewer runs its own screens; back from it leaves screen 18.
            if( d_4( d_4, 0 ) == 1 )
                k( u, -3 );
            u[11] = d_4[2];
        }
        else if( screen == 19 || screen == 20 )
        {
            if( ( (int[])ui[4] )[0] <= 0 )
                k( u, ( (short[][])u[14] )[screen - ( (int[])u[10] )[6]][0] );
        }
        else if( u[11] != null )
        {
            int[] event = ( (Menu)u[11] ).takeEvent( 0 );
            if( event != null && event[0] == 1 )
            {
                k( u, event[1] );
                h( ui );
                if( quit )
                    a( ui, true );
            }
            else if( event != null && event[1] == 5 && ( (int[])u[10] )[7] > 0 )
                k( u, -3 );
            else if( event != null && event[1] == 0 )
                ( (Menu)u[11] ).input( getKeyCode( FIRE ), 0 );
        }
    }
    
    /*
     * One tick of play on screen 27, by phase: 0 gives the first turn; 13 is the player's turn
     * (walk within the [21] allowance, aim within the facing half, hold key 5 to charge j and let
     * go to throw, key 1 to look around in 17); 16 lets the shots fly until the world settles;
     * 15 is the turn of the alerted enemies, one after another; 12 shows an alerted unit; 3, 4
     * and 5 show their banner, then the result screen.
     */
    private static void q( Object[] level, int time )
    {
        int[] ints = (int[])level[4];
        ints[14] += time;
        ints[12] -= time;
        g( level, 0 );
        Object[] unit = (Object[])level[13];
        int phase = ints[5];
        int bits = ints[1];
        if( phase == 0 )
        {
            r( level );
        }
        else if( phase == 12 && f_3( level ) > 1500 )
        {
            level[15] = unit;
            f( level, 13 );
        }
        else if( phase == 13 || phase == 17 )
        {
            int[] rec = (int[])unit[1];
            if( ( bits & 16 ) != 0 )
                f( level, 30 - phase );
            else if( phase == 13 && ( rec[17] <= 0 || rec[11] == 6 ) )
                f( level, 16 );
            else if( phase == 13 && ( bits & 3 ) != 0 && rec[21] < 5000 )
            {
                if( rec[11] != 9 )
                    a( unit, 9, false );
                rec[14] = bits & 1 ^ 1;
                rec[8] = rec[14] == 0 ? -2500 : 2500;
                rec[21] += 20;
            }
            else if( phase == 13 )
            {
                c( unit );
                int[] aim = (int[])level[0];
                if( ( bits & 12 ) != 0 )
                {
                    int next = aim[rec[13]] + ( ( bits & 4 ) != 0 == ( rec[14] == 1 ) ? 4 : -4 ) & 1023;
                    if( rec[14] == 1 ? next < 256 || next > 768 : next > 256 && next < 768 )
                        aim[rec[13]] = next;
                }
                if( ( bits & 256 ) != 0 )
                    shotCharge = Math.min( 1024, shotCharge + time );
                else if( shotCharge > 0 )
                {
                    int speed = shotCharge * 24000 >> 10;
                    a_9( unit, f.cos( aim[rec[13]] ) * speed >> 10, f.sin( aim[rec[13]] ) * speed >> 10 );
                    shotCharge = 0;
                    f( level, 16 );
                }
            }
        }
        else if( phase == 16 || phase == 15 )
        {
            // The world has settled when no shot flies and nothing is dying.
            boolean settled = f_3( level ) > 1000;
            for( int n = 0; n < ( (Vector)level[7] ).size(); n++ )
            {
                int[] rec = (int[])( (Object[])( (Vector)level[7] ).elementAt( n ) )[1];
                if( ( rec[20] & 0x80 ) != 0 && rec[11] != 7 || rec[11] == 4 || rec[11] == 5 )
                    settled = false;
            }
            if( phase == 15 && settled )
            {
                // The alerted enemies act one after another, from the cursor in [4][13].
                for( ; ints[13] < ( (Vector)level[7] ).size(); ints[13]++ )
                {
                    Object[] enemy = (Object[])( (Vector)level[7] ).elementAt( ints[13] );
                    int[] rec = (int[])enemy[1];
                    if( ( rec[20] & 0x4000 ) != 0 && rec[17] > 0 && enemy[3] != null && rec[11] != 6 )
                    {
                        if( level[13] != enemy )
                            level[13] = level[15] = enemy;
                        if( a( enemy, 2500, 1500, true ) )
                        {
                            rec[21] = 0;
                            ints[13]++;
                        }
                        return;
                    }
                }
            }
            if( settled )
            {
                c( level, false );
                if( ints[5] == 16 )
                {
                    ints[13] = 0;
                    f( level, 15 );
                }
                else if( ints[5] == 15 )
                    r( level );
            }
        }
        a( level, (Object[])level[15] );
        // The tile cache follows the view and the carved map.
        if( level[11] != null )
            l( level );
    }
    
    /*
     * The end of a level, once the banner of phase 3, 4 or 5 has shown: a win in single play
     * raises the level's counter and the highest unlocked level; every end stores the score in
     * the high scores and saves; then the result screen 14 opens, or in mode 2 the survivor
     * screen 15 (the arena list 12 when no one survived).
     */
    private void s( Object[] u, int phase )
    {
        Object[] ui = (Object[])u[16];
        int[] ints = (int[])( (Object[])ui[16] )[4];
        if( phase == 5 && ints[22] != 2 )
        {
            ( (int[])ui[1] )[ints[21]]++;
            ( (int[])ui[4] )[5] = Math.max( ( (int[])ui[4] )[5], Math.min( 9, ints[21] + 1 ) );
        }
        if( !( (boolean[])ui[3] )[2] )
        {
            int[][] ranks = highScores[0];
            int rank = 5;
            for( ; rank > 0 && ranks[rank - 1][0] < ints[2]; rank-- )
                ranks[rank][0] = ranks[rank - 1][0];
            ranks[rank][0] = ints[2];
            b();
        }
        h( ui );
        ( (int[])u[10] )[2] = ints[22] != 2 ? 14 : phase == 3 ? 15 : 12;
    }
    
    // Gives the turn to the next living type-1 unit after the current one, round to itself.
    private static void r( Object[] level )
    {
        Vector units = (Vector)level[7];
        Object[] next = null;
        for( int n = units.indexOf( level[13] ) + 1, end = n + units.size(); n < end && next == null; n++ )
        {
            Object[] unit = (Object[])units.elementAt( n % units.size() );
            if( unit != null && ( (int[])unit[1] )[0] == 1 && ( (int[])unit[1] )[17] > 0 )
                next = unit;
        }
        level[13] = level[15] = next;
        ( (int[])next[1] )[21] = 0;
        ( (int[])level[4] )[6] = ( (int[])next[1] )[13];
        f( level, 13 );
    }
    
    // One set-up step: texts and fonts, the state arrays, progress, high scores, the menu data.
    private void p( int step )
    {
        if( step == 0 )
        {
            e.text( 0 );
            Object[] level = g = new Object[19];
            level[0] = new int[4];
            level[1] = new int[4];
            level[2] = new int[4];
            level[3] = new boolean[9];
            level[4] = new int[25];
            level[6] = new String[4];
            level[7] = new Vector();
            level[8] = new Object[]{ javax.microedition.lcdui.Font.getFont( 0, 1, 8 ), new int[]{ 0 } };
            level[9] = new Object[]{ javax.microedition.lcdui.Font.getFont( 0, 0, 8 ), new int[]{ 0 } };
            level[17] = new int[4][9];
            Object[] ui = new Object[17];
            ui[1] = new int[10];
            ui[2] = new int[9];
            ui[3] = new boolean[10];
            ui[4] = new int[6];
            ui[10] = level[9];
            ui[13] = new Object[3];
            ui[15] = new FormScreen();
            ui[16] = level;
            state = new Object[17];
            state[0] = new boolean[]{ false, true, false, false };
            state[5] = new short[32];
            state[10] = new int[]{ 65543, 22, -1, 0, 0, 0, 0, 0, 4, 0, 0, 0, 50 };
            state[16] = ui;
        }
        else if( step == 1 )
        {
            Object[] ui = (Object[])state[16];
            if( !b_5( ui ) )
                g( ui );
            ui[11] = e.text( 71 );
            ( (boolean[])ui[3] )[3] = true;
        }
        else if( step == 2 )
        {
            a_17( d_4 = new Object[4] );
        }
        else if( step == 3 )
        {
            Object[] u = state;
            DataInputStream in = new DataInputStream( new ByteArrayInputStream( a_20( u ) ) );
            try
            {
                int[] ints = (int[])u[10];
                ints[3] = in.read();
                ints[4] = in.readInt();
                ints[5] = in.read();
                ints[6] = in.readInt();
                int jCount = in.read();
                u[1] = new short[in.read()];
                for( int n = 0; n < ( (short[])u[1] ).length; n++ )
                    ( (short[])u[1] )[n] = in.readShort();
                u[3] = new short[in.read()];
                for( int n = 0; n < ( (short[])u[3] ).length; n++ )
                    ( (short[])u[3] )[n] = (short)in.read();
                u[2] = new short[ints[3] + ints[5] + jCount];
                for( int n = 0; n < ( (short[])u[2] ).length; n++ )
                    ( (short[])u[2] )[n] = in.readShort();
                u[9] = new byte[ints[3]];
                u[15] = new Menu[ints[3]];
                u[13] = new short[ints[5]][];
                u[14] = new short[jCount][];
                for( int n = 0; n < ints[5]; n++ )
                    i( u, ints[4] + n );
                for( int n = 0; n < jCount; n++ )
                    j( u, ints[6] + n );
            }
            catch( IOException ex )
            {
            }
        }
        else if( step == 4 )
        {
            k( state, -2 );
        }
    }
    
    // Shows screen s: its menu with selection, values and music, or the timed page.
    private void n( Object[] u, int s )
    {
        Object[] ui = (Object[])u[16];
        int[] ints = (int[])u[10];
        ints[1] = s;
        ints[2] = -1;
        // The main menu is the root: back from it goes nowhere.
        if( s == 0 )
            ints[7] = 0;
        u[11] = null;
        if( b_8( u, s ) || s >= ints[4] && s < ints[4] + ints[5] )
        {
            // Built anew on every visit, so visibility, labels and locks follow the progress;
            // the selection comes back from u[9].
            Menu menu = m( u, s );
            if( b_8( u, s ) )
            {
                l( u, s );
                ( (Menu[])u[15] )[s] = menu;
            }
            u[11] = ui[5] = menu;
            a( ui, s, menu, 1 );
            a( ui, s, menu, 2 );
        }
        else if( s == 18 )
        {
            a_18( d_4, 0 );
        }
        else if( s == 19 || s == 20 )
        {
            ( (int[])ui[4] )[0] = s == 19 ? 2000 : 8000;
            ui[14] = e.loadImage( 65538 );
            int text = ( (short[][])u[14] )[s - ints[6]][1];
            ui[8] = Menu.wrap( text < 0 ? "" : e.text( text ), (Object[])ui[10], e.screenWidth() - 8 );
        }
        if( s == 27 )
            j( ui );
        else
            e.clearCommands();
        d( ui, s );
    }
    
    // Builds the menu of screen s from its slot record or i-record.
    private static Menu m( Object[] u, int s )
    {
        Object[] ui = (Object[])u[16];
        byte[] data = a_20( u );
        short[] r;
        int offset = 0;
        if( b_8( u, s ) )
        {
            offset = ( (short[])u[2] )[s];
            r = new short[data[offset++] & 0xFF];
            for( int n = 0; n < r.length; n++ )
                r[n] = (short)( ( data[offset++] & 0xFF ) == 255 ? -1 : data[offset - 1] & 0xFF );
        }
        else
        {
            r = ( (short[][])u[13] )[s - ( (int[])u[10] )[4]];
        }
        Menu menu = new Menu();
        menu.init( r[0], r[5], 0 );
        menu.setStyle( r[1] );
        if( r[2] != -1 )
            menu.setTitle( e.text( r[2] ), (Image)null, Graphics.HCENTER );
        if( r[3] != -1 )
            menu.setSoftCommand( r[3], 0 );
        if( r[4] != -1 )
            menu.setSoftCommand( r[4], 1 );
        int selected = b_8( u, s ) ? ( (byte[])u[9] )[s] : 0;
        for( int item = 0; item < r[5]; item++ )
        {
            Image[][] images = new Image[1][];
            Sprite[] anims = new Sprite[1];
            if( b_8( u, s ) )
                offset = a( data, offset + 1, data[offset], images, anims );
            a( ui, s, menu, item, r[7 + item * 3], a( ui, s, r[6 + item * 3], item ), anims[0], images[0], r[8 + item * 3] );
            if( selected == 0 && a_12( s, item ) && a_13( ui, s, item ) )
                selected = item;
        }
        menu.setSize( e.screenWidth(), e.screenHeight() );
        menu.reset();
        if( selected > 0 )
            menu.setSelected( selected );
        return menu;
    }
}
