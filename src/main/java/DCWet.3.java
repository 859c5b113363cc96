/*
 * Creates and advances game-object records kept as Object arrays, where slot 1 is an int array of
 * state: [0] type, [5]/[6] position, [8]/[9] velocity, [14] facing, [15]/[16] hit count and hit
 * limit, and [20] flag bits that select which parts of the update run. The five-argument a must
 * run first, since it allocates slot 1 and stores the level array in the static g that c and d
 * read. The per-step update c scales velocity by the elapsed time, then resolves tile collisions,
 * collisions with the objects in g[7], gravity, and leaving the level, and finally restores the
 * velocity scale. d takes a record out of the shared object list g[7].
 */
import java.util.Vector;

/**
 * The methods are static and act on the Object[] record passed in, not on the instance.
 */
public class DCWet extends d {

	private Object[] c;
	/**
	 * Level data shared by every record: g[4], g[10], g[18] and the object list g[7] are read from
	 * it.
	 */
	private static Object[] g;
	/**
	 * Used both as the downward speed added on each step and as the smallest vertical speed that
	 * survives a tile hit.
	 */
	private static int d_5;

	/**
	 * Fills a new record; a_self must already have at least five slots, because indices 0, 1 and 4
	 * are written.
	 */
	private static void a(Object a_self[], Object a_level[], int a_p_type, int a_p_x, int a_p_y) {
		a_self[0] = new boolean[2];
		a_self[1] = new int[29];
		a_self[4] = new a[2];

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
						if (hit && Math.abs(((int[])self[1])[9]) < d_5)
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
					((int[])self[1])[9] -= d_5;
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
}
