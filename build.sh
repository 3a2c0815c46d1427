#!/usr/bin/env bash
# Builds the app and runs its tests: fetches the AARs, merges their classes into one jar,
# links the resources with aapt (R.java for the app and each library), then runs Maven.
# Arguments are handed to Maven (default: test).
set -euo pipefail
cd "$(dirname "$0")"

# a fresh copy, so that an AAR left from an older version in the pom is not linked too
rm -rf target/aars
mvn -q -B dependency:copy@aars

python3 - <<'EOF'
import os, re, shutil, subprocess, zipfile, glob

T = 'target'
work = os.path.join(T, 'aar')
shutil.rmtree(work, ignore_errors=True)
os.makedirs(work)
jars, res_dirs, packages = [], [], []
for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(work, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars.append(os.path.join(out, 'classes.jar'))
    jars += sorted(glob.glob(os.path.join(out, 'libs', '*.jar')))
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    if os.path.exists(os.path.join(out, 'R.txt')) and package not in packages:
        packages.append(package)
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)

# one jar of every library class (Kotlin sees nested classes only in a jar)
seen = set()
with zipfile.ZipFile(os.path.join(T, 'android-libs.jar'), 'w', zipfile.ZIP_DEFLATED) as merged:
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.infolist():
                # META-INF/*.kotlin_module stays: Kotlin finds the libraries' top-level functions through it
                if entry.is_dir() or entry.filename in seen or (entry.filename.startswith('META-INF/')
                                                               and not entry.filename.endswith('.kotlin_module')):
                    continue
                seen.add(entry.filename)
                merged.writestr(entry, z.read(entry))

# Debian's aapt 1 (API 29) needs these changes to the libraries' resources
for res in res_dirs:
    for folder in os.listdir(res):
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
            continue
        for f in glob.glob(os.path.join(res, folder, '*.xml')):
            text = open(f, encoding='utf-8').read()
            new = text
            if folder.startswith('values'):
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
                new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
                new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
                new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                             r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            elif folder.startswith('layout'):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(f, 'w', encoding='utf-8').write(new)

gen = os.path.join(T, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
for res in res_dirs:
    cmd += ['-S', res]
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen,
        '-F', os.path.join(T, 'app.ap_'), '--extra-packages', ':'.join(packages)]
subprocess.run(cmd, check=True)

# library code reads ColorStateListItem_android_lStar, which API 29 lacks
for r in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
    text = open(r, encoding='utf-8').read()
    m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\w+);', text)
    if m and 'ColorStateListItem_android_lStar' not in text:
        text = text.replace(m.group(0), m.group(0) +
                            '\n        public static int ColorStateListItem_android_lStar = %s;' % m.group(2))
        open(r, 'w', encoding='utf-8').write(text)
EOF

if [ $# -eq 0 ]; then set -- test; fi
mvn -B "$@"
