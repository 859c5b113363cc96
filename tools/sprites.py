#!/usr/bin/env python3
"""Writes the sprite definitions src/main/resources/<id> (decimal id) for every sprite id DCWet
preloads (the 9 lists in step 2 of its level loader, tiles included), as read by Sprite.loadDefinition(int, boolean).
Run from the project's root after editing.

There is no art: each sprite is a placeholder, a flat box in one colour per group. A file is
UTF-8 text, numbers separated by spaces:
  line 1           ax ay w h rgb   the box: ax, ay = distance from its left and top edges back
                                   to the anchor, w, h its size in px; rgb the colour (decimal)
  one line a frame kind x y w h    5 numbers an entry, x and y offsets from the anchor (y down)
Entry 0 (kind 0) is the hit box and is what gets drawn. Kind 3 is where status icons go: DCWet
scans unit frames for it without a bound, so every frame of every world sprite has one. Kind 1
is the weapon-icon slot, which gauge 0x20002 must have. Animations run at 100 ms a frame.
"""

PLAYER, ENEMY, OBJECT, SHOT = 0x2060E0, 0xD02020, 0x8B5A2B, 0x000000
MARK, HUD, TILE, SKY = 0xFFD000, 0x202040, 0x4F7F2F, 0x9FFFF1   # MARK: blasts, HUD bars and icons


def box(ax, ay, w, h, n, extra=()):
    """n frames of one w x h box whose left/top edge lies ax/ay px left of/above the anchor."""
    return (ax, ay, w, h), [[(0, -ax, -ay, w, h)] + list(extra)] * n


