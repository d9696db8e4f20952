/*
 * main runs the steps in a fixed order over shared static state. base and target are set first,
 * and the project paths are built from them. frameworkAttrs is filled from the framework apk
 * before any AAR is unpacked, because tidyXml filters on it. The R.java files that runAapt
 * generates are patched afterwards by addMissingFields. Work is kept across runs: a source is
 * copied only when its size or timestamp changed, and an AAR is unpacked again only when its
 * marker file is gone. A failing aapt run stops the build with an exception.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build step that Maven has no plugin for (run by exec-maven-plugin in generate-sources,
 * with java's single-file source launcher):
 * 1. copies the sources that compile (src/main/java and stubs/, less buildtools/pending.txt)
 *    to target/active-src, the one source root of both compilers;
 * 2. unpacks each AAR that the pom names: its classes.jar goes to target/classes (test-only AARs
 *    to target/test-classes), so the compilers and Robolectric find them, since Maven puts no
 *    AAR on a class path; its res/ is tidied for Debian's aapt 1, which links against
 *    framework-res of API 29 (folders for API 30 and up, attributes the framework lacks and
 *    aapt 2 syntax are dropped or rewritten);
 * 3. runs aapt: R classes for the app and every library package, and the resources apk;
 * 4. gives the R fields that a library's R.txt lists and the link lost a placeholder;
 * 5. writes com/android/tools/test_config.properties, from which Robolectric loads the apk.
 * Arguments: base dir, file of main AAR paths, file of all AAR paths (test scope).
 */
