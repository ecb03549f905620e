#!/usr/bin/env python3
"""Build step (called by pom.xml at generate-sources): does for Maven what the Android Gradle plugin does.

- unpacks the classes of every AAR that copy-dependencies put in target/aar/{main,test} into target/classes or
  target/test-classes, so that kotlinc, javac and surefire see them;
- merges src/main/res with every AAR's res into one folder that Debian's aapt (API 29 framework) can read;
- runs aapt: the app's R, the compiled resources Robolectric loads, and one R class per library;
- writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
T = os.path.join(ROOT, "target")
APP_PACKAGE = "com.talvario.gemini.dashcam"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"
MAX_API = 29
# Attributes newer than the framework that aapt knows, with their real ids (android-all 35).
NEW_ANDROID_ATTRS = {"lStar": 0x01010647}
# Packages whose R the code names for the app's own resources (one module here): each gets a copy of the app's R.
APP_R_ALIASES = ("com.talvario.sdk.cms", "res", "app.sensing")


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with z.open(name) as jar_data, open(os.path.join(T, "tmp.jar"), "wb") as out:
                    shutil.copyfileobj(jar_data, out)
                with zipfile.ZipFile(os.path.join(T, "tmp.jar")) as jar:
                    for entry in jar.namelist():
                        if entry.endswith("/") or entry.endswith("module-info.class"):
                            continue
                        target = os.path.join(dest, entry)
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        with jar.open(entry) as src, open(target, "wb") as out:
                            shutil.copyfileobj(src, out)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", out))


class Merger:
    def __init__(self, known_android_attrs):
        self.known = known_android_attrs
        self.values = {}      # folder -> {(kind, name): element}
        self.attrs = {}       # attr name -> defining element (with format or children)
        self.attr_names = set()
        self.files = {}       # folder/file -> (source path)
        self.macros = {}
        self.ids = set()
        self.navigation = set()  # aapt 1 has no navigation type: graphs go in as xml, R names them under navigation

    def folder_ok(self, folder):
        return all(not (re.fullmatch(r"v\d+", q) and int(q[1:]) > MAX_API) for q in folder.split("-")[1:])

    def inline(self, text):
        if text and "@macro/" in text:
            for _ in range(5):
                text = re.sub(r"@macro/(\w+)", lambda m: self.macros.get(m.group(1), m.group(0)), text)
        return text

    def add_res(self, res_dir, app=False):
        self.app = app
        if not os.path.isdir(res_dir):
            return
        for folder in sorted(os.listdir(res_dir)):
            if not self.folder_ok(folder):
                continue
            path = os.path.join(res_dir, folder)
            for f in sorted(os.listdir(path)):
                src = os.path.join(path, f)
                if folder.split("-")[0] == "values":
                    self.add_values(folder, src)
                elif folder.split("-")[0] == "navigation":
                    self.navigation.add(os.path.splitext(f)[0])
                    self.files["xml" + folder[len("navigation"):] + "/" + f] = src
                else:
                    self.files[folder + "/" + f] = src

    def add_values(self, folder, src):
        root = ET.parse(src).getroot()
        table = self.values.setdefault(folder, {})
        for el in list(root):
            if not isinstance(el.tag, str):
                continue
            tag = el.tag
            name = el.get("name")
            if tag == "macro":
                self.macros[name] = (el.text or "").strip()
                continue
            if tag == "public" and self.app:
                table[("public", el.get("type") + "/" + name)] = el
                continue
            if tag in ("public", "overlayable", "staging-public-group", "staging-public-group-final", "java-symbol",
                       "eat-comment", "skip", "add-resource"):
                continue
            if tag == "id":
                el = ET.Element("item", {"type": "id", "name": name})
                tag = "item"
            if tag == "dimen" and (el.text or "").strip().endswith("%"):
                el.tag = "item"
                el.set("type", "dimen")
                el.set("format", "fraction")
            if tag == "attr":
                self.note_attr(el)
                continue
            if tag == "declare-styleable":
                seen, children = set(), []
                for a in el:
                    if a.tag != "attr" or a.get("name") in seen:
                        continue
                    seen.add(a.get("name"))
                    n = a.get("name")
                    if n.startswith("android:"):
                        if n[8:] not in self.known:
                            continue
                        children.append(ET.Element("attr", {"name": n}))
                    else:
                        self.note_attr(a)
                        children.append(ET.Element("attr", {"name": n}))
                el = ET.Element("declare-styleable", {"name": name})
                el.extend(children)
            kind = el.get("type") if tag == "item" else tag
            if kind in ("string-array", "integer-array"):
                kind = "array"
            table[(kind, name)] = el

    def note_attr(self, el):
        name = el.get("name")
        if name.startswith("android:"):
            return
        if (el.get("format") is not None or len(el) > 0) and name not in self.attrs:
            self.attrs[name] = el
        self.attr_names.add(name)

    def fix_xml_text(self, data):
        data = self.inline(data)
        for m in re.finditer(r"@\+?id/([\w.]+)", data):
            self.ids.add(m.group(1))

        def drop(m):
            return "" if m.group(1) not in self.known else m.group(0)
        data = re.sub(r'\s+android:(\w+)="[^"]*"', drop, data)
        data = data.replace("@+id/", "@id/").replace("@navigation/", "@xml/")
        return data

    def write(self, out):
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        for rel, src in self.files.items():
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            if src.endswith(".xml"):
                with open(src, encoding="utf-8") as f:
                    data = f.read()
                with open(dest, "w", encoding="utf-8") as f:
                    f.write(self.fix_xml_text(data))
            else:
                shutil.copyfile(src, dest)
        for folder, table in self.values.items():
            root = ET.Element("resources")
            if folder == "values":
                root.extend(self.attrs.values())
                root.extend(ET.Element("attr", {"name": n}) for n in sorted(self.attr_names - set(self.attrs)))
                for i in sorted(self.ids):
                    if ("id", i) not in table:
                        root.append(ET.Element("item", {"type": "id", "name": i}))
            for el in table.values():
                root.append(el)
            for el in root.iter():
                if el.text:
                    el.text = self.inline(el.text)
            os.makedirs(os.path.join(out, folder), exist_ok=True)
            data = ET.tostring(root, encoding="unicode")
            data = self.fix_xml_text(data)
            with open(os.path.join(out, folder, "values.xml"), "w", encoding="utf-8") as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n' + data)


def read_r_txt(path):
    symbols = []
    if os.path.exists(path):
        for line in open(path):
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols.append(parts)
    return symbols


def styleable_arrays(app_symbols):
    """R.txt lists each styleable's array, then its members in order."""
    arrays, indices, members, last = {}, {}, {}, None
    for kind, rtype, name, value in app_symbols:
        if rtype != "styleable":
            continue
        if kind == "int[]":
            arrays[name] = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", value)]
            members[name], last = [], name
        else:
            indices[name] = int(value)
            members[last].append(name)
    return arrays, indices, members