def feet(w, h, n):
    """World sprite standing on its anchor (centre x), status-icon point just above its head."""
    return box(w // 2, h, w, h, n, [(3, -2, -h - 4, 4, 4)])


def mid(w, h, n, icon=True):
    """Sprite centred on its anchor; world sprites (icon=True) also get a status-icon point."""
    return box(w // 2, h // 2, w, h, n, [(3, -2, -h // 2 - 4, 4, 4)] if icon else [])


def gauge(x, top, w, h, n=1, extra=()):
    """HUD gauge part, drawn with its anchor at (0, view height): x px right of it, top px up."""
    return box(-x, top, w, h, n, extra)


def tile(flags):
    """8x8 tile centred on its cell, 8 frames (0 plain, 1..7 edge frames); floor slopes (0x10, 8)
    fill the lower half, ceiling slopes (4, 2) the upper half; the passable tile (0x20) is sky."""
    y, h = (0, 4) if flags & 0x18 else (-4, 4) if flags & 6 else (-4, 8)
    return (4, 4, 8, 8), [[(0, -4, y, 8, h)]] * 8


# DCWet level[18]: tile id, flags
TILES = [(0x3000A, 32), (0x3000B, 65), (0x3000D, 72), (0x3000F, 80), (0x30011, 68), (0x30013, 66),
         (0x30015, 65), (0x30017, 65), (0x30019, 65), (0x3001B, 65), (0x3001D, 65), (0x3001F, 65)]

IDLE, WALK, THROW, DIE = 2, 4, 3, 4     # frames: loops 2 (idle, state 1) or 4 (walk); one-shots 3-4
UNIT = 8, 12

# (ids, colour, (header, frames)); unit ids come in left/right pairs
SPRITES = [
    # type 1, the player: idle, walk, throw (state 2), death/hurt (states 5/6)
    ((0x2002F, 0x20028), PLAYER, feet(*UNIT, IDLE)),
    ((0x20037, 0x20030), PLAYER, feet(*UNIT, WALK)),
    ((0x2003F, 0x20038), PLAYER, feet(*UNIT, THROW)),
    ((0x20040, 0x20043), PLAYER, feet(*UNIT, DIE)),
    # type 2: idle (flagged, plain), state 1; throw; death/hurt
    ((0x2004D, 0x2004B, 0x2004A, 0x20044, 0x2005F, 0x2005A), ENEMY, feet(*UNIT, IDLE)),
    ((0x2006B, 0x20060), ENEMY, feet(*UNIT, THROW)),
    ((0x20059, 0x2004E), ENEMY, feet(*UNIT, DIE)),
    # type 4: idle (flagged, plain), state 1; walk; throw; death/hurt
    ((0x20077, 0x2007D, 0x2006C, 0x20076, 0x2007E, 0x20086), ENEMY, feet(*UNIT, IDLE)),
    ((0x2008B, 0x20092), ENEMY, feet(*UNIT, WALK)),
    ((0x20093, 0x20099), ENEMY, feet(*UNIT, THROW)),
    ((0x20087, 0x2008A), ENEMY, feet(*UNIT, DIE)),
    # type 6: idle (flagged, 0x200A3 preloaded but unused; plain), state 1; walk = looped throw
    ((0x2009E, 0x200A3, 0x2009A, 0x2009D, 0x200A4, 0x30000), ENEMY, feet(*UNIT, IDLE)),
    ((0x30004, 0x30009), ENEMY, feet(*UNIT, WALK)),
    ((0x30001, 0x30003), ENEMY, feet(*UNIT, DIE)),
    # shots 100, 101, 102 (left/right) and 200; their blasts
    ((0x30021, 0x30023, 0x30024, 0x30026, 0x30027, 0x30029, 0x3002F), SHOT, mid(3, 3, 2)),
    ((0x3002A,), MARK, mid(12, 12, 4)),
    ((0x30031,), MARK, mid(8, 8, 3)),
    # crates 30, 31, 32 and their breaking; blocks 38, 39; barrel 37, its state 4, its blast
    ((0x30050, 0x30058, 0x30060, 0x30068, 0x3006A), OBJECT, feet(8, 8, 1)),
    ((0x30052, 0x3005A, 0x30062), OBJECT, feet(8, 8, 3)),
    ((0x3006C,), OBJECT, feet(6, 8, 1)),
    ((0x3006E,), OBJECT, feet(6, 8, 3)),
    ((0x30071,), MARK, feet(24, 24, 4)),
    # blast of 38, 39, 44, 45; health 45/301; trigger 46 and its state 5; 47, 48, 49
    ((0x3004A,), MARK, feet(16, 16, 4)),
    ((0x30045, 0x30072), OBJECT, feet(6, 6, 2)),
    ((0x30073,), OBJECT, feet(6, 6, 3)),
    ((0x30036, 0x30038, 0x3003C), OBJECT, feet(8, 6, 2)),
    # ammo 44 (frame 0 its base, 1 + ammo type on top) and shard 300 (frame 1 + [2]): 3x3 on a 6x6
    ((0x3003E,), OBJECT, ((3, 6, 6, 6), feet(6, 6, 1)[1] + [[(0, -1, -4, 3, 3), (3, -2, -10, 4, 4)]] * 10)),
    # HUD, centred: weapon icon (frame weapon-100), counter (frame 0..4), aim dots, unit icons
    ((0x10024,), MARK, mid(8, 8, 9, False)),
    ((0x1001F,), HUD, mid(10, 10, 5, False)),
    ((0x1002B,), MARK, mid(2, 2, 2, False)),
    ((0x20019, 0x2001C), MARK, mid(6, 6, 2, False)),
    ((0x20021,), MARK, mid(6, 6, 6, False)),         # frame linked unit type - 1
    # HUD markers drawn on a unit's head (marker, player slot*2 + blink); banner, anchored top-centre
    ((0x1002E,), MARK, box(3, 8, 6, 6, 2)),
    ((0x10030,), MARK, box(3, 8, 6, 6, 8)),
    ((0x20017,), HUD, box(60, 0, 120, 20, 1)),
    # gauges along the bottom: moves (0x20009, frame unit type - 1, fill 0x20016) on the left,
    # the player's (0x20002 with the weapon slot, bars 0x20008 and 0x20006) on the right
    ((0x20009,), HUD, gauge(0, 12, 72, 12, 6)),
    ((0x20016,), MARK, gauge(2, 10, 68, 8)),
    ((0x20002,), HUD, gauge(74, 12, 102, 12, 1, [(1, 76, -11, 10, 10)])),
    ((0x20008,), MARK, gauge(104, 10, 70, 6)),
    ((0x20006,), MARK, gauge(104, 3, 70, 2)),
] + [((i,), SKY if f & 32 else TILE, tile(f)) for i, f in TILES]


def text(colour, header, frames):
    lines = [" ".join(map(str, header + (colour,)))]
    lines += [" ".join(" ".join(map(str, entry)) for entry in frame) for frame in frames]
    return "\n".join(lines) + "\n"


written = set()
for ids, colour, (header, frames) in SPRITES:
    for i in ids:
        assert i not in written, hex(i)
        written.add(i)
        with open("src/main/resources/%d" % i, "w", encoding="utf-8") as out:
            out.write(text(colour, header, frames))
print(len(written), "sprites")
