#!/usr/bin/env python3
"""Called by tools/aapt.sh: points the classes of an AAR made for the old support library at AndroidX,
as Android's build (Jetifier) does. It rewrites the class names in each class file's constant pool."""
import pathlib
import struct
import sys

NAMES = {
    b'android/support/v4/app/Fragment': b'androidx/fragment/app/Fragment',
    b'android/support/v4/app/ActivityCompat': b'androidx/core/app/ActivityCompat',
    b'android/support/v4/app/ActivityOptionsCompat': b'androidx/core/app/ActivityOptionsCompat',
    b'android/support/annotation/': b'androidx/annotation/',
}
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    pos, index = 10, 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in NAMES.items():
                text = text.replace(old, new)
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + SIZES[tag]]
            pos += 1 + SIZES[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


for path in pathlib.Path(sys.argv[1]).rglob('*.class'):
    data = path.read_bytes()
    if b'android/support/' in data:
        path.write_bytes(rewrite(data))
