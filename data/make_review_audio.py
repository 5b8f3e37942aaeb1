#!/usr/bin/env python3
"""Builds the review audio in src/main/assets: for each clip n of a book, S<n> holds the clip's
segments one after another (each a short WAV tone, its pitch rising segment by segment) and IS<n>
the 3-byte little-endian offsets of the segments in S<n>: k segments take k + 2 entries, the last
two both at the end of S<n>. Book 0 lies at the top of assets, books 1-3 in book<b>sound/.
Run from the project root: python3 data/make_review_audio.py"""
import math, os, struct

RATE, SECONDS, SEGMENTS = 8000, 0.1, 2
BOOKS = {"": 32, "book1sound/": 33, "book2sound/": 16, "book3sound/": 16}


def tone(freq):
    samples = bytes(int(128 + 60 * math.sin(2 * math.pi * freq * i / RATE)) for i in range(int(RATE * SECONDS)))
    return (b"RIFF" + struct.pack("<I", 36 + len(samples)) + b"WAVEfmt "
            + struct.pack("<IHHIIHH", 16, 1, 1, RATE, RATE, 1, 8) + b"data" + struct.pack("<I", len(samples)) + samples)


for folder, count in BOOKS.items():
    os.makedirs("src/main/assets/" + folder, exist_ok=True)
    for n in range(1, count + 1):
        data, offsets = b"", []
        for k in range(SEGMENTS):
            offsets.append(len(data))
            data += tone(300 + 40 * n + 200 * k)
        offsets += [len(data), len(data)]
        with open("src/main/assets/%sS%d" % (folder, n), "wb") as f:
            f.write(data)
        with open("src/main/assets/%sIS%d" % (folder, n), "wb") as f:
            f.write(b"".join(struct.pack("<I", o)[:3] for o in offsets))
