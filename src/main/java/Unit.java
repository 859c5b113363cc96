/*
 * Models one unit in a side-view world that all units share through a static Object array: slot 9
 * holds the Vector of live units, slot 10 the byte tile map, slot 1 the tile property table, slot
 * 14 the sprite frames, slot 15 settings, and slot 4 the unit last launched or struck. The owner
 * calls update once per tick. update runs a small state machine and then move, which works in
 * 16.16 fixed point and resolves slopes, walls and map edges before testing overlaps with nearby
 * units through collides and applyHit. setState swaps the two facing animations and may release
 * projectiles through spawnBullets. tryLaunch and pushByAngle throw children through spawnChild,
 * and destroy takes a unit out of the list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Unit {
    /**
     * The unit this one aims at. update clears it once its health is gone, findTarget drops it
     * when it enters state 5, and applyHit points a struck unit that has flag 0x40 at its
     * attacker.
     */
    public Unit target;

    /**
     * Shared by every unit for nextRandom and seeded from the clock, so random throws differ
     * between runs.
     */
    private static int seed = (int) System.currentTimeMillis();
    /**
     * Position in 16.16 fixed point: posX >> 16 is a column of the map in world[10]. posY >> 16 is
     * a row, and y grows upward, because hit boxes reach from a top edge down by their height and
     * gravity is subtracted from velY.
     */
    private int posX;
    private int posY;
    /**
     * 0 faces left and 1 faces right; it also indexes sprites.
     */
    public int facing;
    /**
     * Counts update calls; update uses it to move slow units only on every second, third or fourth
     * call.
     */
    private int frame;
    /**
     * Static, so update sets it for the speed band just before move and puts it back to 400
     * afterwards; move and applyHit read the banded value during that call.
     */
    private static int gravity;
    /**
     * Static, so every unit uses the array passed to the most recent constructor.
     */
    private static Object[] world;
    /**
     * Displacement per step in the same 16.16 units as posX. move multiplies it by its step count
     * for one combined step and divides it back at the end.
     */
    private int velX;
    private int velY;
    /**
     * Game clock of this unit. update adds 20 per call, so 500 is 25 calls.
     */
    private int ticks;
    /**
     * Value of ticks when the state last changed; setState updates it only on a real change.
     */
    private int stateStart;
    /**
     * Copied to projectiles by spawnBullets. For kinds 44 and 300 it picks draw frames, and for
     * kind 44 its absolute value picks the counter raised in world[0].
     */
    public int level;
    public int state;
    /**
     * Index of this unit's row in world[0] and of its entry in world[11], and the base of the
     * 0x2000B frame drawn in draw.
     */
    public int slot;
    /**
     * Any positive value shows the 0x20009 icon above the unit while it is in state 0 or 1.
     */
    public int charge;
    public boolean active;
    /**
     * Raised by moveLeft, moveRight and chaseTarget. A contact hit in applyHit sets it to 5000.
     * Callers read it through getCooldown and clear it with resetCooldown.
     */
    int cooldown;
    /**
     * Chooses stats in the constructor, animations in setState, projectile kinds in spawnChild and
     * spawnBullets, and sounds in takeDamage.
     */
    public int kind;
    private int moveCount;
    /**
     * Base harm dealt by applyHit. It also sets the knockback strength and is what this unit deals
     * back on a contact hit.
     */
    private int damage;
    public int health;

    public int maxHealth;

    /**
     * Number of tile or unit contacts allowed before the unit enters state 5. It defaults to
     * 999999, and projectile kinds set it to 0, 1 or 2.
     */
    private int bounceLimit;
    private int bounces = 0;
    /**
     * One animation per facing. sprites[1] is the same object as sprites[0] whenever a state
     * supplies only one sprite id.
     */
    Animation[] sprites = new Animation[2];
    public int range;

    /**
     * Advances only the animation of the current facing. When both entries are the same object and
     * flag 0x400000 is set, that object is advanced twice.
     */
    public void animate(int delta) {
        // with flag 0x400000 both facing sprites are advanced
        int extra = (flags & 0x400000) != 0 ? 1 : 0;
        // facing + n & 1 parses as (facing + n) & 1, so with n = 1 it picks the other facing: 1 +
        // 1 & 1 is 0.
        for (int n = 0; n <= extra; n++) {
            if (sprites[facing + n & 1] != null) {
                sprites[facing + n & 1].advance(delta);
            }
        }
    }

    /**
     * Applies to kind 1 only and rewrites this unit's entry in world[11]. Facing 0 moves any value
     * at or below 256, or at or above 768, to 384. Facing 1 moves any value from 256 to 768 to
     * 128. For example, 512 becomes 128 for facing 1 and stays 512 for facing 0. faceTarget and
     * endDrag call it with the new facing.
     */
    public void adjustSpeed(int direction) {
        if (kind == 1 && direction == 0) {
            if (((int[]) world[11])[slot] <= 256 || ((int[]) world[11])[slot] >= 768) {
                ((int[]) world[11])[slot] = 384;
            }
        } else if (kind == 1 && direction == 1 && ((int[]) world[11])[slot] >= 256 && ((int[]) world[11])[slot] <= 768) {
            ((int[]) world[11])[slot] = 128;
        }
    }

    /**
     * Time spent in the current state, in units of ticks. Re-entering the same state does not
     * reset it.
     */
    public int getElapsed() {
        return ticks - stateStart;
    }

    /**
     * On a real change of state it restarts the state clock and picks up to two sprite ids from
     * kind and state. It loads them into the facing animations and, for state 0, reloads the hit
     * box from the frame data. Some cases also turn toward the target, set flags or release
     * projectiles. Calling it with the current state only stores the value again.
     */
    public void setState(int state, boolean test) {
        if (state != this.state) {
            stateStart = ticks;
            Object[] frames = (Object[]) world[14];
            int sprite1 = -1;
            int sprite2 = -1;
            switch (kind) {
            case 1:
                switch (state) {
                case 2:
                    sprite1 = 0x2002B;
                    sprite2 = 0x20024;
                    break;
                case 3:
                    break;
                case 5:
                    // With 0x200 set, move skips tile and unit collision, so a unit in state 5
                    // only drifts along its velocity.
                    flags |= 0x200;
                    break;
                case 6:
                    faceTarget();
                    sprite1 = 0x2001A;
                    sprite2 = 0x20011;
                    break;
                case 9:
                    sprite1 = 0x20023;
                    sprite2 = 0x2001B;
                    break;
                default:
                    sprite1 = 0x2001A;
                    sprite2 = 0x20011;
                    break;
                }
                break;
            case 2:
                switch (state) {
                case 1:
                    faceTarget();
                    sprite1 = 0x20033;
                    sprite2 = 0x2002C;
                    break;
                case 2:
                    faceTarget();
                    sprite1 = 0x20043;
                    sprite2 = 0x20034;
                    break;
                case 5:
                    faceTarget();
                    flags |= 0x200;
                    break;
                case 6:
                    faceTarget();
                    sprite1 = 0x20033;
                    sprite2 = 0x2002C;
                    break;
                default:
                    sprite1 = 0x20033;
                    sprite2 = 0x2002C;
                    Math.abs(nextRandom() % 5000);
                    break;
                }
                break;
            case 4:
                switch (state) {
                case 1:
                    faceTarget();
                    sprite1 = 0x20044;
                    sprite2 = 0x2004F;
                    break;
                case 2:
                    faceTarget();
                    sprite1 = 0x20050;
                    sprite2 = 0x2005D;
                    break;
                case 5:
                    faceTarget();
                    flags |= 0x200;
                    break;
                case 6:
                    faceTarget();
                    sprite1 = 0x20044;
                    sprite2 = 0x2004F;
                    break;
                case 9:
                    faceTarget();
                    sprite1 = -1;
                    sprite2 = -1;
                    break;
                default:
                    sprite1 = 0x20044;
                    sprite2 = 0x2004F;
                    Math.abs(nextRandom() % 5000);
                    break;
                }
                break;
            case 6:
                switch (state) {
                case 1:
                    faceTarget();
                    sprite1 = 0x2005E;
                    sprite2 = 0x30002;
                    break;
                case 2:
                    faceTarget();
                    sprite1 = 0x30003;
                    sprite2 = 0x3000A;
                    break;
                case 5:
                    faceTarget();
                    flags |= 0x200;
                    break;
                case 6:
                    faceTarget();
                    sprite1 = 0x2005E;
                    sprite2 = 0x30002;
                    break;
                case 9:
                    faceTarget();
                    sprite1 = 0x30003;
                    sprite2 = 0x3000A;
                    break;
                default:
                    sprite1 = 0x2005E;
                    sprite2 = 0x30002;
                    Math.abs(nextRandom() % 5000);
                    break;
                }
                break;
            case 44:
                switch (state) {
                case 5:
                    // Kind 44 releases its projectiles when entering state 5. It also gets 0x400,
                    // which makes move return at once and collides ignore it.
                    spawnBullets();
                    flags |= 0x200;
                    flags |= 0x400;
                    sprite1 = 0x30044;
                    break;
                default:
                    sprite1 = 0x30038;
                    break;
                }
                break;
            case 45:
                switch (state) {
                case 5:
                    spawnBullets();
                    sprite1 = 0x30044;
                    break;
                default:
                    sprite1 = 0x3003F;
                    break;
                }
                break;
            case 47:
                sprite1 = 0x30030;
                break;
            case 48:
                sprite1 = 0x30032;
                break;
            case 49:
                sprite1 = 0x30036;
                break;
            case 100:
                switch (state) {
                case 5:
                    spawnBullets();
                    flags |= 0x400;
                    sprite1 = 0x30024;
                    break;
                default:
                    sprite1 = 0x3001B;
                    sprite2 = 0x3001D;
                    break;
                }
                break;
            case 101:
                switch (state) {
                case 5:
                    spawnBullets();
                    flags |= 0x400;
                    sprite1 = 0x30024;
                    break;
                default:
                    sprite1 = 0x3001E;
                    sprite2 = 0x30020;
                    break;
                }
                break;
            case 102:
                switch (state) {
                case 5:
                    spawnBullets();
                    flags |= 0x400;
                    sprite1 = 0x30024;
                    break;
                default:
                    sprite1 = 0x30021;
                    sprite2 = 0x30023;
                    break;
                }
                break;
            case 200:
                switch (state) {
                case 5:
                    flags |= 0x400;
                    sprite1 = 0x3002B;
                    break;
                default:
                    sprite1 = 0x30029;
                    break;
                }
                break;
            case 300:
                sprite1 = 0x30038;
                break;
            case 301:
                sprite1 = 0x3003F;
                break;
            default:
                break;
            }
            // sprites[0] is created if missing and handed to copyFrom of the frame-table entry for
            // sprite1. sprites[1] is created here as well, so the branch below always has a slot.
            if (sprite1 != -1) {
                if (sprites[0] == null) {
                    sprites[0] = new Animation();
                }
                if (sprites[1] == null) {
                    sprites[1] = new Animation();
                }
                DCWet.getSprite(frames, sprite1).copyFrom(sprites[0]);
            }
            if (sprite2 != -1) {
                // A fresh object is made only while the two slots are still the same object, so
                // the second sprite does not overwrite the first. Without a second id, sprites[1]
                // points at sprites[0] and both facings show one animation.
                if (sprites[1] == sprites[0]) {
                    sprites[1] = new Animation();
                }
                DCWet.getSprite(frames, sprite2).copyFrom(sprites[1]);
            } else {
                sprites[1] = sprites[0];
            }
            if (state == 0) {
                // hit box is taken from the current frame data
                Animation anim = sprites[facing];
                short[] data = anim.data;
                if (data != null) {
                    int idx = anim.index;
                    // Frame words at index + 2 to index + 5 are pixel values. Shifting them into
                    // 16.16 and dividing by the tile size gives tile fractions that match posX.
                    // For example, a width of 8 with tileWidth 16 gives (8 << 16) / 16 = 32768,
                    // which is half a tile.
                    hitOffX = (data[idx + 2] << 16) / DCWet.tileWidth;
                    hitOffY = (data[idx + 3] << 16) / DCWet.tileHeight;
                    hitWidth = (data[idx + 4] << 16) / DCWet.tileWidth;
                    hitHeight = (data[idx + 5] << 16) / DCWet.tileHeight;
                    // The offset is negated because the frame data counts downward while posY
                    // grows upward.
                    hitOffY = -hitOffY;
                }
            }
        }
        this.state = state;
    }

    public int getKind() {
        return kind;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    /**
     * DCWet.cosine and sine of the angle are scaled by speed and shifted right by 10 bits to give
     * the child's per-step velocity.
     */
    public void pushByAngle(int speed, int angle) {
        spawnChild(DCWet.cosine(angle) * speed >> 10, DCWet.sine(angle) * speed >> 10);
    }

    /**
     * Picks the child kind from this unit's kind: 2 gives 101 and 4 gives 102. Kinds 3, 5 and 7
     * keep 100, and any other kind, kind 1 included, reads world[13] at the index held in
     * world[15][4]. The child starts two steps ahead, pushed half a hit box toward the side it
     * moves to and a quarter of the box height below its top. For dx 1000 and hitWidth 20000, it
     * starts at posX + 2000 + 10000.
     */
    private void spawnChild(int dx, int dy) {
        int kind = 100;
        switch (this.kind) {
        case 2:
            kind = 101;
            break;
        case 3:
        case 5:
        case 7:
            break;
        case 4:
            kind = 102;
            break;
        default:
            kind = ((int[]) world[13])[((int[]) world[15])[4]];
            break;
        }
        Unit bullet = new Unit(world, kind, posX + (dx << 1) + (dx > 0 ? hitWidth / 2 : dx < 0 ? -hitWidth / 2 : 0), posY + (dy << 1) + hitOffY - hitHeight / 4);
        bullet.velX = dx;
        bullet.velY = dy;
        // Setting owner makes collides and applyHit ignore hits between the child and this unit
        // for the child's first 500 ticks.
        bullet.owner = this;
        Vector units = (Vector) world[9];
        units.addElement(bullet);
        world[4] = bullet;

        // The child joins the shared list, becomes world[4], and the list is re-sorted by
        // DCWet.sortByDepth.
        DCWet.sortByDepth(world);
        if (this.kind == 1) {
            // Children of kind 1 carry 0x1000, which spawnBullets passes on to the projectiles
            // they release.
            bullet.flags |= 0x1000;
            DCWet.advanceTimer(world);
        }
    }

    private Unit owner;
    /**
     * Bit set read throughout. 0x400 stops move and hides the unit from collides. 0x200 skips
     * collision. 0x100 skips tiles, gravity and knockback. 0x80 sends the unit to state 5 on a hit
     * or after 8000 idle ticks. In applyHit, attacker bits 1, 2 and 4 match victim bits 8, 0x10
     * and 0x20.
     */
    public int flags;
    /**
     * Hit box relative to the position in 16.16. hitOffY is the top edge and the box reaches
     * hitHeight below it. It stays zero until the unit first enters state 0.
     */
    private int hitOffX;
    private int hitOffY;
    private int hitWidth;
    int hitHeight;

    /**
     * Sets the defaults first: health 10, state 8 and practically unlimited bounces. The switch
     * then overrides them per kind.
     */
    public Unit(Object[] world, int kind, int x, int y) {
        this.world = world;
        posX = x;
        posY = y;
        this.kind = kind;
        health = 10;
        maxHealth = 10;
        // The first update turns state 8 into state 0 through setState, which loads the hit box
        // from the first frame.
        state = 8;
        range = 0;
        bounceLimit = 999999;
        // Kinds listed with a bare break keep the defaults and stay active. Only kinds absent from
        // the switch get 0x400, which leaves them out of movement and collision.
        switch (kind) {
        case 1:
            health = 2000;
            maxHealth = 2000;
            damage = 20;
            flags |= 0x286c;
            facing = 1;
            range = 600;
            break;
        case 2:
            health = 1000;
            maxHealth = 1000;
            damage = 150;
            flags |= 0x1686c;
            range = 700;
            break;
        case 3:
            break;
        case 4:
            health = 1500;
            maxHealth = 1500;
            damage = 600;
            flags |= 0x1686c;
            range = 700;
            break;
        case 5:
            break;
        case 6:
            damage = 800;
            health = 500;
            maxHealth = 500;
            flags |= 0x1686c;
            range = 700;
            break;
        case 7:
            break;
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
        case 15:
        case 16:
        case 17:
        case 26:
        case 27:
            break;
        case 18:
        case 22:
        case 23:
        case 24:
        case 25:
            break;
        case 28:
            break;
        case 29:
            break;
        case 30:
        case 31:
        case 32:
            break;
        case 33:
        case 34:
        case 35:
            break;
        case 36:
            break;
        case 37:
            break;
        case 38:
        case 39:
        case 40:
            break;
        case 41:
            break;
        case 42:
            break;
        case 43:
            break;
        case 44:
        case 45:
        case 46:
            // Kinds 44 to 46 get 0x100000, which routes hits on them through the first branch of
            // applyHit.
            health = 100;
            maxHealth = 100;
            flags |= 0x100000;
            range = 500;
            break;
        case 47:
        case 50:
            flags |= 0x100;
            range = 300;
            break;
        case 48:
        case 51:
            flags |= 0x100;
            range = 301;
            break;
        case 49:
        case 52:
            flags |= 0x100;
            range = 301;
            break;
        case 100:
            damage = 1000;
            // Projectile kinds get 0x80, so they end on their first hit and, through update, after
            // 8000 ticks in state 0.
            flags |= 0x81;
            range = 800;
            bounceLimit = 0;
            break;
        case 101:
            damage = 400;
            flags |= 0x81;
            range = 800;
            bounceLimit = 2;
            break;
        case 102:
            damage = 600;
            flags |= 0x81;
            range = 800;
            bounceLimit = 1;
            break;
        case 103:
            break;
        case 104:
            break;
        case 105:
            break;
        case 106:
            break;
        case 200:
            damage = 50;
            flags |= 0x8081;
            range = 800;
            bounceLimit = 0;
            break;
        case 201:
            break;
        case 300:
        case 301:
            health = 1;
            maxHealth = 1;
            range = 500;
            // 0x80000 makes move end these units as soon as they fall, and 0x200 lets them fly
            // through tiles and units.
            flags |= 0x80200;
            break;
        default:
            range = 0;
            flags |= 0x400;
        }
    }

    /**
     * Draws at the screen point from DCWet.toScreenX and toScreenY. It uses the animation of the
     * other facing when the current one is missing and draws nothing when both are missing.
     */
    public void draw(Graphics g, boolean blink, boolean showCharge) {
        int rx = DCWet.toScreenX(world, posX);
        int ry = DCWet.toScreenY(world, posY);
        Animation anim;
        if (sprites[facing] != null) {
            anim = sprites[facing];
        } else if (sprites[((facing + 1) % 2)] != null) {
            anim = sprites[((facing + 1) % 2)];
        } else {
            return;
        }
        if (kind == 44 && state != 5) {
            anim.setFrame(0);
        }
        if (kind == 300 && state != 5) {
            anim.setFrame(1 + level);
        }
        anim.draw(g, rx, ry);
        // Outside state 5, kind 44 draws frame 0 and then a second frame: frame 1 for level 0 or
        // below, or 1 + level when positive. For example, level 2 draws frames 0 and 3.
        if (kind == 44 && state != 5) {
            if (level <= 0) {
                anim.setFrame(1);
                anim.draw(g, rx, ry);
            } else if (level > 0) {
                anim.setFrame(1 + level);
                anim.draw(g, rx, ry);
            }
        }
        g.setColor(0);
        // The bar is one tile wide. Red shows the whole width and green covers the health
        // fraction. For example, with tileWidth 16 and health 500 of 2000, the green part is 16 *
        // 500 / 2000 = 4 pixels.
        if ((flags & 0x800) != 0) {
            int w = DCWet.tileWidth;
            int healthBar = w * health / maxHealth;
            g.setColor(16711680);
            g.fillRect(rx - w / 2, ry + 2, w, 5);
            g.setColor(65280);

            g.fillRect(rx - w / 2, ry + 2, healthBar, 5);
            g.setColor(16777215);
            g.drawRect(rx - w / 2, ry + 2, w, 5);
        }
        if (charge > 0 && (state == 0 || state == 1) && showCharge) {
            Animation chargeIcon = DCWet.getSprite((Object[]) world[14], 0x20009);
            // Icons are drawn above the unit, raised by word 3 of the current animation's frame
            // data.
            chargeIcon.draw(g, rx, ry - anim.data[3]);
        }
        if (((int[]) world[15])[18] == 2 && kind == 1) {
            Animation medKitAnim = DCWet.getSprite((Object[]) world[14], 0x2000B);
            // Each slot owns a pair of frames. With blink set, the frame alternates every 100
            // ticks (5 updates); slot 1 shows frames 2 and 3.
            int medKitFrame = (slot << 1) + (blink ? getElapsed() % 200 / 100 : 0);
            medKitAnim.setFrame(medKitFrame);
            medKitAnim.draw(g, rx, ry - anim.data[3]);
        }
    }

    public int getCooldown() {
        return cooldown;
    }

    public void resetCooldown() {
        cooldown = 0;
    }

    /**
     * Adds 80 to cooldown when world[15][18] is 2. Otherwise it adds 20 only if DCWet.updateFlags
     * returns true. It then enters state 9 facing left, and only kind 1 gets a fixed speed.
     * moveRight mirrors this.
     */
    public void moveLeft() {
        if (((int[]) world[15])[18] == 2) {
            cooldown += 80;
        } else if (DCWet.updateFlags(world, false)) {
            cooldown += 20;
        }
        setState(9, false);
        facing = 0;
        if (kind == 1) {
            velX = -7000;
        }
    }

    public void moveRight() {
        if (((int[]) world[15])[18] == 2) {
            cooldown += 80;
        } else if (DCWet.updateFlags(world, false)) {
            cooldown += 20;
        }
        setState(9, false);
        facing = 1;
        if (kind == 1) {
            velX = 7000;
        }
    }

    /**
     * Only acts in state 9. It stops horizontal motion, turns units other than kind 1 toward their
     * target, returns to state 1 and calls adjustSpeed with the facing.
     */
    public void endDrag() {
        if (state == 9) {
            velX = 0;
            if (kind != 1) {
                faceTarget();
            }
            setState(1, false);
            adjustSpeed(facing);
        }
    }

    public void update(int delta) {
        // Each call adds 20 to the clock, so 8000 ticks are 400 calls.
        ticks += 20;
        switch (state) {
        case 0:
            // With 0x80 set, an idle unit expires after 8000 ticks in state 0.
            if ((flags & 0x80) != 0 && state != 5 && getElapsed() > 8000) {
                setState(5, false);
            }
            break;
        case 1:
            if (target != null && target.health > 0) {
                break;
            }
            // Once the target has no health left, the unit drops it, returns to state 0 and skips
            // movement for this call.
            target = null;
            setState(0, false);
            return;
        case 4:
            // State 4 lasts until its animation ends and then leads to state 5. State 5 ends in
            // destroy once its own animation is done.
            if (sprites[facing] == null || sprites[facing].isDone()) {
                setState(5, false);
            }
            break;
        case 5:
            if (sprites[facing] == null || sprites[facing].isDone()) {
                destroy();
                return;
            }
            break;
        case 6:
            if (sprites[facing] == null || sprites[facing].isDone()) {
                // When the state 6 animation ends, the unit resumes state 1 if the target is still
                // there and not in state 5, and otherwise goes idle.
                if (target != null && target.state != 5) {
                    setState(1, false);
                } else {
                    setState(0, false);
                }
            }
            break;
        case 7:
            // State 7 follows destroy, so a removed unit neither moves nor changes state.
            return;
        case 8:
            setState(0, false);
            break;
        default:
            break;
        }
        // slower units are moved less often in bigger steps
        int velocitySquared = velX * velX + velY * velY;
        // Squared speed is compared with squared limits, so no square root is needed. Each band
        // moves 20 units of delta per waiting call, which keeps the average speed. For example,
        // velX 3000 and velY 0 give 9,000,000, which falls in the second band, so move(60) runs on
        // every third call.
        if (velocitySquared < 2000 * 2000) {
            if ((frame & 0x3) == 0) {
                gravity = 6425;
                move(80);
            }
        } else if (velocitySquared < 4000 * 4000) {
            if (frame % 3 == 0) {
                gravity = 3595;
                move(60);
            }
        } else if (velocitySquared < 10000 * 10000) {
            if ((frame & 0x1) == 0) {
                gravity = 1603;
                move(40);
            }
        } else {
            gravity = 400;
            move(20);
        }
        // Put back so the shared static holds 400 between moves of different units.
        gravity = 400;

        frame++;
        // Runs after the move, so damage taken during this call is acted on at once. Units with
        // 0x20000 play state 4 before state 5.
        if (health <= 0 && state != 4 && state != 5) {
            if ((flags & 0x20000) != 0) {
                setState(4, false);
                return;
            }
            setState(5, false);
        }
    }

    /**
     * delta / 20 gives a step count k. Velocity is multiplied by k for one combined step and
     * divided by k again at the end, so with 0x400 set nothing changes.
     */
    private void move(int delta) {
        moveCount++;

        if ((flags & 0x400) == 0) {
            delta /= 20;
            velX *= delta;
            velY *= delta;
            if ((flags & 0x200) == 0) {
                int oldPosX = posX;
                int oldPosY = posY;
                if ((flags & 0x100) == 0) {
                    boolean hit = false;
                    // The vertical trace runs first and moves posY only through free space. The
                    // horizontal trace then starts from that updated posY.
                    int tileID = traceTile(posX, posY, 0, velY, 6);
                    int tile = ((int[][]) world[1])[tileID][1];
                    // world[15][0] is friction in 256ths: each contact keeps (255 - f) / 256 of
                    // the speed. With f 64, velX 1000 becomes 1000 * 191 >> 8 = 746. State 9 keeps
                    // full horizontal speed.
                    int frictionX = ((int[]) world[15])[0];
                    int frictionY = ((int[]) world[15])[0];
                    if (state == 9) {
                        frictionX = 0;
                    }
                    // tile bits 0x10, 8, 2, 4 are slopes; 0x20 is passable
                    if ((tile & 0x10) != 0) {
                        velX = velX * (255 - frictionX) >> 8;
                        velY = velY * (255 - frictionY) >> 8;
                        int oldVelX = velX;
                        // On a 0x10 slope the velocity is turned along the surface. With no
                        // friction, velX 500 and velY -800 become velX -800 and velY 500.
                        velX = Math.min(0, velY);
                        velY = Math.max(0, oldVelX);
                        hit = true;
                    } else if ((tile & 8) != 0) {
                        velX = velX * (255 - frictionX) >> 8;
                        velY = velY * (255 - frictionY) >> 8;
                        int negVelX = -velX;
                        velX = Math.max(0, -velY);
                        velY = Math.max(0, negVelX);
                        hit = true;
                    } else if ((tile & 2) != 0) {
                        velX = velX * (255 - frictionX) >> 8;
                        velY = velY * (255 - frictionY) >> 8;
                        int oldVelX = velX;
                        velX = Math.abs(velY);
                        velY = -Math.abs(oldVelX);
                        hit = true;
                    } else if ((tile & 4) != 0) {
                        velX = velX * (255 - frictionX) >> 8;
                        velY = velY * (255 - frictionY) >> 8;
                        int negVelX = -velX;
                        velX = -Math.abs(-velY);
                        velY = -Math.abs(negVelX);
                        hit = true;
                    } else if ((tile & 0x20) == 0) {
                        // A solid tile reverses the vertical speed and damps both axes.
                        velY = -velY * (255 - frictionY) >> 8;
                        velX = velX * (255 - frictionX) >> 8;
                        hit = true;
                    } else {
                        posY += velY;
                    }
                    tileID = traceTile(posX, posY, velX, 0, 6);
                    tile = ((int[][]) world[1])[tileID][1];
                    if ((tile & 0x10) != 0) {
                        velX = velX * (255 - frictionX) >> 8;
                        velY = velY * (255 - frictionY) >> 8;
                        int oldVelX = velX;
                        velX = Math.min(0, velY);
                        velY = Math.max(0, oldVelX);
                        hit = true;
                    } else if ((tile & 8) != 0) {
                        velX = velX * (255 - frictionX) >> 8;
                        velY = velY * (255 - frictionY) >> 8;
                        int negVelX = -velX;
                        velX = Math.max(0, -velY);
                        velY = Math.max(0, negVelX);
                        hit = true;
                    } else if ((tile & 2) != 0) {
                        int oldVelX = velX;
                        velX = Math.abs(velY);
                        velY = -Math.abs(oldVelX);
                        hit = true;
                    } else if ((tile & 4) != 0) {
                        int negVelX = -velX;
                        velX = -Math.abs(-velY);
                        velY = -Math.abs(negVelX);
                        hit = true;
                    } else if ((tile & 0x20) == 0) {
                        // A solid tile met sideways reverses velX with friction and leaves velY as
                        // it is.
                        velX = -velX * (255 - frictionX) >> 8;
                        hit = true;
                    } else {
                        posX += velX;
                    }
                    // After contact, leftover vertical speed below one gravity step is dropped, so
                    // a unit at rest does not keep bouncing by tiny amounts.
                    if (hit && Math.abs(velY) < gravity) {
                        velY = 0;
                    }
                    if (hit) {
                        // Any tile contact in a step counts as one bounce. With bounceLimit 2, the
                        // third contact sends the unit to state 5.
                        bounces++;
                        if (bounces > bounceLimit) {
                            setState(5, false);
                        }
                    }
                }
                if (velX != 0 || velY != 0) {
                    Vector units = (Vector) world[9];
                    // Only moving units test for hits. The broad test keeps units within 4 tiles
                    // horizontally that lack 0x400, and then each axis is checked on its own.
                    for (int i = units.size() - 1; i >= 0; i--) {
                        Unit other = (Unit) units.elementAt(i);
                        if (other.posX <= posX + (4 << 16) && other.posX >= posX - (4 << 16) && (other.flags & 0x400) == 0) {
                            if (collides(other, velX, 0, false)) {
                                boolean strong = false;
                                // A strong hit needs this unit to have 0x80 and lack 0x8000, and
                                // the other to have 0x40. The overlap must also be within the top
                                // quarter of the other unit's height; applyHit then adds half the
                                // damage.
                                if ((flags & 0x80) != 0 && (flags & 0x8000) == 0 && (other.flags & 0x40) != 0 && collides(other, velX, 0, true)) {
                                    strong = true;
                                }
                                applyHit(other, strong);
                                if ((other.flags & 0x2000) != 0) {
                                    // A unit with 0x2000 reflects the mover and keeps 100/256 of
                                    // its speed. For example, velX 2560 becomes -1000.
                                    velX = -velX * 100 >> 8;
                                    velY = velY * 100 >> 8;
                                }
                            }
                            if (collides(other, 0, velY, false)) {
                                boolean strong = false;
                                if ((flags & 0x80) != 0 && (flags & 0x8000) == 0 && (other.flags & 0x40) != 0 && collides(other, 0, velY, true)) {
                                    strong = true;
                                }
                                applyHit(other, strong);
                                if ((other.flags & 0x2000) != 0) {
                                    velX = velX * 100 >> 8;
                                    velY = -velY * 100 >> 8;
                                }
                            }
                        }
                    }
                }

                // The final position is the saved start plus the velocity after every tile and
                // unit adjustment, replacing the per-axis steps made above.
                posX = oldPosX + velX;
                posY = oldPosY + velY;
            } else if ((flags & 0x100) == 0) {
                // With 0x200 but without 0x100 the unit moves freely through tiles and units.
                posX += velX;
                posY += velY;
            }
            if ((flags & 0x100) == 0) {
                velY -= gravity;
                // Units with 0x40 keep the facing set by faceTarget and the movement calls. Other
                // units face the way they move.
                if ((flags & 0x40) == 0) {
                    if (velX > 0) {
                        facing = 1;
                    }
                    if (velX < 0) {
                        facing = 0;
                    }
                }
            }
            // The map is world[10][0].length tiles wide and allows twice its row count in height.
            // Leaving it destroys units that lack both 0x40 and 0x200000, or that have no health,
            // unless they are in state 4, 5 or 6. The rest are clamped to the edges.
            if (posY < 0 || posX < 0 || posX > ((byte[][]) world[10])[0].length << 16 || posY > 2 * ((byte[][]) world[10]).length << 16) {
                if ((flags & 0x40) == 0 && (flags & 0x200000) == 0 || health <= 0) {
                    if (state != 5 && state != 6 && state != 4) {
                        destroy();
                        velX = 0;
                    }
                } else {
                    if (posY < 0) {
                        posY = 0;
                        velY = 0;
                    }
                    if (posY > ((byte[][]) world[10]).length << 17) {
                        posY = ((byte[][]) world[10]).length << 17;
                        velY = 0;
                    }
                    if (posX < 0) {
                        posX = 0;
                        if (velX < 0) {
                            // At a side edge, horizontal speed is reversed and halved: -3000
                            // becomes 1500.
                            velX = -velX >> 1;
                        }
                    }
                    if (posX > ((byte[][]) world[10])[0].length << 16) {
                        posX = ((byte[][]) world[10])[0].length << 16;
                        if (velX > 0) {
                            velX = -velX >> 1;
                        }
                    }
                }
            }
            // 0x80000 units end once they start to fall. Setting health to -1 keeps update from
            // choosing a state again.
            if ((flags & 0x80000) != 0 && velY < 0) {
                health = -1;
                setState(5, false);
            }
            // delta now holds the step count, so this undoes the scaling from the start of move.
            if (delta > 1) {
                velX /= delta;
                velY /= delta;
            }
        }
    }

    private void destroy() {
        // State 7 makes update return at once. DCWet.updateFlags is told, and the unit then leaves
        // the shared list.
        setState(7, false);
        DCWet.updateFlags(world, true);
        ((Vector) world[9]).removeElement(this);
    }

    private void takeDamage(int amount, int kind) {
        // Damage is capped at the remaining health, so health 300 hit for 1000 drops to 0 and not
        // below.
        int d = Math.min(health, amount);
        health -= d;
        // The sound depends on the victim: kind 1 has its own effect, and 0x4000 units tell
        // projectile kinds 100 to 107 apart from other attackers. Only the listed kinds of other
        // units play anything.
        if (this.kind == 1) {
            DCWet.playEffect(0x10005);
        } else if ((flags & 0x4000) != 0) {
            switch (kind) {
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
                DCWet.playEffect(0x10004);
                break;

            default:
                DCWet.playEffect(-1);
            }
        } else {
            switch (this.kind) {
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                DCWet.playEffect(-1);
                break;
            case 44:
            case 45:
            case 28:
            case 29:
            case 36:
                DCWet.playEffect(-1);
                break;
            case 37:
            case 38:
            case 39:
            case 40:
                DCWet.playEffect(-1);
                break;
            }
        }
        // Units with 0x40 enter state 6, which turns them toward their target and returns them to
        // state 1 or 0 when the animation ends.
        if ((flags & 0x40) != 0) {
            setState(6, false);
        }

        DCWet.updateFlags(world, true);
    }

    private void applyHit(Unit other, boolean combo) {
        // A projectile does not hit its own owner during its first 500 ticks.
        if (owner == other && getElapsed() < 500) {
            return;
        }

        // reward is the attacking side that carries 0x40, either this unit or its owner. It is
        // never the victim's own owner, and a struck unit with 0x40 takes it as its new target.
        Unit reward = null;
        if ((flags & 0x40) != 0 && this != other.owner) {
            reward = this;
        } else if (owner != null && (owner.flags & 0x40) != 0 && owner != other.owner) {
            reward = owner;
        }
        if (other.kind == 47 || other.kind == 50) {
            // A hit on kind 47 or 50 throws this unit upward, 20 times the gravity set for the
            // current move step.
            velY = gravity * 20;
        }

        // Units with 0x100000 react only to kind 1 or its children, and only while they have
        // health. Kind 45 is left alone while kind 1 is at full health.
        if ((other.flags & 0x100000) != 0) {
            Unit player = null;
            if (kind == 1) {
                player = this;
            } else if (owner != null && owner.kind == 1) {
                player = owner;
            }
            if (player != null && other.health > 0) {

                if (other.kind == 45 && player.health >= player.maxHealth) {
                    return;
                }

                if (other.kind == 45) {
                    DCWet.heal(player);
                } else if (other.kind == 44 && other.level != 0) {
                    ((int[][]) world[0])[player.slot][Math.abs(other.level) - 1] = Math.max(0, ((int[][]) world[0])[player.slot][Math.abs(other.level) - 1]);
                    // Kind 44's level picks the counter in the kind 1 unit's row of world[0]. That
                    // counter is raised above zero if needed and then gets 3 for levels 1 to 8 and
                    // 1 above 8. For example, level -3 adds 3 at index 2.
                    int xp = Math.abs(other.level) == 0 ? 0 : Math.abs(other.level) > 8 ? 1 : 3;
                    ((int[][]) world[0])[player.slot][Math.abs(other.level) - 1] += xp;
                }
                // Dealing the unit's whole health empties it, so its next update sends it to state
                // 5, and for kinds 44 and 45 that releases projectiles.
                other.takeDamage(other.health, kind);

                return;
            }
        } else if ((flags & 1) != 0 && (other.flags & 8) != 0 || (flags & 2) != 0 && (other.flags & 0x10) != 0
                || (flags & 4) != 0 && (other.flags & 0x20) != 0) {
            // Attacker bits 1, 2 and 4 must meet victim bits 8, 0x10 and 0x20 for damage. An
            // attacker with 0x80 is spent by the hit.
            if ((flags & 0x80) != 0) {
                setState(5, false);
            }
            if ((other.flags & 0x40) != 0 && reward != null && reward != other) {
                other.target = reward;
                faceTarget();
                if (other.state == 0) {
                    other.setState(1, false);
                }
            }
            if (reward != other) {
                // The extra half damage of a strong hit applies to a kind 1 victim only when
                // world[15][18] is 2. For example, damage 400 becomes 600.
                if (combo && other.kind == 1 && ((int[]) world[15])[18] != 2) {
                    combo = false;
                }
                int combodamage = damage + (combo ? damage / 2 : 0);
                other.takeDamage(combodamage, kind);
                world[4] = other;
            }
            if (other.health > 0 && (other.flags & 0x400) == 0) {
                // Contact between a 0x40 unit with bit 4 and a 0x20 unit hurts the attacker too,
                // unless it has 0x4000. In that case its clock moves on by 10000, which lengthens
                // getElapsed. The victim is pushed along velX and 6000 upward.
                if ((flags & 0x40) != 0 && (flags & 4) != 0 && (other.flags & 0x20) != 0) {
                    if ((flags & 0x4000) != 0) {
                        ticks += 10000;
                    } else {
                        takeDamage(other.damage, other.kind);
                        cooldown = 5000;
                    }
                    if ((other.flags & 0x100) == 0) {
                        other.velX += velX;
                        other.velY += 6000;
                    }
                } else if (other.kind != 7 && (other.flags & 0x100) == 0) {
                    // Knockback grows with speed and damage. For velX 5000 and damage 1000: 500 +
                    // 5000 = 5500, times 120/100 gives 6600. Vertical knockback is clamped to
                    // ±10000.
                    other.velX += 120 * (10 * velX / 100 + damage * velX / 1000) / 100;
                    other.velY += 80 * (10 * velY / 100 + damage * velY / 1000) / 100;
                    other.velY = Math.max(-10000, Math.min(other.velY, 10000));
                }
            }
        } else if ((other.flags & 0x2000) != 0 && (flags & 0x80) != 0) {
            // Projectiles that strike a 0x2000 unit they cannot damage count it as a bounce.
            bounces++;
            if (bounces > bounceLimit) {
                setState(5, false);
            }
        }
    }

    /**
     * Box overlap with this box shifted by the offset, counting touching edges. With inverseHeight
     * only the top quarter of the other box counts. Units with 0x400, the unit itself, owner and
     * child pairs in the first 500 ticks, 0x4000 against 0x100000 pairs, and kind 1 at full health
     * against kind 45 never collide.
     */
    private boolean collides(Unit other, int offX, int offY, boolean inverseHeight) {
        if ((other.flags & 0x400) != 0 || other == this) {
            return false;
        }
        int x = posX + hitOffX + offX, xEnd = x + hitWidth;
        int ox = other.posX + other.hitOffX;
        if (x <= ox + other.hitWidth && xEnd >= ox) {
            int y = posY + hitOffY + offY, yEnd = y - hitHeight;
            int oy = other.posY + other.hitOffY;
            if (y >= oy - (inverseHeight ? other.hitHeight / 4 : other.hitHeight) && yEnd <= oy) {
                if (owner != null && owner == other && getElapsed() < 500) {
                    return false;
                }
                if (other.owner != null && other.owner == this && other.getElapsed() < 500) {
                    return false;
                }

                if ((flags & 0x4000) != 0 && (other.flags & 0x100000) != 0 || (other.flags & 0x4000) != 0 && (flags & 0x100000) != 0) {
                    return false;
                }

                if (kind == 1 && health >= maxHealth && other.kind == 45 || other.kind == 1 && other.health >= other.maxHealth && kind == 45) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Probes the box at the full step. If the tile found is solid, it bisects up to depth times,
     * halving the step and moving back after a blocked probe or forward after a free one. It
     * returns the last blocking tile id, or the first id when the full step was free. For oy
     * -64000 and depth 6, the steps shrink to 1000.
     */
    private int traceTile(int sx, int sy, int ox, int oy, int depth) {
        int x = sx + ox;
        int y = sy + oy;
        int id = scanTile(x, y, hitOffX, hitOffY, hitWidth, hitHeight, ox, oy);
        int p = ((int[][]) world[1])[id][1];
        int lid = id;
        if ((p & 0x20) == 0) {
            // halve the step until the last free position is found
            while (depth > 0 && (ox != 0 || oy != 0)) {
                depth--;
                ox >>= 1;
                oy >>= 1;
                if ((((int[][]) world[1])[id][1] & 0x20) == 0) {
                    x -= ox;
                    y -= oy;
                    lid = id;
                } else {
                    x += ox;
                    y += oy;
                }
                id = scanTile(x, y, hitOffX, hitOffY, hitWidth, hitHeight, ox, oy);
            }
        }
        return lid;
    }

    /**
     * Only the leading edge is scanned: moving right checks the column at xEnd, moving left the
     * one at x, moving up the top row and moving down the bottom row. It returns the first
     * blocking tile id, and 0 when nothing blocks.
     */
    private int scanTile(int sx, int sy, int ox, int oy, int width, int height, int deltaX, int deltaY) {
        int x = sx + ox, xEnd = x + width;
        int top = sy + oy, bottom = top - height;
        if (deltaX > 0) {
            x = xEnd;
        }
        if (deltaX < 0) {
            xEnd = x;
        }
        if (deltaY > 0) {
            bottom = top;
        }
        if (deltaY < 0) {
            top = bottom;
        }
        // Rows and columns step one tile at a time, and the last sample is clamped to the edge, so
        // an edge off the tile grid is still checked. For x 0x18000 and xEnd 0x30000, the samples
        // are 0x18000, 0x28000 and 0x30000.
        for (int row = bottom; row < top + (1 << 16); row += (1 << 16)) {
            if (row > top) {
                row = top;
            }
            for (int col = x; col < xEnd + (1 << 16); col += (1 << 16)) {
                if (col > xEnd) {
                    col = xEnd;
                }
                int tx = col >> 16, ty = row >> 16;
                // Cells outside the map read as id 0, and map bytes go through DCWet.passThrough
                // before the property table is read.
                int id = tx >= 0 && tx < ((byte[][]) world[10])[0].length && ty >= 0 && ty < ((byte[][]) world[10]).length
                        ? DCWet.passThrough(((byte[][]) world[10])[ty][tx]) : 0;
                int p = ((int[][]) world[1])[id][1];
                if ((p & 0x20) != 0) {} else if ((p & 0x10) != 0) {
                    // A slope tile blocks only when the edge's fraction within its tile (the low
                    // 16 bits) lies past the slope line. Two of the slope bits allow 50 units of
                    // slack.
                    if ((xEnd & 0xFFFF) + 50 >= (bottom & 0xFFFF)) {
                        return id;
                    }
                } else if ((p & 8) != 0) {
                    if (0x10000 - (x & 0xFFFF) - 1 + 50 >= (bottom & 0xFFFF)) {
                        return id;
                    }
                } else if ((p & 4) != 0) {
                    if ((xEnd & 0xFFFF) >= 0x10000 - (top & 0xFFFF) - 1) {
                        return id;
                    }
                } else if ((p & 2) != 0) {
                    if (0x10000 - (x & 0xFFFF) >= 0x10000 - (top & 0xFFFF)) {
                        return id;
                    }
                } else {
                    return id;
                }
            }
        }
        return 0;
    }

    private void spawnBullets() {
        // Kind 44 fires 3 projectiles for levels 1 to 8, 1 above 8 and none at level 0. Kind 45
        // fires one kind 301, and kinds 101 and 102 burst into 4 or 6 kind 200 projectiles.
        int count = 0;
        int spread = 0;
        int speed = 8125;
        int kind = 200;
        int level = Math.abs(this.level);
        switch (this.kind) {
        case 37:
        case 103:
        case 104:
        case 105:
        case 106:
            break;
        case 44:
            count = level == 0 ? 0 : Math.abs(level) > 8 ? 1 : 3;
            spread = 100;
            kind = 300;
            speed = 12187;
            break;
        case 45:
            count = 1;
            spread = 0;
            kind = 301;
            speed = 12187;
            break;
        case 101:
            count = 4;
            spread = 150;
            break;
        case 102:
            count = 6;
            spread = 200;
            break;
        default:
            count = 0;
            spread = 100;
            break;
        }
        // Angles are spread evenly around 256. For kind 102, spread 200 over 6 gives a gap of 40
        // and angles 156 to 356. Math.max keeps the divisor at least 1 for counts of 0 or 1.
        int sep = spread / Math.max(1, count - 1);
        if (count <= 1) {
            spread = 0;
            sep = 0;
        }
        for (int i = 0; i < count; i++) {
            int angle = 256 - spread / 2 + i * sep;
            int sx = DCWet.cosine(angle) * speed >> 10;
            int sy = DCWet.sine(angle) * speed >> 10;
            // Units with 0x80000 pass on their own velocity instead, with the children spaced 1200
            // apart horizontally.
            if ((flags & 0x80000) != 0) {
                sy = velY;
                sx = velX + (-count / 2 + i) * 1200;
            }
            Unit bullet = new Unit(world, kind, posX + sx * 10, posY + sy * 10);
            bullet.velX = sx;
            bullet.velY = sy;
            bullet.level = level;

            bullet.flags |= flags & 0x1000;
            // Children take this unit's owner, so credit and owner immunity carry over to the next
            // generation.
            bullet.owner = owner;
            Vector units = (Vector) world[9];
            units.addElement(bullet);
            // The middle child becomes world[4] unless the unit already held there is in some
            // state other than 0 or 1.
            if (i == count / 2 && ((Unit) world[4] == null || ((Unit) world[4]).state == 0 || ((Unit) world[4]).state == 1)) {
                world[4] = bullet;
            }
        }
        DCWet.sortByDepth(world);
    }

    /**
     * Steps the shared seed through several multiplications and returns it. The result can be
     * negative, so tryLaunch masks it or offsets its remainder.
     */
    private static int nextRandom() {
        seed = (seed + 1) * -1644122275;
        int mixed = (seed + 1) * -1644122275;
        seed = mixed;
        seed = (seed + 1) * -1644122275;
        seed = (seed + 1) * -1644122275;
        seed = seed ^ mixed * mixed >> 16;
        return seed;
    }

    /**
     * Returns false while the caller should wait: in state 6, or while the state 2 animation is
     * still playing. In any state other than 1 or 2 it does nothing and returns true. Once the
     * animation ends it returns to state 1 and throws at the target if there is one.
     */
    public boolean tryLaunch() {
        if (state == 6) {
            return false;
        }
        if (state != 2 && state != 1) {
            return true;
        }
        if (state != 2) {
            setState(2, false);
        }
        if (sprites[facing] != null && !sprites[facing].isDone()) {
            return false;
        }
        setState(1, false);
        Unit target = findTarget();
        if (target == null) {
            return true;
        }

        int tx = target.posX, ty = target.posY + target.hitHeight / 2;
        int totalDeltaX = tx - posX;
        int totalDeltaY = ty - posY - hitOffY;
        int deltaX = 0, deltaY = 0;

        // try random throws until one reaches far enough without hitting a solid tile
        int tries = 0;
        int dx;
        int dy;
        boolean success;
        do {
            tries++;
            // The horizontal speed ranges over 2000 + (0..1023) * 22000 >> 10, that is from 2000
            // to 23978, and points toward the target.
            dx = 2000 + ((nextRandom() >> 8 & 0x3FF) * 22000 >> 10);
            if (totalDeltaX < 0) {
                dx = -dx;
            }
            int time = totalDeltaX / dx;

            // A target nearer than one step gives zero steps, so nothing is thrown.
            if (time == 0) {
                return true;
            }
            // The vertical speed reaches the target's height after time steps, with gravity's 400
            // per step made up by time * 400 / 2. It is then scaled by a random 41 to 119 percent
            // and capped at 24000.
            dy = totalDeltaY / time + (time * 400 >> 1);

            dy *= nextRandom() % 40 - 20 + 100;
            dy /= 100;

            if (dy > 24000) {
                dy = 24000;
            }
            // After 150 tries the values of the last simulated throw are used even though it
            // failed.
            if (tries > 150) {
                break;
            }
            deltaX = dx;
            deltaY = dy;

            int x = posX + (dx << 1);
            int y = posY + ((dy << 1) + hitOffY - hitHeight / 4);
            int ty2 = dy;
            int totalX = 0;
            int reach = totalDeltaX >> 9;
            int reachSquared = reach * reach;

            while (true) {
                // (totalX >> 8)² ≥ 4/3 · (totalDeltaX >> 9)² simplifies to |totalX| ≥
                // |totalDeltaX| / √3. The flight counts as a success once about 58 percent of the
                // horizontal distance is covered before a solid tile.
                if ((totalX >> 8) * (totalX >> 8) >= (reachSquared << 2) / 3) {
                    success = true;
                    break;
                }
                // Simulates the flight from the same start point spawnChild uses, probing a
                // 4000-wide box each step and losing 400 of vertical speed per step.
                int id = scanTile(x, y, -2000, -2000, 4000, 4000, dx, ty2);
                if ((((int[][]) world[1])[id][1] & 0x20) == 0) {
                    success = false;
                    break;
                }
                x += dx;
                y += ty2;
                ty2 -= 400;
                totalX += dx;
            }
        } while (!success);
        if (deltaX == 0) {
            deltaX = dx;
            deltaY = dy;
        }
        spawnChild(deltaX, deltaY);
        return true;
    }

    /**
     * Returns false while the caller should wait. In state 1 it starts walking (state 9) toward a
     * live target that has 0x40. It stops walking and returns true after 2000 ticks, within 8192
     * of the target horizontally, or in state 2. Each walking call moves at most 4000 per step and
     * adds 20 to cooldown. Without a target the unit goes idle.
     */
    public boolean chaseTarget(int direction) {
        if (state == 6) {
            return false;
        }
        if (state != 9 && state != 1 && state != 2) {
            return true;
        }
        Unit target = findTarget();
        if (target != null && target.state != 5 && (target.flags & 0x40) != 0 && target != this) {
            if (state != 9 && state != 2) {
                setState(9, false);
            }
            if (state == 9 || state == 2) {
                if (getElapsed() > 2000 || Math.abs(target.posX - posX) < 8192 || state == 2) {
                    setState(1, false);
                    return true;
                }
                if (state == 9) {
                    if (target.posX < posX) {
                        facing = 0;
                        velX = -Math.min(4000, posX - target.posX);
                    } else {
                        facing = 1;
                        velX = Math.min(4000, target.posX - posX);
                    }
                    cooldown += 20;
                }
            }
            return false;
        }
        setState(0, false);
        return true;
    }

    /**
     * Turns toward a target that exists, is not in state 5 and is not this unit. Kind 1 also
     * passes the new facing to adjustSpeed.
     */
    private void faceTarget() {
        if (target != null && target.state != 5 && target != this) {
            if (target.posX < posX) {
                facing = 0;
            } else {
                facing = 1;
            }
            if (kind == 1) {
                adjustSpeed(facing);
            }
        }
    }

    /**
     * Keeps the current target unless it is in state 5. Otherwise the unit returns to state 0 and
     * clears the target, so callers get null.
     */
    private Unit findTarget() {
        if (target != null && target.state != 5) {
            if (target.posX < posX) {
                facing = 0;
            } else {
                facing = 1;
            }
            faceTarget();
            return target;
        }
        setState(0, false);
        target = null;
        return null;
    }
}
