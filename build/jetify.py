"""Jetifies a library jar for the build: points its references to the old support-library classes at their AndroidX
successors, by rewriting the class files' constant pools, and unpacks it into a class folder.
Usage: jetify.py LIB.jar OUT_DIR   (Glide 3 and multipicker name android.support.v4 Fragment classes.)"""
import re, struct, sys, zipfile, os

MAP = {
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v4/app/FragmentActivity': 'androidx/fragment/app/FragmentActivity',
    'android/support/v4/app/FragmentManager': 'androidx/fragment/app/FragmentManager',
    'android/support/v4/app/FragmentTransaction': 'androidx/fragment/app/FragmentTransaction',
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v4/content/FileProvider': 'androidx/core/content/FileProvider',
}
NAME = re.compile(rb'android/support/v4/[A-Za-z0-9_/]+')
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def rename(match):
    name = match.group(0).decode()
    if name not in MAP:
        raise SystemExit('jetify: no AndroidX name for ' + name)
    return MAP[name].encode()

def jetify(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    pos, i = 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = NAME.sub(rename, data[pos + 3:pos + 3 + length])
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            pos += 3 + length
        else:
            size = SIZES[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    return bytes(out) + data[pos:]

with zipfile.ZipFile(sys.argv[1]) as jar:
    for entry in jar.infolist():
        if entry.is_dir() or entry.filename == 'META-INF/MANIFEST.MF':
            continue
        data = jar.read(entry)
        if entry.filename.endswith('.class'):
            data = jetify(data)
        path = os.path.join(sys.argv[2], entry.filename)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(data)
