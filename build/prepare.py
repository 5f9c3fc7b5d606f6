#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources), after Maven copies the AARs to target/aar-files.

1. The sources that build: every .java/.kt file of src/main/java and stubs/java, less the files listed in
   build/excluded-sources.txt, linked into target/src (the compilers' source root).
2. The classes of every AAR (classes.jar and libs/*.jar) put into target/classes, which is on the compile
   and test class path.
3. Resources: each AAR's res folder made readable for Debian's aapt (v1, Android 10 framework), then one
   `aapt package` over src/main/res and them: it writes com.brarivex.maafetmoi.R and every library's R
   (compiled here into target/classes) and the resource APK that Robolectric loads
   (com/android/tools/test_config.properties on the class path).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
SOURCE_ROOTS = ['src/main/java', 'stubs/java']


def excluded():
    path = os.path.join(ROOT, 'build/excluded-sources.txt')
    out = set()
    if os.path.exists(path):
        for line in open(path, encoding='utf-8'):
            line = line.strip()
            if line and not line.startswith('#'):
                out.add(line)
    return out


def link_sources():
    skip = excluded()
    dst_root = os.path.join(T, 'src')
    wanted = {}
    for root in SOURCE_ROOTS:
        base = os.path.join(ROOT, root)
        for d, _, files in os.walk(base):
            for f in files:
                if not f.endswith(('.java', '.kt')):
                    continue
                full = os.path.join(d, f)
                rel = os.path.relpath(full, ROOT)
                if rel in skip:
                    continue
                wanted[os.path.relpath(full, base)] = full
    if os.path.isdir(dst_root):
        for d, _, files in os.walk(dst_root):
            for f in files:
                p = os.path.join(d, f)
                if os.path.relpath(p, dst_root) not in wanted:
                    os.remove(p)
    for rel, full in wanted.items():
        p = os.path.join(dst_root, rel)
        if os.path.islink(p) and os.readlink(p) == full:
            continue
        os.makedirs(os.path.dirname(p), exist_ok=True)
        if os.path.lexists(p):
            os.remove(p)
        os.symlink(full, p)


def aars():
    """Every AAR that Maven copied to target/aar-files, unpacked once into target/aar/<its file name>."""
    src, base = os.path.join(T, 'aar-files'), os.path.join(T, 'aar')
    out, latest = [], {}
    for f in sorted(os.listdir(src)) if os.path.isdir(src) else []:
        m = re.match(r'(.+?)-\d[^-]*\.aar$', f)
        if f.endswith('.aar'):  # a version left behind by an earlier pom: the one Maven copied last counts
            k = m.group(1) if m else f
            if k not in latest or os.path.getmtime(os.path.join(src, f)) > os.path.getmtime(os.path.join(src, latest[k])):
                latest[k] = f
    for f in sorted(os.listdir(src)) if os.path.isdir(src) else []:
        if not f.endswith('.aar') or f not in latest.values():
            continue
        d = os.path.join(base, f[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(os.path.join(src, f)) as z:
                z.extractall(d + '.tmp')
            os.rename(d + '.tmp', d)
        out.append(d)
    return out


def unzip_into(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n.startswith('META-INF/') and not n.startswith('META-INF/services/') \
                    and not n.endswith('.kotlin_module'):
                continue
            z.extract(n, dest)


def library_classes():
    """AAR classes, extracted once into target/aar-classes; target/classes starts from them each build."""
    cache = os.path.join(T, 'aar-classes')
    stamp = os.path.join(cache, '.aars')
    names = '\n'.join(os.path.basename(a) for a in aars())
    if not (os.path.exists(stamp) and open(stamp).read() == names):
        shutil.rmtree(cache, ignore_errors=True)
        os.makedirs(cache)
        for a in aars():
            jars = [os.path.join(a, 'classes.jar')]
            libs = os.path.join(a, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
            for j in jars:
                if os.path.exists(j):
                    unzip_into(j, cache)
        open(stamp, 'w').write(names)
    return cache


# ---- resources ----

def fix_library_res(src, dst):
    """The GUIDE's steps that let aapt v1 link a library's resources."""
    macros = {}
    for d, _, files in os.walk(src):
        for f in files:
            if f.endswith('.xml') and os.path.basename(d).startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(d, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2)
    for d, _, files in os.walk(src):
        folder = os.path.basename(d)
        m = re.search(r'-v(\d+)(-|$)', folder)
        if m and int(m.group(1)) >= 30:
            continue
        for f in files:
            s = os.path.join(d, f)
            t = os.path.join(dst, os.path.relpath(s, src))
            os.makedirs(os.path.dirname(t), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(s, t)
                continue
            x = open(s, encoding='utf-8').read()
            x = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', x)
            x = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), x)
            if not folder.startswith('values'):
                x = x.replace('"@id/', '"@+id/')
            x = x.replace('<dimen name="m3_fab_corner_size">30%</dimen>',
                          '<item name="m3_fab_corner_size" type="dimen" format="fraction">30%</item>')
            x = re.sub(r'<attr format="dimension" name="android:translation([XYZ])"/>', r'<attr name="android:translation\1"/>', x)
            x = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', x)
            x = re.sub(r'\s*android:lStar="[^"]*"', '', x)
            x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
            open(t, 'w', encoding='utf-8').write(x)


def newest(paths):
    n = 0
    for p in paths:
        if os.path.isfile(p):
            n = max(n, os.path.getmtime(p))
        elif os.path.isdir(p):
            for d, ds, fs in os.walk(p):
                n = max(n, os.path.getmtime(d))
                for f in fs:
                    n = max(n, os.path.getmtime(os.path.join(d, f)))
    return n


# Framework attributes newer than aapt's framework (API 29) that library code reads from its styleables;
# the step above drops them from the resources, so they are put back into the generated R.
NEWER_ATTRS = {'ColorStateListItem': [('android_lStar', 0x01010647)]}


def restore_framework_attrs(path):
    src = open(path, encoding='utf-8').read()
    for name, extra in NEWER_ATTRS.items():
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % name, src)
        if not m:
            continue
        old = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        ids = sorted(old + [i for _, i in extra])
        body = ', '.join('0x%08x' % i for i in ids)
        src = src[:m.start()] + m.group(1) + '\n            ' + body + '\n        ' + m.group(3) + src[m.end():]
        src = re.sub(r'(public static final int %s_(\w+) = )(\d+);' % name,
                     lambda k: '%s%d;' % (k.group(1), ids.index(old[int(k.group(3))])), src)
        fields = ''.join('        public static final int %s_%s = %d;\n' % (name, n, ids.index(i)) for n, i in extra)
        src = src.replace(m.group(1), fields + '        ' + m.group(1).lstrip(), 1)
    open(path, 'w', encoding='utf-8').write(src)


def resources():
    fixed = os.path.join(T, 'aar-res')
    libs, packages = [], []
    for a in aars():
        res = os.path.join(a, 'res')
        man = os.path.join(a, 'AndroidManifest.xml')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        pkg = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read()).group(1)
        dst = os.path.join(fixed, os.path.basename(a))
        if not os.path.isdir(dst):
            fix_library_res(res, dst + '.tmp')
            os.rename(dst + '.tmp', dst)
        libs.append(dst)
        packages.append(pkg)
    gen = os.path.join(T, 'generated-sources/r')
    apk = os.path.join(T, 'resources.ap_')
    rclasses = os.path.join(T, 'r-classes')
    inputs = [MANIFEST, RES, ASSETS, os.path.abspath(__file__)] + libs
    if not (os.path.exists(apk) and os.path.isdir(rclasses) and os.path.getmtime(apk) >= newest(inputs)):
        shutil.rmtree(gen, ignore_errors=True)
        os.makedirs(gen)
        cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
               '-J', gen, '-F', apk + '.tmp']
        if os.path.isdir(RES):
            cmd += ['-S', RES]
        for lib in libs:
            cmd += ['-S', lib]
        if os.path.isdir(ASSETS):
            cmd += ['-A', ASSETS]
        # com.zentatix.lib.consent: the consent SDK carried in source reads its resources through its own R.
        cmd += ['--extra-packages', ':'.join(sorted(set(packages + ['com.zentatix.lib.consent'])))]
        r = subprocess.run(cmd, capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit('aapt failed')
        os.replace(apk + '.tmp', apk)
        for d, _, fs in os.walk(gen):
            for f in fs:
                if f == 'R.java':
                    restore_framework_attrs(os.path.join(d, f))
        shutil.rmtree(rclasses, ignore_errors=True)
        os.makedirs(rclasses)
        srcs = [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs if f.endswith('.java')]
        r = subprocess.run(['javac', '-nowarn', '--release', '17', '-d', rclasses] + srcs, capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit('javac of R failed')
    return apk, rclasses


def copy_tree(src, dst):
    for d, _, files in os.walk(src):
        t = os.path.join(dst, os.path.relpath(d, src))
        os.makedirs(t, exist_ok=True)
        for f in files:
            if f.startswith('.'):
                continue
            tf = os.path.join(t, f)
            if os.path.lexists(tf):
                os.remove(tf)
            os.link(os.path.join(d, f), tf)


def main():
    if sys.argv[1:] == ['kotlin-classes']:
        # kotlinc writes to target/kotlin-classes (see pom.xml); javac and the tests read target/classes
        copy_tree(os.path.join(T, 'kotlin-classes'), os.path.join(T, 'classes'))
        return
    shutil.rmtree(os.path.join(T, 'kotlin-classes'), ignore_errors=True)
    # target/classes is made anew below; javac's record of the classes it made last time would make it delete
    # the same names now made by kotlinc (a class that moved from Java to Kotlin)
    shutil.rmtree(os.path.join(T, 'maven-status'), ignore_errors=True)
    link_sources()
    lib = library_classes()
    apk, rclasses = resources()
    classes = os.path.join(T, 'classes')
    shutil.rmtree(classes, ignore_errors=True)
    copy_tree(lib, classes)
    copy_tree(rclasses, classes)
    cfg = os.path.join(classes, 'com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % apk)
        if os.path.isdir(ASSETS):
            f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_custom_package=com.brarivex.maafetmoi\n')


if __name__ == '__main__':
    main()
