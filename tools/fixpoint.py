#!/usr/bin/env python3
"""Finds which files of src/main/java compile now, and writes the rest to build-excludes.txt.

Run `mvn -q generate-sources` first (AAR classes, R). Then:
    python3 tools/fixpoint.py [--keep PATTERN ...]
It compiles every file that the out-of-build list does not name (with stubs/), Kotlin first, then
javac; drops each file that has an error, and repeats until what is left compiles. Files that the
list names by a `**` pattern stay out as they are. The result is the new list.
"""
import glob, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target', 'fixpoint')
M2 = os.path.expanduser('~/.m2/repository')
KOTLIN = '2.1.0'


def classpath():
    out = os.path.join(ROOT, 'target', 'cp.txt')
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                    '-Dmdep.outputFile=' + out], cwd=ROOT, check=True)
    test = os.path.join(ROOT, 'target', 'cp-test.txt')
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.includeScope=test',
                    '-Dmdep.outputFile=' + test], cwd=ROOT, check=True)
    return open(out).read().strip() + os.pathsep + os.path.join(ROOT, 'target', 'classes')


def kotlin_cp():
    jars = []
    for a in ['kotlin-compiler', 'kotlin-stdlib', 'kotlin-script-runtime', 'kotlin-reflect',
              'kotlin-daemon-embeddable']:
        jars += glob.glob('%s/org/jetbrains/kotlin/%s/%s/*-%s.jar' % (M2, a, KOTLIN, KOTLIN))
    jars += glob.glob(M2 + '/org/jetbrains/intellij/deps/trove4j/*/trove4j-*.jar')[:1]
    jars += sorted(glob.glob(M2 + '/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar'))[-1:]
    jars += glob.glob(M2 + '/org/jetbrains/annotations/13.0/annotations-13.0.jar')
    return os.pathsep.join(jars)


def all_sources():
    files = []
    for base in ['src/main/java', 'stubs']:
        for d, _, fs in os.walk(os.path.join(ROOT, base)):
            for f in fs:
                if f.endswith(('.java', '.kt')):
                    files.append(os.path.relpath(os.path.join(d, f), ROOT))
    return files


def read_excludes():
    path = os.path.join(ROOT, 'build-excludes.txt')
    if not os.path.exists(path):
        return [], set()
    lines = [l.strip() for l in open(path) if l.strip() and not l.startswith('#')]
    return [l for l in lines if '*' in l], {l for l in lines if '*' not in l}


