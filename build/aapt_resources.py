#!/usr/bin/env python3
"""Compiles src/main/res with the libraries' res/ through Debian's aapt (aapt1, API 29).

Run by Maven (exec-maven-plugin) in generate-sources, after the AARs were copied to target/aars:
 1. unpacks each AAR; its classes.jar and libs/*.jar go into target/classes, so that they are on
    the compile and test class paths;
 2. copies each library's res/ with the rewrites that aapt1 needs (see shared/BUILD-NOTES.md);
 3. runs aapt into target/aapt/resources.ap_ and the libraries' R classes into
    target/generated-sources/r (the checked-in app and recyclerview R classes are compiled alone);
 4. swaps resource types 0x01 and 0x03 in the compiled table and XML: aapt1 insists that attr is
    type 0x01, while the checked-in R classes have anim at 0x01 and attr at 0x03;
 5. writes com/android/tools/test_config.properties, through which Robolectric finds the resources.
"""
import glob
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(BASE, 'target')
WORK = os.path.join(TARGET, 'aapt')
CLASSES = os.path.join(TARGET, 'classes')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.melverex.nadernabil'
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
APK = os.path.join(WORK, 'resources.ap_')


def framework_names():
    """Every android:type/name that the framework known to aapt (API 29) holds."""
    dump = subprocess.run(['aapt', 'd', 'resources', FRAMEWORK], capture_output=True, text=True,
                          check=True).stdout
    return set(re.findall(r'android:(\w+/\w+):', dump))


KNOWN = None


def known(kind, name):
    return '%s/%s' % (kind, name) in KNOWN


def unknown_refs(text):
    """True when text names an android resource or attribute newer than API 29."""
    for kind, name in re.findall(r'@\+?android:(\w+)/(\w+)', text):
        if not known(kind, name):
            return True
    for name in re.findall(r'\?android:(?:attr/)?(\w+)', text):
        if not known('attr', name):
            return True
    return False


def version_qualifier_too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) > 29


def locale_folder(folder):
    """Library translations other than Arabic are left out: the app speaks English and Arabic."""
    parts = folder.split('-')[1:]
    for p in parts:
        if re.fullmatch(r'[a-z]{2,3}', p) and p not in ('ar', 'land', 'port', 'night', 'notnight',
                                                         'ldrtl', 'ldltr', 'long', 'round'):
            return True
        if p.startswith('b+'):
            return True
    return False


def fix_values(text, styleable_android):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%p?)\s*</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    # Attributes of android's own: no format, and those newer than API 29 become local attrs
    # (android:lStar -> android_lStar), so that the styleable indexes the libraries read exist.

    def android_attr(m):
        name, rest = m.group(2), re.sub(r'\s*format="[^"]*"', '', m.group(1) + m.group(3))
        if not known('attr', name):
            styleable_android.add(name)
        return '<attr name="android%s%s"%s%s' % (':' if known('attr', name) else '_', name, rest, m.group(4))
    text = re.sub(r'<attr\b([^>]*?)\s*name="android:(\w+)"([^>/]*)(/?>)', android_attr, text)
    # Style items and other elements that name android resources newer than API 29 are dropped.
    text = re.sub(r'<item\s+name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)',
                  lambda m: m.group(0) if known('attr', m.group(1)) and not unknown_refs(m.group(0))
                  else '', text, flags=re.S)
    text = re.sub(r'<(\w+)\b[^<>]*?>[^<>]*</\1>',
                  lambda m: '' if unknown_refs(m.group(0)) else m.group(0), text)
    return text


def fix_xml(text):
    def attribute(m):
        if m.group(1) == 'android' and not known('attr', m.group(2)):
            return ''
        return '' if unknown_refs(m.group(3)) else m.group(0)
    text = re.sub(r'\s(\w+):(\w+)="([^"]*)"', attribute, text)
    return re.sub(r'"@id/', '"@+id/', text)


def copy_library_res(src, dst):
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
        with open(f, encoding='utf-8') as fh:
            for name, value in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', fh.read(), re.S):
                macros[name] = value.strip()
    styleable_android = set()
    for folder in sorted(os.listdir(src)):
        if version_qualifier_too_new(folder) or locale_folder(folder):
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, name), os.path.join(dst, folder, name)
            if not name.endswith('.xml'):
                shutil.copyfile(s, d)
                continue
            with open(s, encoding='utf-8') as fh:
                text = fh.read()
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            if folder.startswith('values'):
                text = fix_values(text, styleable_android)
            else:
                text = fix_xml(text)
            with open(d, 'w', encoding='utf-8') as fh:
                fh.write(text)
    if styleable_android:
        with open(os.path.join(dst, 'values', 'android_attrs_newer_than_29.xml'), 'w') as fh:
            fh.write('<resources>\n%s</resources>\n' % ''.join(
                '  <attr name="android_%s" format="reference|string|integer|boolean|color|float|dimension"/>\n'
                % n for n in sorted(styleable_android)))


def swap_id(value):
    """0x7f01xxxx <-> 0x7f03xxxx; everything else stays."""
    high = value >> 16
    if high == 0x7f01:
        return 0x7f030000 | (value & 0xffff)
    if high == 0x7f03:
        return 0x7f010000 | (value & 0xffff)
    return value


REF_TYPES = (0x01, 0x02, 0x07, 0x08)


def swap_value(buf, offset):
    """Res_value at offset: size(2) res0(1) dataType(1) data(4)."""
    if buf[offset + 3] in REF_TYPES:
        struct.pack_into('<I', buf, offset + 4, swap_id(struct.unpack_from('<I', buf, offset + 4)[0]))


