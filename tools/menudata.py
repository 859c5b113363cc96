#!/usr/bin/env python3
"""Writes the menu data resource src/main/resources/65543 in the form DCWet's set-up reads
(see the comment above DCWet's constructor). Run from the project's root after editing."""
import struct

SLOTS = 18                      # screens 0..17 own a slot (u[10][3])
I_FIRST, J_FIRST = 65539, 19    # first i-record and j-record ids

# action -> target screen (-1: none)
TARGETS = {1: 10, 3: 11, 6: 17, 8: 18, 10: 2, 12: 20, 13: 7, 19: 0, 42: 12, 50: 19, 51: 20, 52: 0, 55: 0, 56: 1}
START = [50]

# screen: (kind, style, title text, left command, right command, [(text, extra, action), ...])
# extra 1 is a paragraph, 2 a choice of 0..2, 3 an editable text; -1 is no text or no action.
HIDDEN = (-1, 0, -1)
MENUS = {
    0: (0, 0, -1, 0, -1, [HIDDEN, (3, 0, 1), HIDDEN, (6, 0, 3), HIDDEN, (39, 0, 8), (14, 0, 6), (4, 0, 1),
                          HIDDEN, (10, 0, 10), (12, 0, 56), HIDDEN, (13, 0, 5)]),
    1: (0, 0, 12, 0, 5, [(41, 0, 12)]),
    2: (0, 0, 29, 0, 5, [HIDDEN, (17, 0, 49), HIDDEN, HIDDEN, (11, 0, 13), (18, 0, 52), (33, 0, 4)]),
    4: (0, 0, 30, 0, -1, [(19, 0, 14), (11, 0, 13), (20, 0, 19)]),
    7: (0, 0, 28, 0, 5, [(15, 0, 53), (7, 0, 54), (17, 0, 16), HIDDEN, HIDDEN]),
    10: (0, 0, 3, 0, 5, [HIDDEN, (22, 0, 2), (42, 0, 15)]),
    11: (0, 0, 27, 0, 5, [(59 + n, 0, 24 + n) for n in range(10)]),
    12: (0, 0, 27, 0, 5, [(69, 0, 34), (70, 0, 35)]),
    14: (0, 0, 31, 0, -1, [(104, 1, -1), (103, 0, -1), (25, 0, 15), (105, 0, 3), (43, 0, 19), (26, 0, 19)]),
    15: (0, 0, 34, 0, -1, [(35, 1, -1), (25, 0, 15), (26, 0, 19)]),
    17: (0, 0, 32, 0, 5, [(24, 0, 42), (21, 2, -1), (85, 3, -1), (86, 3, -1), (87, 3, -1), (88, 3, -1)]),
}
I_RECORDS = []
J_RECORDS = [(51, 255), (55, 2)]   # screen 19: next action, no text; screen 20: next action, text 2


def to_byte(v):
    return 255 if v == -1 else v


def record(kind, style, title, left, right, items):
    body = [kind, style, to_byte(title), to_byte(left), to_byte(right), len(items)]
    for text, extra, action in items:
        body += [to_byte(text), extra, to_byte(action)]
    return bytes([len(body)] + body)


head = bytes([SLOTS]) + struct.pack(">iBiB", I_FIRST, len(I_RECORDS), J_FIRST, len(J_RECORDS))
count = max(TARGETS) + 1
head += bytes([count]) + b"".join(struct.pack(">h", TARGETS.get(n, -1)) for n in range(count))
head += bytes([len(START)] + START)
table_size = 2 * (SLOTS + len(I_RECORDS) + len(J_RECORDS))
records, offsets = b"", []
for slot in range(SLOTS):
    if slot in MENUS:
        offsets.append(len(head) + table_size + len(records))
        # each item is followed by an empty image set
        records += record(*MENUS[slot]) + bytes(len(MENUS[slot][5]))
    else:
        offsets.append(0)
for rec in I_RECORDS:
    offsets.append(len(head) + table_size + len(records))
    records += record(*rec)
for rec in J_RECORDS:
    offsets.append(len(head) + table_size + len(records))
    records += bytes([to_byte(v) for v in rec])
data = head + b"".join(struct.pack(">h", o) for o in offsets) + records
open("src/main/resources/65543", "wb").write(data)
