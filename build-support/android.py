#!/usr/bin/env python3
"""Prepares the Android side of the Maven build; pom.xml runs it in generate-sources.

Maven puts no AAR on a class path, and the androidx POMs name AARs as jars, so the libraries of
build-support/android-deps.txt are copied with a throw-away POM that takes no transitive
dependencies, and their classes are unpacked into target/classes (test ones into
target/test-classes). aapt then makes the R classes of this library and of every AAR package from
src/main/res and the AARs' res, and Robolectric's test_config.properties points at its apk.
"""
import pathlib, re, subprocess, sys, zipfile

root = pathlib.Path(sys.argv[1])
target, framework = root / 'target', '/usr/share/android-framework-res/framework-res.apk'
work, manifest = target / 'android', root / 'src/main/AndroidManifest.xml'
package = re.search(r'package="([^"]+)"', manifest.read_text())[1]
deps = []
for line in (root / 'build-support/android-deps.txt').read_text().splitlines():
    if line.strip() and not line.startswith('#'):
        scope, kind, group, version, *names = line.split()
        deps += [(scope, kind, group, name, version) for name in names]

libs = work / 'libs'
if not libs.is_dir():
    work.mkdir(parents=True, exist_ok=True)
    (work / 'pom.xml').write_text(
        '<project><modelVersion>4.0.0</modelVersion><groupId>android</groupId><artifactId>libs</artifactId>'
        '<version>0</version><dependencies>' + ''.join(
            f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
            f'<type>{k}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
            '</exclusion></exclusions></dependency>' for _, k, g, a, v in deps) + '</dependencies></project>')
    subprocess.run(['mvn', '-q', '-B', '-f', str(work / 'pom.xml'),
                    'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies',
                    f'-DoutputDirectory={libs}', '-Dmdep.prependGroupId=true'], check=True)

def unpack(jar, into):
    for entry in jar.infolist():
        if entry.is_dir() or entry.filename.startswith('META-INF/MANIFEST'):
            continue
        data = jar.read(entry)
        if entry.filename.endswith('.class') and data[6:8] == b'\0\x33':
            data = data[:6] + b'\0\x32' + data[8:]  # Java 7 classes without stack maps (card.io): old verifier
        out = into / entry.filename
        out.parent.mkdir(parents=True, exist_ok=True)
        out.write_bytes(data)

packages, res_dirs = [], []
for scope, kind, group, name, version in deps:
    into = target / ('classes' if scope == 'main' else 'test-classes')
    with zipfile.ZipFile(libs / f'{group}.{name}-{version}.{kind}') as lib:
        if kind == 'jar':
            unpack(lib, into)
            continue
        for jar in [n for n in lib.namelist() if n == 'classes.jar' or re.match(r'libs/.*\.jar$', n)]:
            (work / 'jar').write_bytes(lib.read(jar))
            with zipfile.ZipFile(work / 'jar') as inner:
                unpack(inner, into)
        packages.append(re.search(r'package="([^"]+)"', lib.read('AndroidManifest.xml').decode())[1])
        res = [n for n in lib.namelist() if n.startswith('res/') and not n.endswith('/')]
        if res:
            res_dirs.append((lib.filename, res))

# Debian's framework-res is Android 10: attributes it lacks are dropped from the AARs' resources,
# and the <id/> tag that newer tools write becomes the <item type="id"/> that aapt reads.
known = set(re.findall(r'spec resource 0x\w+ android:attr/(\w+)', subprocess.run(
    ['aapt', 'dump', 'resources', framework], capture_output=True, text=True, check=True).stdout))
drop = lambda m: m[0] if m[1] in known else ''
args = ['-S', str(root / 'src/main/res')]
for i, (path, names) in enumerate(res_dirs):
    copy = work / 'res' / str(i)
    with zipfile.ZipFile(path) as lib:
        for n in names:
            data, out = lib.read(n), copy / n[4:]
            if n.endswith('.xml'):
                text = re.sub(r'<attr name="android:(\w+)"\s*/>', drop, data.decode())
                text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', drop, text)
                text = re.sub(r'\sandroid:(\w+)="[^"]*"', drop, text)
                data = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text).encode()
            out.parent.mkdir(parents=True, exist_ok=True)
            out.write_bytes(data)
    args += ['-S', str(copy)]
generated = target / 'generated-sources/r'
generated.mkdir(parents=True, exist_ok=True)
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M', str(manifest),
                '-I', framework, '-J', str(generated), '-F', str(work / 'resources.ap_'), *args,
                '--extra-packages', ':'.join(sorted(set(packages) - {package}))], check=True)
config = target / 'test-classes/com/android/tools/test_config.properties'
config.parent.mkdir(parents=True, exist_ok=True)
config.write_text(f'android_merged_manifest={manifest}\nandroid_resource_apk={work / "resources.ap_"}\n'
                  f'android_custom_package={package}\n')
