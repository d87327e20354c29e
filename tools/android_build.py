#!/usr/bin/env python3
"""The Android part of the Maven build, run at generate-sources.

1. Unpacks every AAR that Maven resolved (target/aars.txt): classes.jar and libs/*.jar into
   target/classes, res/ into target/aar-res/<name> with the rewrites that Debian's aapt (v1) needs.
2. Links src/main/res with those resources through aapt against Debian's framework-res.apk:
   R.java for com.lanmenix, for each AAR's package and for every other package whose R the
   compiled sources use (target/generated-sources/r), and target/resources.ap_.
3. Registers the ARouter tables that the sources hold (com.alibaba.android.arouter.routes:
   ARouter$$Root$$*, $$Providers$$*, $$Interceptors$$*) the way ARouter's auto-register plugin
   does at build time: a register("<table>") call for each is written into
   LogisticsCenter.loadRouterMap() of the ARouter class in target/classes, so that init finds
   them without scanning the installed apk.
   Before that, ARouter's classes get what a Gradle build's jetifier does to them: their references
   to the old support library (Fragment, ActivityCompat, ActivityOptionsCompat, annotations) become
   androidx's, so that a routed androidx fragment gets its arguments.
4. Writes com/android/tools/test_config.properties, which tells Robolectric where the manifest,
   the resource apk and the package are.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
SRC = os.path.join(T, 'build-src')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
PACKAGE = 'com.lanmenix'


def unpack(aar, classes, res_root):
    name = os.path.basename(aar)[:-4]
    stamp = os.path.join(T, 'aar', name + '.done')
    out_res = os.path.join(res_root, name)
    with zipfile.ZipFile(aar) as z:
        manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if not os.path.exists(stamp):
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    jar_path = os.path.join(T, 'aar', name, entry)
                    os.makedirs(os.path.dirname(jar_path), exist_ok=True)
                    with open(jar_path, 'wb') as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar_path) as j:
                        for e in j.namelist():
                            if e.endswith('/') or e.startswith('META-INF/versions/') or e == 'module-info.class':
                                continue
                            j.extract(e, classes)
                elif entry.startswith('res/') and not entry.endswith('/') and not name.startswith('support-'):
                    # the old support library's classes only: its resources repeat androidx's names
                    data = z.read(entry)
                    path = os.path.join(out_res, entry[4:])
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    if entry.endswith('.xml'):
                        data = rewrite(entry, data.decode('utf-8')).encode('utf-8')
                    with open(path, 'wb') as f:
                        f.write(data)
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            open(stamp, 'w').close()
    return package, out_res if os.path.isdir(out_res) else None


def rewrite(entry, text):
    """AAR resources written for aapt2, in the forms that aapt v1 reads."""
    if '/values' in entry:
        text = re.sub(r'<id name=', '<item type="id" name=', text)
        text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', text)
        text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]*")', r'<attr \1', text)
        text = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r'\1', text)
        text = re.sub(r'<dimen name="([^"]*)">(-?[0-9.]+%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        macros = dict(re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', text))
        text = re.sub(r'\s*<macro name="[^"]*">[^<]*</macro>', '', text)
        for k, v in macros.items():
            text = text.replace('@macro/' + k, v)
    else:
        text = text.replace('"@id/', '"@+id/')
    return text


def r_packages():
    """Packages whose R the sources name: imported X.R, X.R.<type> in full, or R.<type> used inside package X."""
    found = set()
    imp = re.compile(r'^import\s+([\w.]+)\.R(?:\.\w+)?\s*;?\s*$', re.M)
    pkg = re.compile(r'^\s*package\s+([\w.]+)', re.M)
    use = re.compile(r'(?<![\w.])R\.(?:id|layout|string|drawable|color|dimen|style|styleable|mipmap|anim|animator|raw|array|attr|xml|font|bool|integer|plurals|menu|interpolator|transition)\b')
    # a package's R named in full, e.g. com.foo.R.string.bar (only the project's own packages)
    qualified = re.compile(r'(?<![\w.])((?:[a-z]\w*\.)+[a-z]\w*)\.R\.(?:id|layout|string|drawable|color|mipmap|array|xml|plurals)\.')
    standing = set()
    for d, _, files in os.walk(SRC):
        if 'R.java' in files:
            standing.add(os.path.relpath(d, SRC).replace(os.sep, '.'))
    for d, _, files in [w for base in ('src/main/java', 'stubs') for w in os.walk(os.path.join(ROOT, base))]:
        for f in files:
            if not f.endswith(('.java', '.kt')):
                continue
            with open(os.path.join(d, f), encoding='utf-8', errors='replace') as fh:
                text = fh.read()
            m = pkg.search(text)
            found.update(imp.findall(text))
            found.update(p for p in qualified.findall(text)
                         if os.path.isdir(os.path.join(ROOT, 'src/main/java', *p.split('.'))))
            if m and use.search(text) and not re.search(r'^import\s+[\w.]+\.R\s*;?\s*$', text, re.M):
                found.add(m.group(1))
    return found, standing


def u2(b, i):
    return (b[i] << 8) | b[i + 1]


JETIFIED = {'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
            'android/support/v4/app/ActivityCompat': 'androidx/core/app/ActivityCompat',
            'android/support/v4/app/ActivityOptionsCompat': 'androidx/core/app/ActivityOptionsCompat',
            'android/support/annotation/NonNull': 'androidx/annotation/NonNull',
            'android/support/annotation/Nullable': 'androidx/annotation/Nullable',
            'android/support/annotation/RequiresApi': 'androidx/annotation/RequiresApi'}


def jetify_arouter(classes):
    """Rewrites the support-library names in the constant pools of ARouter's classes to androidx's."""
    jar = next((os.path.join(d, 'classes.jar') for d in glob.glob(os.path.join(T, 'aar', 'arouter-api-*', ''))), None)
    if not jar:
        return
    pattern = re.compile('(' + '|'.join(re.escape(k) for k in JETIFIED) + ')(?=;|$)')
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            b = z.read(name)
            if not name.endswith('.class') or b'android/support/' not in b:
                continue
            count, i, out = u2(b, 8), 10, bytearray(b[:10])
            k = 1
            while k < count:
                tag = b[i]
                if tag == 1:
                    n = u2(b, i + 1)
                    text = pattern.sub(lambda m: JETIFIED[m.group(1)], b[i + 3:i + 3 + n].decode('utf-8'))
                    e = text.encode('utf-8')
                    out += bytes([1]) + len(e).to_bytes(2, 'big') + e
                    i += 3 + n
                else:
                    size = 9 if tag in (5, 6) else 5 if tag in (3, 4, 9, 10, 11, 12, 17, 18) else 4 if tag == 15 else 3
                    out += b[i:i + size]
                    i += size
                k += 2 if tag in (5, 6) else 1
            out += b[i:]
            path = os.path.join(classes, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(out)


def patch_logistics_center(classes):
    """Writes register("<table>") calls into LogisticsCenter.loadRouterMap(), as the plugin does."""
    jar = next((os.path.join(d, 'classes.jar') for d in glob.glob(os.path.join(T, 'aar', 'arouter-api-*', ''))), None)
    if not jar:
        return
    pkg = os.path.join(SRC, 'com', 'alibaba', 'android', 'arouter', 'routes')
    tables = sorted('com.alibaba.android.arouter.routes.' + f[:-5] for f in os.listdir(pkg)
                    if re.match(r'ARouter\$\$(Root|Providers|Interceptors)\$\$\w+\.java$', f)) if os.path.isdir(pkg) else []
    # the library's own tables (its InterceptorService and AutowiredService), as the plugin finds them
    with zipfile.ZipFile(jar) as z:
        tables = sorted(e[:-6].replace('/', '.') for e in z.namelist()
                        if re.match(r'com/alibaba/android/arouter/routes/ARouter\$\$(Root|Providers|Interceptors)\$\$\w+\.class$', e)) + tables
    name = 'com/alibaba/android/arouter/core/LogisticsCenter.class'
    with zipfile.ZipFile(jar) as z:
        b = bytearray(z.read(name))
    # constant pool
    count, i, pool = u2(b, 8), 10, [None]
    while len(pool) < count:
        tag = b[i]
        if tag == 1:
            n = u2(b, i + 1); pool.append((1, bytes(b[i + 3:i + 3 + n]).decode('utf-8', 'replace'))); i += 3 + n
        elif tag in (5, 6):
            pool += [(tag, None), None]; i += 9
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pool.append((tag, u2(b, i + 1), u2(b, i + 3))); i += 5
        elif tag == 15:
            pool.append((tag,)); i += 4
        else:
            pool.append((tag, u2(b, i + 1))); i += 3
    head, rest = b[:i], b[i:]
    extra = bytearray()
    def add(entry_bytes):
        nonlocal count
        extra.extend(entry_bytes); count += 1
        return count - 1
    def utf8(s):
        e = s.encode('utf-8'); return add(bytes([1]) + len(e).to_bytes(2, 'big') + e)
    this_class = u2(rest, 2)
    nat = add(bytes([12]) + utf8('register').to_bytes(2, 'big') + utf8('(Ljava/lang/String;)V').to_bytes(2, 'big'))
    mref = add(bytes([10]) + this_class.to_bytes(2, 'big') + nat.to_bytes(2, 'big'))
    strings = [add(bytes([8]) + utf8(t).to_bytes(2, 'big')) for t in tables]
    # methods: find loadRouterMap and its Code attribute
    j = 8 + 2 * u2(rest, 6)
    fields = u2(rest, j); j += 2
    for _ in range(fields):
        ac = u2(rest, j + 6); j += 8
        for _ in range(ac):
            j += 6 + int.from_bytes(rest[j + 2:j + 6], 'big')
    methods = u2(rest, j); j += 2
    for _ in range(methods):
        mname = pool[u2(rest, j + 2)][1]; ac = u2(rest, j + 6); j += 8
        for _ in range(ac):
            alen = int.from_bytes(rest[j + 2:j + 6], 'big')
            if mname == 'loadRouterMap' and pool[u2(rest, j)][1] == 'Code':
                code_len = int.from_bytes(rest[j + 10:j + 14], 'big')
                code = rest[j + 14:j + 14 + code_len]
                assert code[-1] == 0xb1
                calls = b''.join(bytes([0x13]) + s.to_bytes(2, 'big') + bytes([0xb8]) + mref.to_bytes(2, 'big') for s in strings)
                new_code = code[:-1] + calls + bytes([0xb1])
                tail = rest[j + 14 + code_len:j + 6 + alen]
                body = max(u2(rest, j + 6), 1).to_bytes(2, 'big') + rest[j + 8:j + 10] + len(new_code).to_bytes(4, 'big') + new_code + tail
                rest = rest[:j + 2] + len(body).to_bytes(4, 'big') + body + rest[j + 6 + alen:]
                alen = len(body)
            j += 6 + alen
    out = head[:8] + count.to_bytes(2, 'big') + head[10:] + extra + rest
    with open(os.path.join(classes, name), 'wb') as f:
        f.write(out)


def main():
    classes = os.path.join(T, 'classes')
    res_root = os.path.join(T, 'aar-res')
    # R_OUT and APK_OUT let a developer link resources without touching the build's own output
    gen = os.environ.get('R_OUT', os.path.join(T, 'generated-sources', 'r'))
    apk = os.environ.get('APK_OUT', os.path.join(T, 'resources.ap_'))
    os.makedirs(classes, exist_ok=True)
    aars = [p for p in open(os.path.join(T, 'aars.txt')).read().strip().split(os.pathsep) if p.endswith('.aar')]
    packages, res_dirs = set(), []
    for aar in sorted(aars):
        package, res = unpack(aar, classes, res_root)
        packages.add(package)
        if res:
            res_dirs.append(res)
    jetify_arouter(classes)
    patch_logistics_center(classes)
    used, standing = r_packages()
    extra = sorted((packages | used) - standing - {PACKAGE})
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
           '-J', gen, '-F', apk, '--extra-packages', ':'.join(extra)]
    for d in [os.path.join(ROOT, 'src/main/res')] + res_dirs:
        if os.path.isdir(d):
            cmd += ['-S', d]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)
    if 'R_OUT' in os.environ:
        return
    conf = os.path.join(T, 'test-config', 'com', 'android', 'tools')
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % PACKAGE)


if __name__ == '__main__':
    main()
