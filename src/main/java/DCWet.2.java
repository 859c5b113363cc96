/*
 * Applies the effects of entity records, each an Object[] whose int[] at index 1 holds numeric
 * slots (type in 0, position in 5 and 6, velocity in 8 and 9, state in 11, flags in 20), inside a
 * shared world array g. Changing state with a(obj, nm, bF) loads one or two ids into the a[] pair
 * at index 4. For several types, entering state 5 also calls b(obj). b(obj) may carve tiles around
 * the record, then damage and push nearby records, then append new shot records to g[7]. c and
 * b(obj, nS) react to state 9 and adjust an entry of g[0].
 */
import java.util.Vector;

public class DCWet extends d
{
	private Object[] c;
	private int a_8;
	private Object[] e_3;
	/**
	 * Shared world array: index 7 holds the Vector of live records, 10 the tile grid indexed
	 * [row][column], 18 a per-tile int table whose element 1 is a flag word, 15 one chosen record,
	 * 16 the source handed to a_5, and 0 an int array indexed by record slot 13.
	 */
	private static Object[] g;

	/**
	 * h_3 and i are the divisors that scale the four frame values cached in a(obj, nm, bF).
	 */
	private static int h_3 = 8;
	private static int i = 8;
	private static int k;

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
						// distance 4. Only tiles whose flag word has bit 64 become 36, and
						// out-of-grid cells are skipped.
						if ( ( somethingInt = Math.abs( j4 ) + Math.abs( k4 ) ) <= dist &&
							 ( temp1 + j4 >= 0 && temp1 + j4 < ((byte[][]) e4[10])[0].length &&
							 temp2 + k4 >= 0 && temp2 + k4 < ((byte[][]) e4[10]).length ) ) {
							if ( ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0 ) {
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 36;
								// c_4(-1) runs once for each cleared tile at distance 0 or 1, so
								// up to five times per blast.
								if ( somethingInt <= 1 )
									c_4( -1 );
							}
						} else if ( somethingInt == dist +1 && ( temp1 + j4 >= 0 && temp1 + j4 < ((byte[][]) e4[10])[0].length &&
								 temp2 + k4 >= 0 && temp2 + k4 < ((byte[][]) e4[10]).length ) ) {
							// The ring tile's quadrant picks the bevel: row offset <= 0 gives 18
							// left or 19 right, row offset > 0 gives 20 right or 21 left; ring
							// tiles in the centre column keep their value.
							if ( k4 <= 0 && j4 < 0 && ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0 )
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 18;
							else if ( k4 <= 0 && j4 > 0 && ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0 )
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 19;
							else if ( k4 > 0 && j4 > 0 && ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0  )
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 20;
							else if ( k4 > 0 && j4 < 0 && ( ((int[][]) e4[18])[ ((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] ][1] & 64 ) != 0 )
								((byte[][]) e4[10])[ temp2 + k4 ][ temp1 + j4 ] = 21;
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
							// A 19 whose right neighbour has flag 8 is cleared together with that
							// neighbour; with flag 32 only the 19 itself is cleared. The 18 case
							// mirrors this on the left with flag 16.
							if ( unk1 == 19 ) {
								if ( ( flags6 & 8 ) != 0 ) {
									((byte[][]) e5[10])[ temp4 ][ temp5 ] = 36;
									((byte[][]) e5[10])[ temp4 ][ temp5 +1 ] = 36;
									System.out.println( "/\\ removed" );
								} else if ( ( flags6 & 32 ) != 0 ) {
									((byte[][]) e5[10])[ temp4 ][ temp5 ] = 36;
									System.out.println( "/|_ removed" );
								}
							}
							if ( unk1 == 18 ) {
								if ( ( flagsl & 16 ) != 0 ) {
									((byte[][]) e5[10])[ temp4 ][ temp5 ] = 36;
									((byte[][]) e5[10])[ temp4 ][ temp5 -1 ] = 36;
									System.out.println( "/\\ removed" );
								} else if ( ( flagsl & 32 ) != 0 ) {
									((byte[][]) e5[10])[ temp4 ][ temp5 ] = 36;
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
					&& (Object[]) ds2[2] != null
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
									&& (((Object[]) ds3[2]) == null || ((Object[]) ds3[2]) != ds2) )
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
			int speedX = f.b( angle )*speed >> 10;
			int speedY = f.a( angle )*speed >> 10;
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
			a2[2] = ((Object[])obj[2]);
			((Vector) g[7]).addElement( a2 );
			// The middle shot (index shotCount/2, the third of four) becomes g[15] when it is
			// empty or its record is in state 0 or 1.
			if( n == shotCount/2 && ( ((Object[])g[15]) == null || ((int[])((Object[])g[15])[1])[11] == 0 || ((int[])((Object[])g[15])[1])[11] == 1 ))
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
					// Both a objects are created lazily before the first load.
					if( ((a[])obj[4])[0] == null )
						((a[])obj[4])[0] = new a();
					if( ((a[])obj[4])[1] == null )
						((a[])obj[4])[1] = new a();
					a_5( a1, i2 ).a( ((a[])obj[4])[0] );
				}
				if( j2 != -1 )
				{
					// A slot still aliased to slot 0 by an earlier single-id state gets its own
					// object, so loading j2 cannot overwrite slot 0.
					if( ((a[])obj[4])[1] == ((a[])obj[4])[0] )
						((a[])obj[4])[1] = new a();
					a_5( a1, j2 ).a( ((a[])obj[4])[1] );
				}
				else
					((a[])obj[4])[1] = ((a[])obj[4])[0];
				if( nm == 0 && !((boolean[])obj[0])[1] )
				{
					// take four values of the current frame as 16.16 fixed point, slot 26 negated
					a frame = ((a[])obj[4])[((int[])obj[1])[14]];
					short[] data;
					// If the frame has no data, the previous cached values stay.
					if( ( data = frame.a_3 ) != null )
					{
						// For example, a value 12 becomes (12<<16)/8 = 98304, which is 1.5 in
						// 16.16 form.
						int offset = frame.a_4;
						((int[])obj[1])[25] = ( data[offset + 2] << 16 ) / h_3;
						((int[])obj[1])[26] = ( data[offset + 3] << 16 ) / i;
						((int[])obj[1])[27] = ( data[offset + 4] << 16 ) / h_3;
						((int[])obj[1])[28] = ( data[offset + 5] << 16 ) / i;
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
}
