#!/usr/bin/env python3
"""Compiles the app's and the AARs' resources with Debian's aapt (run by Maven in generate-sources).

Unpacks target/aars/*.aar (classes into target/classes), pins every resource that the R files in
src/main/java name to the id they give it, writes target/app.apk, an R class for each library
package and Robolectric's test_config.properties."""
import glob, os, re, shutil, subprocess, zipfile

T = os.path.abspath('target')
FW = '/usr/share/android-framework-res/framework-res.apk'
OWN = {'com.telmevex.app': 'com/telmevex/app', 'androidx.recyclerview': 'androidx/recyclerview',
       'androidx.lifecycle.runtime': 'androidx/lifecycle/runtime'}
# Type ids that the R files in the sources use; other types get free ones.
FIXED = {'attr': 4, 'color': 6, 'dimen': 7, 'drawable': 8, 'id': 11, 'integer': 12, 'layout': 14,
         'mipmap': 16, 'string': 19, 'style': 20, 'xml': 23}


def unpack():
    libs = []
    for aar in sorted(glob.glob(T + '/aars/*.aar')):
        d = T + '/aar/' + os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        for jar in [d + '/classes.jar'] + glob.glob(d + '/libs/*.jar'):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as j:
                    j.extractall(T + '/classes', [n for n in j.namelist() if 'module-info' not in n])
        for f in glob.glob(d + '/res/values*/*.xml'):
            s = open(f, encoding='utf-8').read()
            s = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', s)
            open(f, 'w', encoding='utf-8').write(re.sub(r'<attr name="android:lStar"\s*/>', '', s))
        pkg = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read()).group(1)
        libs.append((d, pkg))
    return libs


def aapt(libs, apk, *extra):
    res = [a for p in ['src/main/res', T + '/pub/res'] + [d + '/res' for d, _ in libs] if os.path.isdir(p)
           for a in ('-S', p)]
    subprocess.run(['aapt', 'package', '-f', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                    '-I', FW, '-F', apk, *res, *extra], check=True)


def fields(text):
    """type -> {field: int or [int]} from R.java text."""
    out, cls = {}, None
    for m in re.finditer(r'class (\w+) \{|int(\[\])? (\w+) ?= ?(\{[^}]*\}|\w+);', text):
        if m.group(1):
            cls = out.setdefault(m.group(1), {})
        else:
            nums = [int(n, 0) for n in re.findall(r'0x[0-9a-fA-F]+|\d+', m.group(4))]
            cls[m.group(3)] = nums if m.group(2) else nums[0]
    return out


def pins(libs):
    shutil.rmtree(T + '/pub', ignore_errors=True)
    aapt(libs, T + '/probe.apk')
    dump = subprocess.run(['aapt', 'dump', 'resources', T + '/probe.apk'], capture_output=True, text=True).stdout
    names = {}
    for t, n in re.findall(r'spec resource 0x\w+ [\w.]+:(\w+)/(\S+?):', dump):
        names.setdefault(t, {})[re.sub(r'[.:-]', '_', n)] = n
    lines, typed = [], set()
    for path in OWN.values():
        for t, fs in fields(open(f'src/main/java/{path}/R.java').read()).items():
            for f, v in fs.items():
                if f in names.get(t, {}):
                    lines.append(f'<public type="{t}" name="{names[t][f]}" id="0x{v:08x}"/>')
                    if t == 'id':
                        lines.append(f'<item type="id" name="{names[t][f]}"/>')
                    typed.add(t)
    free = iter(i for i in range(2, 64) if i not in FIXED.values())
    for t in sorted(set(names) - typed):
        n = next(iter(names[t].values()))
        lines.append(f'<public type="{t}" name="{n}" id="0x7f{FIXED.get(t) or next(free):02x}0000"/>')
    os.makedirs(T + '/pub/res/values', exist_ok=True)
    open(T + '/pub/res/values/public.xml', 'w').write('<resources>\n' + '\n'.join(lines) + '\n</resources>\n')


def write_r(libs):
    os.makedirs(T + '/rfull', exist_ok=True)
    aapt(libs, T + '/app.apk', '-J', T + '/rfull')
    full = fields(open(T + '/rfull/R.java').read())
    want = {}
    for d, pkg in libs:
        if pkg not in OWN and os.path.exists(d + '/R.txt'):
            for t, f in re.findall(r'^int(?:\[\])? (\w+) (\w+) ', open(d + '/R.txt').read(), re.M):
                want.setdefault(pkg, {}).setdefault(t, set()).add(f)
    for pkg, types in want.items():
        body = []
        for t, fs in sorted(types.items()):
            body.append(f'  public static final class {t} {{')
            for f in sorted(fs):
                v = full.get(t, {}).get(f, full.get(t, {}).get(f.replace('_android_', '_')))
                if isinstance(v, list):
                    body.append(f'    public static int[] {f} = {{{", ".join(map(str, v))}}};')
                elif v is not None:
                    body.append(f'    public static int {f} = {v};')
            body.append('  }')
        out = f'{T}/generated-sources/r/{pkg.replace(".", "/")}'
        os.makedirs(out, exist_ok=True)
        open(out + '/R.java', 'w').write(f'package {pkg};\n\npublic final class R {{\n' + '\n'.join(body) + '\n}\n')
    cfg = T + '/test-classes/com/android/tools'
    os.makedirs(cfg, exist_ok=True)
    open(cfg + '/test_config.properties', 'w').write(
        f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\nandroid_resource_apk={T}/app.apk\n')


libs = unpack()
pins(libs)
write_r(libs)