public class AndroidBuild {
    /**
     * Both the attribute list and aapt's -I include come from this apk, so the attributes tidyXml
     * keeps are ones this same apk declares.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set once at the start of main: base is the project directory made absolute, and target is
     * its target folder.
     */
    static Path base, target;
    /**
     * Names of android:attr entries in FRAMEWORK, without the prefix. The set is empty until
     * loadFrameworkAttrs runs, and while it is empty tidyXml would strip every android: attribute.
     */
    static Set<String> frameworkAttrs = new HashSet<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        copySources();
        List<String> main = readPaths(Paths.get(args[1]));
        List<String> all = readPaths(Paths.get(args[2]));
        loadFrameworkAttrs();
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> packages = new LinkedHashMap<>(); // library package -> R.txt
        for (String aar : all) {
            // An AAR in the test list but not in the main one is test-only: its classes go to
            // test-classes, and its res and R.txt take no part in the link.
            boolean testOnly = !main.contains(aar);
            Path out = unpackAar(Paths.get(aar), testOnly);
            if (testOnly) continue;
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
            // A library with no package attribute or no R.txt gets no extra R class. A second AAR
            // with the same package replaces the R.txt path but keeps the first one's place in the
            // order.
            if (pkg != null && Files.exists(out.resolve("R.txt"))) packages.put(pkg, out.resolve("R.txt"));
        }
        // addMissingFields edits the R.java files this run writes, so it has to come after.
        runAapt(resDirs, packages.keySet());
        for (Map.Entry<String, Path> e : packages.entrySet()) addMissingFields(e.getKey(), e.getValue());
        writeTestConfig();
    }

    static List<String> readPaths(Path file) throws IOException {
        String s = Files.readString(file).trim();
        // An empty or blank file gives an empty list rather than one empty path. Entries are split
        // on the platform path separator, ':' on Unix.
        if (s.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(s.split(File.pathSeparator)));
    }

    // 1. sources -------------------------------------------------------------------------------
    static void copySources() throws IOException {
        Set<String> pending = new HashSet<>();
        // Lines of pending.txt are paths relative to a source root with forward slashes, e.g.
        // ui/Foo.java. Blank lines and lines starting with # are skipped.
        for (String line : Files.readAllLines(base.resolve("buildtools/pending.txt"))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) pending.add(line);
        }
        Path dest = target.resolve("active-src");
        Set<Path> wanted = new HashSet<>();
        for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(root)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) {
                files = s.filter(Files::isRegularFile)
                        .filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt"))
                        .collect(Collectors.toList());
            }
            for (Path f : files) {
                // Backslashes become slashes so that pending entries also match on Windows.
                String rel = root.relativize(f).toString().replace('\\', '/');
                if (pending.contains(rel)) continue;
                Path to = dest.resolve(rel);
                wanted.add(to);
                // Size and modification time decide whether a copy is current. COPY_ATTRIBUTES
                // carries the source's time over, so an untouched file compares equal on the next
                // run and is not rewritten.
                if (Files.exists(to) && Files.getLastModifiedTime(to).equals(Files.getLastModifiedTime(f))
                        && Files.size(to) == Files.size(f)) continue;
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // Any file in active-src that no source produced this run, such as a deleted source or one
        // newly listed in pending.txt, is removed so the compilers stop seeing it.
        if (Files.isDirectory(dest)) {
            try (Stream<Path> s = Files.walk(dest)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!wanted.contains(p)) Files.delete(p);
                }
            }
        }
    }

    // 2. AARs ----------------------------------------------------------------------------------
    static Path unpackAar(Path aar, boolean testOnly) throws IOException {
        // e.g. lib/foo-1.2.aar unpacks to target/aar/foo-1.2.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path out = target.resolve("aar").resolve(name);
        Path classesDir = target.resolve(testOnly ? "test-classes" : "classes");
        // kept with the classes, so that a deleted classes folder gets them again
        Path marker = classesDir.resolve(".aar-" + name);
        // A present marker means this AAR was unpacked before: nothing is extracted or tidied
        // again, and the earlier folder under target/aar is returned.
        if (Files.exists(marker)) return out;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // The main classes.jar and any jars under libs/ are all merged into the one
                // classes folder.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        extractJar(in, classesDir);
                    }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path to = out.resolve(n);
                    Files.createDirectories(to.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        // Tidying runs only right after extraction, so files tidied on an earlier run are not
        // rewritten again.
        if (Files.isDirectory(out.resolve("res"))) tidyRes(out.resolve("res"));
        // Made even when the AAR had no res, R.txt or manifest, since the caller resolves paths
        // inside it.
        Files.createDirectories(out);
        Files.createDirectories(classesDir);
        // Written last, so an unpack that stops part way leaves no marker and is redone on the
        // next run.
        Files.writeString(marker, "");
        return out;
    }

    static void extractJar(ZipInputStream in, Path dir) throws IOException {
        ZipEntry e;
        while ((e = in.getNextEntry()) != null) {
            String n = e.getName();
            // META-INF keeps the Kotlin module files (top-level functions) and service lists
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
            Path to = dir.resolve(e.getName());
            Files.createDirectories(to.getParent());
            // Only the current entry is copied, since ZipInputStream ends its stream at each
            // entry's end.
            Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // The first package="..." in the text wins. A null result, as for a missing file, makes
        // main skip this library's R class.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void loadFrameworkAttrs() throws Exception {
        // stderr is merged into stdout so that one reader drains both and the process cannot block
        // on a full pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                Matcher m = spec.matcher(line);
                // Only attribute specs count: e.g. a line containing android:attr/textColor: adds
                // textColor.
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        // The output is read to its end before waiting; a nonzero exit throws.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt dump failed");
    }

    /**
     * Matches a version qualifier that ends a folder name or is followed by another qualifier:
     * values-v31 gives 31, drawable-v30-night gives 30, and values-v21 gives 21 and is kept.
     */
    static final Pattern QUALIFIED_VERSION = Pattern.compile("-v(\\d+)(-|$)");

    /** Makes an AAR's res/ linkable by aapt 1 against framework-res of API 29. */
    static void tidyRes(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(Files::isDirectory).collect(Collectors.toList());
        }
        // Collected from every values folder before any file is rewritten, since tidyXml deletes
        // the macro definitions and inlines their uses across all folders.
        Map<String, String> macros = new HashMap<>();
        for (Path dir : dirs) {
            Matcher m = QUALIFIED_VERSION.matcher(dir.getFileName().toString());
            // A folder for API 30 or later is deleted whole, before its macros could be read.
            if (m.find() && Integer.parseInt(m.group(1)) >= 30) {
                deleteTree(dir);
                continue;
            }
            if (dir.getFileName().toString().startsWith("values")) {
                try (Stream<Path> s = Files.list(dir)) {
                    for (Path f : s.collect(Collectors.toList())) {
                        Matcher mm = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                        while (mm.find()) macros.put(mm.group(1), mm.group(2));
                    }
                }
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // The parent folder's name tells tidyXml whether the file is a layout.
                String dir = f.getParent().getFileName().toString();
                String text = Files.readString(f);
                String t = tidyXml(text, dir, macros);
                // A file is written only when tidying changed it.
                if (!t.equals(text)) Files.writeString(f, t);
            }
        }
    }

    static String tidyXml(String t, String dir, Map<String, String> macros) {
        // Definitions are dropped first, then each reference is replaced by the raw value: e.g.
        // @macro/m, with m defined as @string/x, becomes @string/x.
        t = t.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        for (Map.Entry<String, String> m : macros.entrySet()) t = t.replace("@macro/" + m.getKey(), m.getValue());
        // attributes, style items and styleable entries that name framework attributes newer than API 29
        t = replaceAll(t, "\\s+android:(\\w+)=\"[^\"]*\"", m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
        // Style items that name an unknown android attribute are removed, whether self-closing or
        // with a body.
        t = replaceAll(t, "<item name=\"android:(\\w+)\"[^>]*?(/>|>[\\s\\S]*?</item>)",
                m -> frameworkAttrs.contains(m.group(1)) ? m.group() : "");
        // Inside a styleable, a known framework attr is reduced to a bare reference, dropping any
        // format or child values, and an unknown one is removed.
        t = replaceAll(t, "<attr\\s[^>]*?name=\"android:(\\w+)\"[^>]*?(/>|>[\\s\\S]*?</attr>)",
                m -> frameworkAttrs.contains(m.group(1))
                        ? "<attr name=\"android:" + m.group(1) + "\"/>" : "");
        // an attr named twice in one styleable
        t = replaceAll(t, "<declare-styleable[\\s\\S]*?</declare-styleable>", m -> {
            // seen starts fresh for each declare-styleable, so only repeats inside one styleable
            // are dropped, and the first occurrence stays.
            Set<String> seen = new HashSet<>();
            return replaceAll(m.group(), "<attr\\s[^>]*?name=\"([\\w:.]+)\"[^>]*?(/>|>[\\s\\S]*?</attr>)",
                    a -> seen.add(a.group(1)) ? a.group() : "");
        });
        // <id name="x"/> becomes the item form <item name="x" type="id"/>.
        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
        // A dimen whose value ends in %, e.g. <dimen name="w">50%</dimen>, is rewritten as a
        // fraction item with the same value.
        t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // In layouts every @id/ reference becomes @+id/, so an id used there is declared by the
        // layout itself if nothing else declares it.
        if (dir.startsWith("layout")) t = t.replace("\"@id/", "\"@+id/");
        return t;
    }

    /**
     * The callback of replaceAll: it receives the current match and returns its replacement.
     */
    interface Fn { String apply(Matcher m); }

    static String replaceAll(String s, String regex, Fn fn) {
        Matcher m = Pattern.compile(regex).matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fn.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static void deleteTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    // 3. aapt ----------------------------------------------------------------------------------
    static void runAapt(List<Path> libRes, Collection<String> packages) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        // Cleared first, so the R class of a package that is no longer passed does not linger.
        if (Files.isDirectory(gen)) deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes each R.java under its package's folders, which addMissingFields relies on.
        // --auto-add-overlay lets a later -S folder add resources that the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("resources.apk").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        }
        // The app's res comes first, then each library's res in the order main found them.
        cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
        // com.banking: the R package that the app's React Native screen names
        List<String> extra = new ArrayList<>(packages);
        extra.add("com.banking");
        extra.add("com.banking.settings"); // the account preferences screen's R
        extra.add("com.banking.nydig"); // the crypto screens' R
        extra.add("com.alvetec.rdcframework"); // the Alvetec framework screens' R
        // aapt takes the extra packages as one colon-separated list and writes an R class for
        // each.
        cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's messages in the build log; a nonzero exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    // 4. R fields that the link lost -----------------------------------------------------------
    static void addMissingFields(String pkg, Path rTxt) throws IOException {
        // A package for which aapt wrote no R.java is skipped.
        Path rJava = target.resolve("generated-sources/r").resolve(pkg.replace('.', '/')).resolve("R.java");
        if (!Files.exists(rJava)) return;
        String java = Files.readString(rJava);
        Map<String, List<String>> missing = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // An R.txt line reads as type, resource type, name and value, e.g. int attr
            // colorAccent 0x7f010001 or int[] styleable Chip { ... }. The limit of 4 keeps a
            // styleable's whole array in the last part.
            String[] parts = line.split(" ", 4);
            if (parts.length < 3) continue;
            String type = parts[1], name = parts[2];
            // A field already declared in the class of its resource type is left alone.
            if (Pattern.compile("\\s" + Pattern.quote(name) + "\\s*=").matcher(sectionOf(java, type)).find()) continue;
            String decl;
            // A missing array field gets an empty array as its value.
            if (parts[0].equals("int[]")) {
                decl = "public static final int[] " + name + " = {};";
            } else if (type.equals("styleable")) {
                // an index into a styleable whose framework attribute is newer than API 29: point it
                // at the entry of the same name without the android prefix, if the styleable has one
                String twin = name.replaceFirst("_android_", "_");
                Matcher m = Pattern.compile("\\s" + Pattern.quote(twin) + "\\s*=\\s*(\\d+);").matcher(sectionOf(java, type));
                // e.g. Chip_android_textColor looks for Chip_textColor = 5 and gets 5. Without
                // such an entry, or when the name has no _android_ part, it gets 0.
                decl = "public static final int " + name + " = " + (m.find() && !twin.equals(name) ? m.group(1) : "0") + ";";
            } else {
                decl = "public static final int " + name + " = 0;";
            }
            // Grouped by resource type in R.txt order, so each class gets all its new fields in
            // one insertion.
            missing.computeIfAbsent(type, k -> new ArrayList<>()).add(decl);
        }
        for (Map.Entry<String, List<String>> e : missing.entrySet()) {
            String head = "public static final class " + e.getKey() + " {";
            String body = "\n        " + String.join("\n        ", e.getValue()) + "\n";
            // An existing nested class gets the fields right after its opening line. A missing one
            // is appended as a new nested class before the file's last brace.
            if (java.contains(head)) {
                java = java.replace(head, head + body);
            } else {
                int end = java.lastIndexOf('}');
                java = java.substring(0, end) + "    " + head + body + "    }\n}\n";
            }
        }
        Files.writeString(rJava, java);
    }

    /**
     * Returns the text from a nested class's declaration up to the first newline followed by four
     * spaces and a brace, or to the end of the file. It is empty when the class is absent, so
     * every lookup in it then misses.
     */
    static String sectionOf(String java, String type) {
        int start = java.indexOf("public static final class " + type + " {");
        if (start < 0) return "";
        int end = java.indexOf("\n    }", start);
        return java.substring(start, end < 0 ? java.length() : end);
    }

    // 5. Robolectric's view of the resources ---------------------------------------------------
    static void writeTestConfig() throws IOException {
        // Placed under test-classes, so the file lands on the test class path as
        // com/android/tools/test_config.properties.
        Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        String manifest = base.resolve("src/main/AndroidManifest.xml").toString();
        // The package is read from the app's own manifest. The properties point at the apk runAapt
        // wrote and at that manifest as it is.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(Paths.get(manifest)));
        m.find();
        Files.writeString(f, "android_resource_apk=" + target.resolve("resources.apk") + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_custom_package=" + m.group(1) + "\n");
    }
}
