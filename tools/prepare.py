#!/usr/bin/env python3
"""Build step run from the pom (generate-sources): copies the sources that compile, puts the AARs'
classes on the class path, compiles the app's resources with Debian's aapt, writes the libraries'
R classes and Robolectric's test config.

Usage: prepare.py BASEDIR BUILDDIR FRAMEWORK_RES_APK
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, build, framework = sys.argv[1:4]
classes = os.path.join(build, 'classes')
gen_r = os.path.join(build, 'generated-sources', 'r')


def copy_sources():
    """src/main/java less the files on excluded-sources.txt (paths from the project root)."""
    with open(os.path.join(base, 'excluded-sources.txt')) as f:
        excluded = {l.strip() for l in f if l.strip() and not l.startswith('#')}
    src, out = os.path.join(base, 'src', 'main', 'java'), os.path.join(build, 'included-sources')
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, base)
            if rel not in excluded:
                dest = os.path.join(out, os.path.relpath(path, src))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(path, dest)


def skip(name):
    return (name.endswith('/') or name.endswith('module-info.class') or name.startswith('META-INF/versions/')
            or name == 'META-INF/MANIFEST.MF')


def unpack_aars():
    """Each AAR into aars/<name>/, its classes.jar and libs/*.jar into target/classes."""
    for aar in sorted(glob.glob(os.path.join(build, 'aar-files', '*.aar'))):
        out = os.path.join(build, 'aars', os.path.basename(aar)[:-4])
        stamp = os.path.join(out, '.unpacked')
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
            continue
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for name in z.namelist():
                        if not skip(name):
                            z.extract(name, classes)
        open(stamp, 'w').close()


def aapt():
    os.makedirs(gen_r, exist_ok=True)
    os.makedirs(os.path.join(build, 'app-r'), exist_ok=True)
    os.makedirs(os.path.join(build, 'assets'), exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '-J', gen_r,
                    '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
                    '-S', os.path.join(base, 'src', 'main', 'res'), '-I', framework,
                    '-F', os.path.join(build, 'resources.ap_'),
                    '--output-text-symbols', os.path.join(build, 'app-r')], check=True)


def read_symbols(path):
    """(type, name) -> id, and each styleable's values with its children in R.txt order."""
    ints, arrays, current = {}, {}, None
    with open(path) as f:
        for line in f:
            m = re.match(r'int\[\] styleable (\S+) \{(.*)\}', line)
            if m:
                current = m.group(1)
                arrays[current] = ([int(v, 16) for v in m.group(2).replace(' ', '').split(',') if v], [])
                continue
            m = re.match(r'int (\S+) (\S+) (\S+)', line)
            if m and m.group(1) == 'styleable':
                arrays[current][1].append((m.group(2)[len(current) + 1:], int(m.group(3), 0)))
            elif m:
                ints[(m.group(1), m.group(2))] = int(m.group(3), 0)
    return ints, arrays


def library_r_classes():
    """One R per library package, as a library R looks; one id space shared with the app's R:
    what the app declares keeps the app's id, the rest gets ids that aapt never gives (type >= 0x40)."""
    app_ints, _ = read_symbols(os.path.join(build, 'app-r', 'R.txt'))
    fresh, type_bytes, counts = {}, {}, {}

    def ident(kind, name):
        if (kind, name) in app_ints:
            return app_ints[(kind, name)]
        if (kind, name) not in fresh:
            tb = type_bytes.setdefault(kind, 0x40 + len(type_bytes))
            counts[kind] = counts.get(kind, -1) + 1
            fresh[(kind, name)] = 0x7f000000 | tb << 16 | counts[kind]
        return fresh[(kind, name)]

    for r_txt in sorted(glob.glob(os.path.join(build, 'aars', '*', 'R.txt'))):
        folder = os.path.dirname(r_txt)
        with open(os.path.join(folder, 'AndroidManifest.xml')) as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package == 'com.syrino.android':
            continue
        ints, arrays = read_symbols(r_txt)
        types = {}
        for (kind, name) in ints:
            types.setdefault(kind, []).append('    public static int %s = 0x%08x;' % (name, ident(kind, name)))
        styleables = []
        for name, (values, children) in arrays.items():
            ids = sorted((values[i] if child.startswith('android_') else ident('attr', child), child)
                         for child, i in children)
            styleables.append('    public static int[] %s = { %s };' % (name, ', '.join('0x%08x' % i for i, _ in ids)))
            for pos, (_, child) in enumerate(ids):
                styleables.append('    public static int %s_%s = %d;' % (name, child, pos))
        if styleables:
            types['styleable'] = styleables
        out = os.path.join(gen_r, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % package)
            for kind, lines in sorted(types.items()):
                f.write('  public static final class %s {\n%s\n  }\n' % (kind, '\n'.join(lines)))
            f.write('}\n')


def test_config():
    out = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % os.path.join(build, 'assets'))
        f.write('android_resource_apk=%s\n' % os.path.join(build, 'resources.ap_'))
        f.write('android_custom_package=com.syrino.android\n')


copy_sources()
unpack_aars()
aapt()
library_r_classes()
test_config()
