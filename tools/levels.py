#!/usr/bin/env python3
"""Writes the level file src/main/resources/65544 in the form that step 1 of DCWet's level
loader reads: a byte, an offset table of 12 ints (each the distance from the end of its own
entry... read as skip(index*4) then skip(readInt())), then per level the width and height bytes,
the map rows from the top, a short object count and the object records. Run from the project's
root after editing.

Map legend: '.' empty (0), '#' ground (1), '%' rock (6), '\\' and '/' slopes (2, 3), '>' and
'<' overhangs (4, 5). Object letters stand on an empty cell:
P player (1); a, b, c enemies (2, 4, 6); A, B, C the same read as 3, 5, 7; 1 2 3 crates (30-32);
x barrel (37); k K blocks (38, 39); m ammo for weapon 100, n for 102, M an ammo crate that
blasts (44); h health (45); t trigger (46); s r q props (47-49); S R Q the same read as 50-52.
"""
import struct

TILES = {'.': 0, '#': 1, '\\': 2, '/': 3, '>': 4, '<': 5, '%': 6}
# letter: (type, extra bytes); enemies are objectives (flag 3) on every difficulty, the aliases
# only from the second difficulty on, where the last one also sets the loader flag (4)
OBJECTS = {
    'P': (1, [1, 1, 1]), 'a': (2, [3, 3, 3]), 'b': (4, [3, 3, 3]), 'c': (6, [3, 3, 3]),
    'A': (3, [0, 3, 4]), 'B': (5, [0, 3, 4]), 'C': (7, [0, 3, 4]),
    '1': (30, [0]), '2': (31, [0]), '3': (32, [0]), 'x': (37, [0]), 'k': (38, []), 'K': (39, []),
    'm': (44, [1, 1, 1, 1]), 'n': (44, [3, 0, 1, 1]), 'M': (44, [0, 1, 1, 1]), 'h': (45, [1, 1, 1]),
    't': (46, [12, 4, 1, 1, 1]), 's': (47, []), 'r': (48, []), 'q': (49, []),
    'S': (50, []), 'R': (51, []), 'Q': (52, []),
}
FRICTION = 48

HILLS = [
    "........................................",
    "........................................",
    "........................................",
    "........................................",
    "........................................",
    "........................................",
    "........................................",
    ".......................%%%..............",
    "..................../######\\............",
    ".........../#\\.....#########\\...........",
    "........../###\\...###########\\..........",
    "#########/#####\\./############\\#########",
    "###############################%########",
    "########%###############################",
    "########################################",
    "########################################",
]
CAVE = [
    "########################################",
    "#%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%#",
    "#>...................................<##",
    "#......................................#",
    "#......................................#",
    "#.........%%%%%.................%%%....#",
    "#..........>%<.........................#",
    "#......................................#",
    "#......................................#",
    "#.................../#\\................#",
    "#............../####%###\\..............#",
    "#######\\...../##########################",
    "########\\.../###########################",
    "#########\\./############################",
    "########################################",
    "########################################",
]


def place(base, items):
    rows = [list(r) for r in base]
    for x, y, ch in items:
        rows[y][x] = ch
    return ["".join(r) for r in rows]


LEVELS = [
    place(HILLS, [(2, 10, 'P'), (30, 10, 'a'), (12, 8, 'm'), (20, 7, '1')]),
    place(HILLS, [(2, 10, 'P'), (24, 6, 'a'), (34, 10, 'a'), (16, 10, 'M'), (8, 10, 'h')]),
    place(HILLS, [(2, 10, 'P'), (22, 7, 'b'), (35, 10, 'A'), (17, 10, 'x'), (18, 10, '2')]),
    place(CAVE, [(2, 10, 'P'), (20, 8, 'a'), (30, 10, 'b'), (14, 10, 't'), (12, 4, 'k'), (25, 10, 'n')]),
    place(CAVE, [(2, 10, 'P'), (12, 4, 'c'), (33, 4, 'a'), (28, 10, 'x'), (6, 10, 's'), (36, 10, 'r')]),
    place(HILLS, [(2, 10, 'P'), (21, 7, 'c'), (36, 10, 'B'), (26, 7, '3'), (30, 10, 'K'), (9, 10, 'q')]),
    place(CAVE, [(2, 10, 'P'), (18, 8, 'b'), (34, 10, 'c'), (24, 10, 'M'), (14, 10, 'h'), (8, 10, 'S')]),
    place(HILLS, [(2, 10, 'P'), (12, 8, 'a'), (25, 6, 'b'), (37, 10, 'C'), (30, 10, 'x'), (5, 10, 'R')]),
    place(CAVE, [(2, 10, 'P'), (11, 4, 'a'), (22, 7, 'c'), (35, 10, 'b'), (27, 10, '1'), (7, 10, 'Q')]),
    place(HILLS, [(2, 10, 'P'), (13, 8, 'b'), (22, 6, 'c'), (28, 7, 'a'), (36, 10, 'b'), (18, 10, 'x'),
                  (33, 10, 'm')]),
    place(HILLS, [(2, 10, 'P'), (12, 8, 'P'), (27, 7, 'P'), (37, 10, 'P'), (20, 7, 'x'), (32, 10, 'h')]),
    place(CAVE, [(2, 10, 'P'), (13, 4, 'P'), (33, 4, 'P'), (36, 10, 'P'), (20, 8, 'M'), (10, 10, 'm')]),
]


def level(rows):
    out = bytes([len(rows[0]), len(rows)])
    objects = [struct.pack(">BhBBhh", 0, 0, 0, 0, 0, FRICTION)]
    for y, row in enumerate(rows):
        for x, ch in enumerate(row):
            if ch in OBJECTS:
                kind, extra = OBJECTS[ch]
                objects.append(bytes([kind, x, y] + extra))
            out += bytes([TILES.get(ch, 0)])
    return out + struct.pack(">h", len(objects)) + b"".join(objects)


bodies = [level(rows) for rows in LEVELS]
table, start = b"", 0
for n, body in enumerate(bodies):
    # after reading entry n the stream stands at 1 + 4 * (n + 1); the levels follow the table
    table += struct.pack(">i", 1 + 4 * len(bodies) + start - (1 + 4 * (n + 1)))
    start += len(body)
open("src/main/resources/65544", "wb").write(b"\0" + table + b"".join(bodies))