def materialize(files):
    src = os.path.join(T, 'src')
    shutil.rmtree(src, ignore_errors=True)
    for f in files:
        rel = f.split('/', 3)[3] if f.startswith('src/main/java/') else f[len('stubs/'):]
        dst = os.path.join(src, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.link(os.path.join(ROOT, f), dst)
    return src


def back(path, src):
    rel = os.path.relpath(os.path.realpath(path), src)
    for base in ['src/main/java', 'stubs']:
        if os.path.exists(os.path.join(ROOT, base, rel)):
            return os.path.join(base, rel)
    return None


def kotlin(src, cp, rsrc):
    out = os.path.join(T, 'kotlin')
    shutil.rmtree(out, ignore_errors=True)
    cmd = ['java', '-Xmx10g', '-Xss8m', '-cp', kotlin_cp(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
           '-no-stdlib', '-no-reflect', '-nowarn', '-jvm-target', '17', '-language-version', '1.9',
           '-api-version', '1.9', '-Xsuppress-version-warnings',
           '-Xnullability-annotations=@android.annotation:warn', '-cp', cp, '-d', out, src, rsrc]
    r = subprocess.run(cmd, capture_output=True, text=True, cwd=ROOT)
    bad = set()
    for m in re.finditer(r'^(?:e: (?:file://)?)?([^\s:]+\.kt):\d+:\d+: error', r.stdout + r.stderr, re.M):
        f = back(os.path.join(ROOT, m.group(1)), src)
        if f:
            bad.add(f)
    for m in re.finditer(r'^\s+(?:class|interface|object) ([\w.]+), unresolved supertypes', r.stdout + r.stderr, re.M):
        parts = m.group(1).split('.')
        for i in range(len(parts), 0, -1):
            for ext in ('.java', '.kt'):
                f = os.path.join(src, *parts[:i]) + ext
                if os.path.exists(f):
                    bad.add(back(f, src))
    if r.returncode != 0 and not bad:
        sys.stderr.write((r.stdout + r.stderr)[-5000:])
        sys.exit('kotlin failed with no file to blame')
    return bad, out


def javac(src, cp, rsrc, kout):
    out = os.path.join(T, 'classes')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    files = [os.path.join(d, f) for base in (src, rsrc) for d, _, fs in os.walk(base) for f in fs if f.endswith('.java')]
    with open(os.path.join(T, 'javac-files'), 'w') as fh:
        fh.write('\n'.join(files))
    cmd = ['javac', '-J-Xmx10g', '-J-Xss8m', '-d', out, '-cp', kout + os.pathsep + cp, '-proc:none', '-nowarn',
           '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
           '-XDshould-stop.at=FLOW', '@' + os.path.join(T, 'javac-files')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    bad = set()
    for m in re.finditer(r'^(/[^:\n]+\.java):\d+: error', r.stderr, re.M):
        f = back(m.group(1), src)
        if f:
            bad.add(f)
    if r.returncode != 0 and not bad:
        sys.stderr.write(r.stderr[-5000:])
        sys.exit('javac failed with no file to blame')
    return bad


def main():
    os.makedirs(T, exist_ok=True)
    patterns, _ = read_excludes()
    import fnmatch
    def pattern_out(f):
        rel = f[len('src/main/java/'):] if f.startswith('src/main/java/') else None
        if rel is None:
            return False
        for p in patterns:
            rx = re.escape(p).replace(r'\*\*/', '(?:.*/)?').replace(r'\*\*', '.*').replace(r'\*', '[^/]*')
            if re.fullmatch(rx, rel):
                return True
        return False
    files = [f for f in all_sources() if not pattern_out(f)]
    cp = classpath()
    rsrc = os.path.join(ROOT, 'target', 'generated-sources', 'r')
    out = set()
    n = 0
    while True:
        n += 1
        live = [f for f in files if f not in out]
        src = materialize(live)
        bad, kout = kotlin(src, cp, rsrc)
        print('round %d: %d files, kotlin drops %d' % (n, len(live), len(bad)), flush=True)
        if not bad:
            bad = javac(src, cp, rsrc, kout)
            print('round %d: javac drops %d' % (n, len(bad)), flush=True)
            if not bad:
                break
        out |= bad
    stub_out = sorted(f for f in out if f.startswith('stubs/'))
    if stub_out:
        print('stubs that do not compile:', *stub_out, sep='\n  ')
    with open(os.path.join(ROOT, 'build-excludes.txt'), 'w') as fh:
        for p in patterns:
            fh.write(p + '\n')
        for f in sorted(out):
            if f.startswith('src/main/java/'):
                # Ant reads `$$` in this file as `$`: `?` (any one character) stands for it
                fh.write(f[len('src/main/java/'):].replace('$', '?') + '\n')
    print('in the build: %d; out: %d' % (len(files) - len(out), len(out)))
    snapshot(cp, rsrc)


def snapshot(cp, rsrc):
    """What tools/try_compile.sh compiles against: the classes of this run, its class path, R."""
    snap = os.environ.get('SNAP', os.path.join(ROOT, 'target', 'snap'))
    tmp = snap + '.new'
    shutil.rmtree(tmp, ignore_errors=True)
    os.makedirs(tmp)
    shutil.copytree(os.path.join(T, 'classes'), os.path.join(tmp, 'classes'))
    shutil.copytree(os.path.join(T, 'kotlin'), os.path.join(tmp, 'kotlin'))
    shutil.copytree(rsrc, os.path.join(tmp, 'r'))
    open(os.path.join(tmp, 'cp.txt'), 'w').write(cp)
    open(os.path.join(tmp, 'cp-test.txt'), 'w').write(
        open(os.path.join(ROOT, 'target', 'cp-test.txt')).read().strip() + os.pathsep + os.path.join(ROOT, 'target', 'classes'))
    open(os.path.join(tmp, 'kotlinc.txt'), 'w').write(kotlin_cp())
    shutil.rmtree(snap, ignore_errors=True)
    os.rename(tmp, snap)


if __name__ == '__main__':
    main()