def swap_u32(buf, offset):
    struct.pack_into('<I', buf, offset, swap_id(struct.unpack_from('<I', buf, offset)[0]))


def chunks(buf, start, end):
    """Each chunk from start to end as (position, type, header size, size)."""
    while start < end:
        ctype, chead, csize = struct.unpack_from('<HHI', buf, start)
        yield start, ctype, chead, csize
        start += csize


def swap_table(buf):
    _, header_size, size = struct.unpack_from('<HHI', buf, 0)
    for pos, ctype, chead, csize in chunks(buf, header_size, size):
        if ctype == 0x0200:
            swap_package(buf, pos, chead, csize)


def swap_package(buf, start, header_size, size):
    type_strings = struct.unpack_from('<I', buf, start + 268)[0]
    # Type names: the offsets of strings 0 (attr) and 2 (anim) trade places.
    pool = start + type_strings
    pool_header = struct.unpack_from('<H', buf, pool + 2)[0]
    o0, o2 = pool + pool_header, pool + pool_header + 8
    a, b = struct.unpack_from('<I', buf, o0)[0], struct.unpack_from('<I', buf, o2)[0]
    struct.pack_into('<I', buf, o0, b)
    struct.pack_into('<I', buf, o2, a)
    for pos, ctype, chead, _ in chunks(buf, start + header_size, start + size):
        if ctype in (0x0201, 0x0202) and buf[pos + 8] in (1, 3):
            buf[pos + 8] = 4 - buf[pos + 8]
        if ctype == 0x0201:
            swap_type(buf, pos, chead)


def swap_type(buf, start, header_size):
    count, entries_start = struct.unpack_from('<II', buf, start + 12)
    for i in range(count):
        offset = struct.unpack_from('<I', buf, start + header_size + 4 * i)[0]
        if offset == 0xffffffff:
            continue
        entry = start + entries_start + offset
        esize, flags = struct.unpack_from('<HH', buf, entry)
        if flags & 0x0001:
            swap_u32(buf, entry + 8)
            n = struct.unpack_from('<I', buf, entry + 12)[0]
            item = entry + esize
            for _ in range(n):
                swap_u32(buf, item)
                swap_value(buf, item + 4)
                item += 12
        else:
            swap_value(buf, entry + esize)


def swap_xml(buf):
    _, header_size, size = struct.unpack_from('<HHI', buf, 0)
    for pos, ctype, chead, csize in chunks(buf, header_size, size):
        if ctype == 0x0180:
            for p in range(pos + chead, pos + csize, 4):
                swap_u32(buf, p)
        elif ctype == 0x0102:
            ext = pos + chead
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                swap_value(buf, ext + attr_start + i * attr_size + 12)
        elif ctype == 0x0104:
            swap_value(buf, pos + chead + 4)


def swap_apk(path):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as zin, zipfile.ZipFile(tmp, 'w', zipfile.ZIP_DEFLATED) as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info.filename))
            if info.filename == 'resources.arsc':
                swap_table(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                swap_xml(data)
            zout.writestr(info, bytes(data))
    os.replace(tmp, path)


def swap_ids_in_file(path):
    """Rewrites each 0x7f01xxxx as 0x7f03xxxx and back in a text file."""
    with open(path, encoding='utf-8') as fh:
        text = fh.read()
    text = re.sub(r'0x7f0([13])([0-9a-fA-F]{4})', lambda m: '0x7f0%d%s' % (4 - int(m.group(1)), m.group(2)), text)
    with open(path, 'w', encoding='utf-8') as fh:
        fh.write(text)


def main():
    global KNOWN
    KNOWN = framework_names()
    shutil.rmtree(WORK, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        unpacked = os.path.join(WORK, 'aar', name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(unpacked)
        for jar in [os.path.join(unpacked, 'classes.jar')] + glob.glob(os.path.join(unpacked, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith('META-INF/')])
        with open(os.path.join(unpacked, 'AndroidManifest.xml'), encoding='utf-8') as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        res = os.path.join(unpacked, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fixed = os.path.join(WORK, 'res', name)
            copy_library_res(res, fixed)
            res_dirs.append(fixed)
            if package != 'androidx.recyclerview':
                packages.append(package)

    # The app's res/, with public.xml's attr and anim ids traded as aapt1 needs them (step 4).
    app_res = os.path.join(WORK, 'app-res')
    shutil.copytree(os.path.join(BASE, 'src', 'main', 'res'), app_res)
    swap_ids_in_file(os.path.join(app_res, 'values', 'public.xml'))

    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '--non-constant-id', '-M', MANIFEST, '-I', FRAMEWORK, '-S', app_res]
    for d in res_dirs:
        command += ['-S', d]
    # androidx.recyclerview is left out of --extra-packages: its R class is checked in.
    command += ['-J', GEN, '--extra-packages', ':'.join(sorted(set(packages))), '-F', APK]
    subprocess.run(command, check=True)
    swap_apk(APK)
    os.remove(os.path.join(GEN, *APP_PACKAGE.split('.'), 'R.java'))
    for java in glob.glob(os.path.join(GEN, '**', '*.java'), recursive=True):
        swap_ids_in_file(java)

    config = os.path.join(CLASSES, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    assets = os.path.join(WORK, 'assets')
    os.makedirs(assets, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                 'android_custom_package=%s\n' % (APK, MANIFEST, assets, APP_PACKAGE))


if __name__ == '__main__':
    main()
