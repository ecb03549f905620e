#!/usr/bin/env python3
"""Build step (called by pom.xml in the compile phase, after kotlinc and before javac): runs Hilt's processor.

The app injects through the decompiled Hilt bases (HiltApplicationBase, SplashActivityBase, HiltBaseFragment, ...),
which cast their generated component to the app's injector interfaces. What Hilt generates for them (the components,
their Dagger implementation, the members injectors and factories the first commit lacks) is made here, as the
Android Gradle plugin's Hilt set-up does:

- the roots are the Kotlin classes kotlinc just wrote that carry a Hilt or Dagger annotation (given to javac by name)
  and the Java sources that carry one;
- the classes javac made of the last build's generated sources are removed first;
- javac runs Hilt's processor on them only (-proc:only) and writes Java sources to target/generated-sources/hilt,
  which javac then compiles with the rest;
- a generated file that the first commit already holds (its factories) is dropped, and so are the Hilt_X bases:
  the classes extend the decompiled bases instead.
Errors come out in Maven's form, with the file where there is one.
"""
import glob, os, re, struct, subprocess, sys

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
T = os.path.join(ROOT, "target")
CLASSES = os.path.join(T, "classes")
OUT = os.path.join(T, "generated-sources", "hilt")
SOURCE_ROOTS = [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs/pablo/java"),
                os.path.join(T, "generated-sources/r")]
# A Dagger module only joins Hilt's graph with @InstallIn; plain ones belong to the SDK's own components.
ANNOTATIONS = ("HiltAndroidApp", "AndroidEntryPoint", "InstallIn", "EntryPoint", "HiltViewModel", "HiltWorker")
DESCRIPTORS = [b"Ldagger/hilt/android/HiltAndroidApp;", b"Ldagger/hilt/android/AndroidEntryPoint;",
               b"Ldagger/hilt/InstallIn;", b"Ldagger/hilt/EntryPoint;",
               b"Ldagger/hilt/android/lifecycle/HiltViewModel;", b"Landroidx/hilt/work/HiltWorker;"]
OPTIONS = ["-Adagger.hilt.android.internal.disableAndroidSuperclassValidation=true", "-Adagger.fastInit=enabled"]
JAVA_ROOT = re.compile(r"^\s*@(?:[\w.]+\.)?(%s)\b" % "|".join(ANNOTATIONS), re.M)


def utf8_constants(data):
    """The CONSTANT_Utf8 entries of a class file."""
    count = struct.unpack(">H", data[8:10])[0]
    i, n, out = 10, 1, []
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            out.append(data[i + 3:i + 3 + length])
            i += 3 + length
        else:
            i += 1 + sizes[tag]
        n += 2 if tag in (5, 6) else 1
    return out


def kotlin_roots():
    """Kotlin classes with a Hilt or Dagger annotation whose source file is still in a source root."""
    roots = []
    for path in glob.glob(os.path.join(CLASSES, "**", "*.class"), recursive=True):
        rel = os.path.relpath(path, CLASSES)[:-len(".class")]
        if re.search(r"\$\d", rel):
            continue
        with open(path, "rb") as f:
            data = f.read()
        if b"Lkotlin/Metadata;" not in data or not any(d in data for d in DESCRIPTORS):
            continue
        constants = utf8_constants(data)
        if not any(d[1:-1] == c or d == c for d in DESCRIPTORS for c in constants):
            continue
        package = os.path.dirname(rel)
        sources = [c.decode("utf-8", "replace") for c in constants if c.endswith(b".kt")]
        if not any(os.path.isfile(os.path.join(r, package, s)) for r in SOURCE_ROOTS for s in sources):
            continue  # left over from a file that went back to pending
        roots.append(rel.replace("/", ".").replace("$", "."))
    return sorted(roots)


def java_roots():
    roots = []
    for path in glob.glob(os.path.join(ROOT, "src/main/java", "**", "*.java"), recursive=True):
        with open(path, encoding="utf-8", errors="replace") as f:
            if JAVA_ROOT.search(f.read()):
                roots.append(path)
    return sorted(roots)


def class_path():
    with open(os.path.join(T, "hilt", "classpath.txt")) as f:
        entries = [e for e in f.read().strip().split(os.pathsep) if e and not e.endswith(".aar")]
    return os.pathsep.join([CLASSES] + entries)


def main():
    kotlin, java = kotlin_roots(), java_roots()
    # What the last build generated, and javac's classes of it, go first: the processor takes a type it
    # finds on the class path for one generated before and would not write it again.
    for f in glob.glob(os.path.join(OUT, "**", "*.java"), recursive=True):
        stem = os.path.join(CLASSES, os.path.relpath(f, OUT)[:-len(".java")])
        for c in glob.glob(glob.escape(stem) + ".class") + glob.glob(glob.escape(stem) + "$*.class"):
            os.remove(c)
        os.remove(f)
    os.makedirs(OUT, exist_ok=True)
    processor_path = os.pathsep.join(sorted(glob.glob(os.path.join(T, "hilt", "processor", "*.jar"))))
    args = ["-proc:only", "-implicit:none", "-nowarn", "-Xmaxerrs", "10000", "--release", "17", "-encoding", "UTF-8",
            "-processorpath", processor_path, "-classpath", class_path(),
            "-sourcepath", os.pathsep.join(r for r in SOURCE_ROOTS if os.path.isdir(r)), "-s", OUT,
            "-d", os.path.join(T, "hilt", "unused")] + OPTIONS + java + kotlin
    with open(os.path.join(T, "hilt", "args.txt"), "w") as f:
        f.write("\n".join('"%s"' % a.replace("\\", "\\\\") for a in args))
    r = subprocess.run(["javac", "@" + os.path.join(T, "hilt", "args.txt")], capture_output=True, text=True)
    failed = False
    for line in (r.stdout + r.stderr).splitlines():
        m = re.match(r"^(/\S+\.java):(\d+): error: (.*)$", line)
        if m:
            print("[ERROR] %s:[%s] %s" % m.groups()); failed = True
        elif line.startswith("error: "):
            print("[ERROR] " + line[len("error: "):]); failed = True
        elif line.strip() and not re.match(r"^(/\S+\.java:\d+: )?(warning|Note): ", line):
            print("[hilt] " + line)
    if failed or r.returncode != 0:
        sys.exit(1)
    kept = 0
    for path in glob.glob(os.path.join(OUT, "**", "*.java"), recursive=True):
        rel = os.path.relpath(path, OUT)
        if os.path.basename(rel).startswith("Hilt_") or any(os.path.isfile(os.path.join(r, rel)) for r in SOURCE_ROOTS):
            os.remove(path)
        else:
            kept += 1
    print("[hilt] %d Kotlin and %d Java roots, %d generated sources" % (len(kotlin), len(java), kept))


if __name__ == "__main__":
    main()
