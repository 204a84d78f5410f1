#!/usr/bin/env python3
"""Android steps of the Maven build, run from the project root at generate-sources.

1. Puts the classes of the AARs that maven-dependency-plugin copied to target/aars (and
   target/test-aars) into target/classes (target/test-classes).
2. Compiles src/main/res with the AARs' resources by Debian's aapt v1 into target/resources.ap_,
   after clearing what aapt v1 can't read in the libraries' resources.
3. Writes an R class for each library (except the committed ones) into
   target/generated-sources/r, with the names of its own R.txt and the ids of the merged apk.
4. Writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

TARGET = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.ralravex.wallcraft"
COMMITTED_R = {APP_PACKAGE, "androidx.recyclerview"}


def ensure_aapt():
    if shutil.which("aapt") and os.path.exists(FRAMEWORK):
        return
    env = dict(os.environ, DEBIAN_FRONTEND="noninteractive")
    subprocess.run(["apt-get", "update", "-qq"], check=True, env=env)
    subprocess.run(["apt-get", "install", "-y", "-qq", "aapt", "android-framework-res"], check=True, env=env)


def unzip_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with z.open(name) as jar, zipfile.ZipFile(jar) as classes:
                    classes.extractall(dest, [n for n in classes.namelist() if n != "META-INF/MANIFEST.MF"])


def clean_res(src, dest):
    """Copies an AAR's res folder, rewritten into the forms aapt v1 reads."""
    macros = {}
    for path in glob.glob(os.path.join(src, "values*", "*.xml")):
        macros.update(re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(path, encoding="utf-8").read(), re.S))

    def expand(text):
        while "@macro/" in text:
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)].strip(), text)
        return text

    for folder in os.listdir(src):
        version = re.search(r"-v(\d+)(-|$)", folder)
        if version and int(version.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dest, folder))
        for name in os.listdir(os.path.join(src, folder)):
            source, target = os.path.join(src, folder, name), os.path.join(dest, folder, name)
            if not name.endswith(".xml"):
                shutil.copy(source, target)
                continue
            text = open(source, encoding="utf-8").read()
            if folder.startswith("values"):
                text = re.sub(r'<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", text)
                text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
                text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%[^<]*)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(target, "w", encoding="utf-8").write(expand(text))


def read_symbols(path):
    """R.txt as {type: {name: value}}, keeping each styleable's attributes in order."""
    symbols, styleables, current = {}, {}, None
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, rtype, name, value = parts
        if kind == "int[]":
            current = name
            ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", value)]
            styleables[name] = {"ids": ids, "attrs": {}}
        elif rtype == "styleable":
            styleables[current]["attrs"][name[len(current) + 1:]] = int(value)
        else:
            symbols.setdefault(rtype, {})[name] = value.strip()
    return symbols, styleables


def write_r_class(package, own, merged, out_dir):
    own_symbols, own_styleables = own
    symbols, styleables = merged
    body = []
    for rtype, names in sorted(own_symbols.items()):
        fields = ["    public static final int %s = %s;" % (n, symbols[rtype][n])
                  for n in sorted(names) if n in symbols.get(rtype, {})]
        body.append("  public static final class %s {\n%s\n  }" % (rtype, "\n".join(fields)))
    fields = []
    for name, own_styleable in sorted(own_styleables.items()):
        if name not in styleables:
            continue
        merged_styleable = styleables[name]
        attrs = {a: merged_styleable["ids"][i] for a, i in merged_styleable["attrs"].items()}
        # A framework attribute dropped for aapt (android:lStar) keeps its place in the array.
        for attr, index in own_styleable["attrs"].items():
            if attr not in attrs and attr.startswith("android_"):
                attrs[attr] = own_styleable["ids"][index]
        ordered = sorted(attrs, key=attrs.get)
        fields.append("    public static final int[] %s = { %s };" % (name, ", ".join("0x%08x" % attrs[a] for a in ordered)))
        fields += ["    public static final int %s_%s = %d;" % (name, a, i) for i, a in enumerate(ordered)]
    if fields:
        body.append("  public static final class styleable {\n%s\n  }" % "\n".join(fields))
    folder = os.path.join(out_dir, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("package %s;\n\npublic final class R {\n%s\n}\n" % (package, "\n".join(body)))


def main():
    ensure_aapt()
    work = os.path.join(TARGET, "aar")
    shutil.rmtree(work, ignore_errors=True)
    for aar in glob.glob(os.path.join(TARGET, "test-aars", "*.aar")):
        unzip_classes(aar, os.path.join(TARGET, "test-classes"))

    libraries = []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        unzip_classes(aar, os.path.join(TARGET, "classes"))
        folder = os.path.join(work, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder, [n for n in z.namelist() if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])
        if os.path.isdir(os.path.join(folder, "res")):
            clean_res(os.path.join(folder, "res"), os.path.join(folder, "res-aapt"))
        package = re.search(r'package="([^"]+)"', open(os.path.join(folder, "AndroidManifest.xml")).read()).group(1)
        libraries.append((package, folder))

    gen = os.path.join(TARGET, "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
               "-I", FRAMEWORK, "-S", "src/main/res"]
    for _, folder in libraries:
        if os.path.isdir(os.path.join(folder, "res-aapt")):
            command += ["-S", os.path.join(folder, "res-aapt")]
    command += ["-J", gen, "--output-text-symbols", gen, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(command, check=True)

    merged = read_symbols(os.path.join(gen, "R.txt"))
    out_dir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(out_dir, ignore_errors=True)
    own_by_package = {}
    for package, folder in libraries:
        r_txt = os.path.join(folder, "R.txt")
        if package in COMMITTED_R or not os.path.exists(r_txt) or not os.path.getsize(r_txt):
            continue
        symbols, styleables = read_symbols(r_txt)
        own = own_by_package.setdefault(package, ({}, {}))
        for rtype, names in symbols.items():
            own[0].setdefault(rtype, {}).update(names)
        own[1].update(styleables)
    for package, own in own_by_package.items():
        write_r_class(package, own, merged, out_dir)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(TARGET, "resources.ap_")))
        f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    sys.exit(main())
