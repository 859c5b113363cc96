#!/usr/bin/env python3
"""Writes the menu data resource src/main/resources/65543 in the form DCWet's set-up reads
(see the comment above DCWet's constructor). Run from the project's root after editing."""
import struct

SLOTS = 18                      # screens 0..17 own a slot (u[10][3])
I_FIRST, J_FIRST = 65539, 19    # first i-record and j-record ids

# action -> target screen (-1: none)
TARGETS = {1: 1, 6: 17, 10: 2, 11: 11, 12: 20, 13: 7, 42: 12, 50: 19, 51: 20, 52: 0, 55: 0}
START = [50]

# screen: (kind, style, title text, left command, right command, [(text, extra, action), ...])
# extra 2 is a choice of 0..2; -1 is no text or no action.
MENUS = {
    0: (0, 0, -1, 0, -1, [(-1, 0, -1), (3, 0, 1), (-1, 0, -1), (14, 0, 6), (-1, 0, -1), (39, 0, -1),
                          (10, 0, 10), (4, 0, 1), (-1, 0, -1), (12, 0, 12), (13, 0, 5)]),
    1: (0, 0, 3, 0, 5, [(40, 0, 2), (6, 0, 11)]),
    2: (0, 0, 29, 0, 5, [(-1, 0, -1), (17, 0, 49), (-1, 0, -1), (-1, 0, -1), (11, 0, 13), (18, 0, 52),
                         (33, 0, 4)]),
    7: (0, 0, 28, 0, 5, [(15, 0, 53), (7, 0, 54), (17, 0, 16), (-1, 0, -1), (-1, 0, -1)]),
    11: (0, 0, 27, 0, 5, [(59 + n, 0, 24 + n) for n in range(10)]),
    12: (0, 0, 27, 0, 5, [(69, 0, 34), (70, 0, 35)]),
    17: (0, 0, 32, 0, 5, [(24, 0, 42), (21, 2, -1), (85, 0, -1), (86, 0, -1), (87, 0, -1), (88, 0, -1)]),
}
I_RECORDS = []
J_RECORDS = [(51, 255), (55, 2)]   # screen 19: next action, no text; screen 20: next action, text 2


def b(v):
    return 255 if v == -1 else v


def record(kind, style, title, left, right, items):
    body = [kind, style, b(title), b(left), b(right), len(items)]
    for text, extra, action in items:
        body += [b(text), extra, b(action)]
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
    records += bytes([b(v) for v in rec])
data = head + b"".join(struct.pack(">h", o) for o in offsets) + records
open("src/main/resources/65543", "wb").write(data)