def add_new_android_attrs(arrays, indices, members, wanted):
    """Puts attributes that aapt's framework lacks back into the styleables that name them, re-sorting indices."""
    for styleable, old in list(arrays.items()):
        extra = {f"{styleable}_android_{a}": i for a, i in NEW_ANDROID_ATTRS.items() if f"{styleable}_android_{a}" in wanted}
        if not extra:
            continue
        ids = {m: old[indices[m]] for m in members[styleable]}
        ids.update(extra)
        new = sorted(old + list(extra.values()))
        arrays[styleable] = new
        for m, attr_id in ids.items():
            indices[m] = new.index(attr_id)


def write_r(package, symbols, final, path):
    by_type = {}
    for kind, rtype, name, value in symbols:
        by_type.setdefault(rtype, []).append((kind, name, value))
    mod = "public static final" if final else "public static"
    lines = [f"package {package};", "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append(f"  public static final class {rtype} {{")
        for kind, name, value in by_type[rtype]:
            lines.append(f"    {mod} {kind} {name} = {value};")
        lines.append("  }")
    lines.append("}")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    aar_dirs = {"main": os.path.join(T, "aar", "main"), "test": os.path.join(T, "aar", "test")}
    main_aars = sorted(glob.glob(os.path.join(aar_dirs["main"], "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(aar_dirs["test"], "*.aar"))) if os.path.basename(a) not in main_names]
    # The stamp names the AARs unpacked, so that a library added to the pom is unpacked too.
    stamp = os.path.join(T, "aar", "unpacked.stamp")
    unpacked_names = "\n".join(os.path.basename(a) for a in main_aars + test_aars)
    if not os.path.exists(stamp) or open(stamp).read() != unpacked_names:
        for aar in main_aars:
            unpack_classes(aar, os.path.join(T, "classes"))
        for aar in test_aars:
            unpack_classes(aar, os.path.join(T, "test-classes"))
        with open(stamp, "w") as f:
            f.write(unpacked_names)

    merger = Merger(framework_attrs())
    libs = []
    unpacked = os.path.join(T, "aar", "unpacked")
    assets = os.path.join(T, "merged-assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for aar in main_aars:
        d = os.path.join(unpacked, os.path.basename(aar)[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(aar) as z:
                z.extractall(d, [n for n in z.namelist() if n.startswith(("res/", "assets/")) or n in ("R.txt", "AndroidManifest.xml")])
        merger.add_res(os.path.join(d, "res"))
        if os.path.isdir(os.path.join(d, "assets")):
            shutil.copytree(os.path.join(d, "assets"), assets, dirs_exist_ok=True)
        package = ET.parse(os.path.join(d, "AndroidManifest.xml")).getroot().get("package")
        symbols = read_r_txt(os.path.join(d, "R.txt"))
        if symbols and package:
            libs.append((package, symbols))
    merger.add_res(os.path.join(ROOT, "src", "main", "res"), app=True)
    if os.path.isdir(os.path.join(ROOT, "src", "main", "assets")):
        shutil.copytree(os.path.join(ROOT, "src", "main", "assets"), assets, dirs_exist_ok=True)
    merged = os.path.join(T, "merged-res")
    merger.write(merged)

    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    ap = os.path.join(T, "resources.ap_")
    subprocess.run(["aapt", "package", "-f", "-m", "--no-version-vectors", "--auto-add-overlay",
                    "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-S", merged, "-A", assets,
                    "-I", FRAMEWORK, "-J", gen, "-F", ap, "--custom-package", APP_PACKAGE,
                    "--output-text-symbols", T], check=True)

    app_symbols = read_r_txt(os.path.join(T, "R.txt"))
    app_symbols += [(k, "navigation", n, v) for k, t, n, v in app_symbols if t == "xml" and n in merger.navigation]
    final_ids = {(t, n): (k, v) for k, t, n, v in app_symbols}
    arrays, indices, members = styleable_arrays(app_symbols)
    wanted = {n for _, syms in libs for k, t, n, v in syms if t == "styleable"}
    add_new_android_attrs(arrays, indices, members, wanted)

    def current(kind, rtype, name):
        if rtype == "styleable":
            if kind == "int[]" and name in arrays:
                return "{ " + ", ".join(f"0x{x:08x}" for x in arrays[name]) + " }"
            if kind == "int" and name in indices:
                return str(indices[name])
            return None
        found = final_ids.get((rtype, name))
        return found[1] if found else None

    app_r = [(k, t, n, current(k, t, n) or v) for k, t, n, v in app_symbols]
    write_r(APP_PACKAGE, app_r, True, os.path.join(gen, *APP_PACKAGE.split("."), "R.java"))
    for package in APP_R_ALIASES:
        write_r(package, app_r, False, os.path.join(gen, *package.split("."), "R.java"))
    done = {APP_PACKAGE, *APP_R_ALIASES}
    for package, symbols in libs:
        if package in done:
            continue
        done.add(package)
        resolved = []
        for k, t, n, v in symbols:
            value = current(k, t, n)
            if value is not None:
                resolved.append((k, t, n, value))
        write_r(package, resolved, False, os.path.join(gen, *package.split("."), "R.java"))

    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n"
                f"android_resource_apk={ap}\nandroid_merged_assets={assets}\n"
                f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
