#!/usr/bin/env python3
"""Android steps of the Maven build, run at generate-sources (see pom.xml).

1. Unpacks the AARs that copy-dependencies put in target/aars/{main,test}: their classes.jar and
   libs/*.jar go into target/classes (test AARs into target/test-classes), their res into
   target/aars/res with the three rewrites Debian's aapt 1 needs.
2. Pins every resource that src/main/res defines to the id the committed R.java gives it
   (target/pins/values/public.xml), so R.java stays the app's one R.
3. Links the resources with aapt into target/earnmoney.ap_, checks that R.java's ids came out
   unchanged, and writes the libraries' R classes into target/generated-sources/r.
4. Writes com/android/tools/test_config.properties for Robolectric.
Usage: resources.py <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
RES = os.path.join(ROOT, "src", "main", "res")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
R_JAVA = os.path.join(ROOT, "src", "main", "java", "com", "ixleren", "earnmoney", "R.java")
FRAMEWORK = sys.argv[1]


def unpack(kind, classes_dir, skip=()):
    """Unpacks each AAR of target/aars/<kind> but those named in skip; returns [(name, folder)]."""
    found = []
    folder = os.path.join(AARS, kind)
    if not os.path.isdir(folder):
        return found
    os.makedirs(classes_dir, exist_ok=True)
    for aar in sorted(os.listdir(folder)):
        if not aar.endswith(".aar") or aar[:-4] in skip:
            continue
        name = aar[:-4]
        out = os.path.join(AARS, "x", name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(folder, aar)) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if not entry.startswith("META-INF/") or entry.startswith("META-INF/services/"):
                                z.extract(entry, classes_dir)
        found.append((name, out))
    return found


def fix_res(name, folder):
    """Copies an AAR's res with aapt 1's three rewrites; returns the copy or None."""
    src = os.path.join(folder, "res")
    if not os.path.isdir(src):
        return None
    dst = os.path.join(AARS, "res", name)
    if os.path.isdir(dst):
        return dst
    shutil.copytree(src, dst)
    for base, _, files in os.walk(dst):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(base, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
            new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            if os.path.basename(base).startswith("layout"):
                new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
    return dst


def r_java_ids():
    """{(type, name): id} from the committed R.java."""
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-f]+);", line)
        if m:
            ids[(kind, m.group(1))] = int(m.group(2), 16)
    return ids


def defined_resources():
    """(type, R name) of each resource src/main/res defines, and the real name of each style."""
    defined, real = set(), {}
    for folder in os.listdir(RES):
        kind = folder.split("-")[0]
        for f in os.listdir(os.path.join(RES, folder)):
            path = os.path.join(RES, folder, f)
            if kind != "values":
                defined.add((kind, f.split(".")[0]))
                continue
            text = open(path, encoding="utf-8").read()
            for tag, name in re.findall(r"<(string|color|style|dimen|integer|bool|array|string-array)\s+name=\"([^\"]+)\"", text):
                kind2 = {"string-array": "array"}.get(tag, tag)
                key = (kind2, name.replace(".", "_"))
                defined.add(key)
                real[key] = name
    return defined, real


def write_pins(ids):
    defined, real = defined_resources()
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name), value in sorted(ids.items(), key=lambda e: e[1]):
        if kind == "id":
            lines.append('    <item type="id" name="%s"/>' % name)
        elif (kind, name) not in defined:
            continue
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, real.get((kind, name), name), value))
    lines.append("</resources>")
    pins = os.path.join(TARGET, "pins", "values")
    os.makedirs(pins, exist_ok=True)
    open(os.path.join(pins, "public.xml"), "w").write("\n".join(lines) + "\n")
    return {k for k in ids if k[0] == "id" or k in defined}


def read_symbols(path):
    """{(type, name): value text} of an R.txt."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(libs, app_symbols):
    out_root = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(out_root, ignore_errors=True)
    done = set()
    for name, folder in libs:
        r_txt = os.path.join(folder, "R.txt")
        manifest = os.path.join(folder, "AndroidManifest.xml")
        if not os.path.isfile(r_txt) or not os.path.isfile(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        if package in done or package == "com.ixleren.earnmoney":
            continue
        done.add(package)
        by_type = {}
        for (kind, sym), (jtype, value) in read_symbols(r_txt).items():
            jtype, value = app_symbols.get((kind, sym), (jtype, value))
            by_type.setdefault(kind, []).append((sym, jtype, value))
        if not by_type:
            continue
        src = ["package %s;" % package, "", "public final class R {"]
        for kind in sorted(by_type):
            src.append("    public static final class %s {" % kind)
            for sym, jtype, value in sorted(by_type[kind]):
                if jtype == "int[]":
                    src.append("        public static final int[] %s = %s;" % (sym, value))
                else:
                    src.append("        public static final int %s = %s;" % (sym, value))
            src.append("    }")
        src.append("}")
        path = os.path.join(out_root, *package.split("."))
        os.makedirs(path, exist_ok=True)
        open(os.path.join(path, "R.java"), "w").write("\n".join(src) + "\n")


def main():
    libs = unpack("main", os.path.join(TARGET, "classes"))
    unpack("test", os.path.join(TARGET, "test-classes"), {name for name, _ in libs})
    ids = r_java_ids()
    pinned = write_pins(ids)
    lib_res = [fix_res(n, f) for n, f in sorted(libs, key=lambda e: not e[0].startswith("material"))]
    symbols_dir = os.path.join(TARGET, "r-symbols")
    throwaway = os.path.join(TARGET, "r-throwaway")
    os.makedirs(symbols_dir, exist_ok=True)
    os.makedirs(throwaway, exist_ok=True)
    os.makedirs(os.path.join(TARGET, "assets"), exist_ok=True)
    apk = os.path.join(TARGET, "earnmoney.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", RES, "-S", os.path.join(TARGET, "pins")]
    for folder in lib_res:
        if folder:
            cmd += ["-S", folder]
    cmd += ["-A", os.path.join(TARGET, "assets"), "-J", throwaway, "--custom-package", "aapt.throwaway",
            "--output-text-symbols", symbols_dir, "-F", apk]
    subprocess.run(cmd, check=True)
    app_symbols = read_symbols(os.path.join(symbols_dir, "R.txt"))
    wrong = []
    for key in sorted(pinned):
        got = app_symbols.get(key)
        if got is None or int(got[1], 16) != ids[key]:
            wrong.append("%s/%s: R.java 0x%08x, aapt %s" % (key[0], key[1], ids[key], got and got[1]))
    if wrong:
        sys.exit("resources.py: ids differ from R.java:\n  " + "\n  ".join(wrong))
    write_library_r(libs, app_symbols)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_assets=%s\n" % os.path.join(TARGET, "assets"))
        f.write("android_custom_package=com.ixleren.earnmoney\n")


if __name__ == "__main__":
    main()
