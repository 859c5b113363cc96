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
import java.util.Vector;

public class DCWet extends d {
    private Object[] c;
    private boolean c_2;
    private boolean d_3;
    private int a_8;
    private Object[] e_3;
    /**
     * Shared world array read and written by every method here; the entity list sits at index 7,
     * the tile grid at 10, the ammo table at 17 and the tile flag table at 18.
     */
    private static Object[] g;
    private static int d_5;
    /**
     * Seed of the generator a_8, kept between calls so every draw advances it.
     */
    private static int e_4;
    private static int[] a_9;
    private static int i = 8;
    private static int k;
    private static int m = 0;
    private static String[][] a_10;
    private static int[][][] a_11;

    // Resolves a contact between an entity and another entity it touched.
    private static void a(Object[] actor, Object[] other, boolean critical) {
        // Contact with its own owner is dropped while b_3 of the actor is below 500, the same
        // early window the overlap test uses.
        if ((Object[]) actor[2] == other && b_3(actor) < 500) {
            return;
        }
        // The hostile party is the actor itself when it carries bit 0x40 and the other entity
        // isn't its own child, or else the actor's owner under the same tests; it stays null
        // otherwise.
        Object[] attacker = null;
        if ((((int[]) actor[1])[20] & 0x40) != 0 && actor != (Object[]) other[2]) {
            attacker = actor;
        } else if ((Object[]) actor[2] != null && (((int[]) ((Object[]) actor[2])[1])[20] & 0x40) != 0
                && (Object[]) actor[2] != (Object[]) other[2]) {
            attacker = (Object[]) actor[2];
        }
        // Touching types 47 or 50 replaces the actor's vertical velocity with d_5 times 20.
        if (((int[]) other[1])[0] == 47 || ((int[]) other[1])[0] == 50) {
            ((int[]) actor[1])[9] = d_5 * 20;
        }
        if ((((int[]) other[1])[20] & 0x100000) != 0) {
            // the other entity is a pickup; find the player collecting it
            Object[] player = null;
            if (((int[]) actor[1])[0] == 1) {
                player = actor;
            } else if ((Object[]) actor[2] != null && ((int[]) ((Object[]) actor[2])[1])[0] == 1) {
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
                    g[5] = h.a(e.a_8(82), (Object[]) g[8], ((int[]) g[4])[19] - 4);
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
                    String message = e.a(e.a_8(83), new String[]{String.valueOf(amount), c(ammoType - 1)});
                    // When g[4][21] is at most 1 and g[4][23] is zero, the message gets e.a_8(75)
                    // appended and the timer is set to 6000 instead of 3000.
                    if (((int[]) g[4])[21] <= 1 && ((int[]) g[4])[23] == 0) {
                        ((int[]) g[4])[12] = 6000;
                        g[5] = h.a(new StringBuffer().append(message).append("\\n").append(e.a_8(75)).toString(),
                                (Object[]) g[8], ((int[]) g[4])[19] - 4);
                    } else {
                        ((int[]) g[4])[12] = 3000;
                        g[5] = h.a(message, (Object[]) g[8], ((int[]) g[4])[19] - 4);
                    }
                } else if (((int[]) other[1])[0] == 44 && ((int[]) other[1])[2] == 0) {
                    if (((int[]) g[4])[21] <= 19 && ((int[]) g[4])[23] == 0) {
                        ((int[]) g[4])[12] = 6000;
                        g[5] = h.a(e.a_8(81), (Object[]) g[8], ((int[]) g[4])[19] - 4);
                    }
                } else if (((int[]) other[1])[0] == 46) {
                    // Passes the pickup's position in whole tiles (the >> 16 drops the fraction)
                    // together with its fields 3 and 4.
                    a(g, player, ((int[]) other[1])[5] >> 16, ((int[]) other[1])[6] >> 16, ((int[]) other[1])[3],
                            ((int[]) other[1])[4]);
                    if (((int[]) g[4])[21] <= 11 && ((int[]) g[4])[23] == 0) {
                        ((int[]) g[4])[12] = 3000;
                        g[5] = h.a(e.a_8(79), (Object[]) g[8], ((int[]) g[4])[19] - 4);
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
                    if ((Object[]) self[2] != null && (Object[]) self[2] == other && b_3(self) < 500
                            || (Object[]) other[2] != null && (Object[]) other[2] == self && b_3(other) < 500) {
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
        e_4 = (e_4 + 1) * -1644122275;
        int first = (e_4 + 1) * -1644122275;
        e_4 = first;
        e_4 = (e_4 + 1) * -1644122275;
        e_4 = (e_4 + 1) * -1644122275;
        e_4 = e_4 ^ first * first >> 16;
        return e_4;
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
        // self[4] is indexed by facing (field 14). While that entry exists and its a_3() is false,
        // the throw waits and returns false.
        if (((a[]) self[4])[((int[]) self[1])[14]] != null && !((a[]) self[4])[((int[]) self[1])[14]].a_3()) {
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
        if ((Object[]) self[3] != null && ((int[]) ((Object[]) self[3])[1])[11] != 5 && (Object[]) self[3] != self) {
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
        if ((Object[]) self[3] != null && ((int[]) ((Object[]) self[3])[1])[11] != 5) {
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
}
