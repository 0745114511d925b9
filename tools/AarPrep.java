// AarPrep: makes Maven-resolved Android AARs usable by javac/kotlinc/Robolectric and
// links all Android resources with Debian's aapt (aapt1).
// Run by exec-maven-plugin in generate-sources as:  java tools/AarPrep.java key=value ...
// (JDK 11+ single-file source launch; no dependencies besides the JDK and the aapt binary.)
//
// Steps:
//  1. unzip every AAR listed in mainAars/testAars (ordered lists written by
//     dependency:build-classpath) into <build>/aars/<name>/ (skipped when already unpacked)
//  2. extract classes.jar + libs/*.jar of main AARs into classesDir (= target/classes, which is
//     on javac's, kotlinc's and surefire's class path); test-only AARs into testClassesDir.
//     Classes that a stand-in in stubs/ replaces (X.java or X.kt hides X.class and X$*.class) are
//     left out, so that the stand-in compiled into classesDir is the only one
//  3. copy each AAR's res/ (and the app's res/) into <build>/aapt/res/, rewriting the few
//     aapt2-only constructs that aapt1 rejects (see preprocess())
//  4. in include mode "debian": write <build>/aapt/android-delta.apk, a tiny package "android"
//     holding the public framework resources that API 29's framework-res.apk lacks but the
//     libraries use (android:attr/lStar, android:color/system_*), with their real IDs read
//     from the android-all jar's android.R classes
//  5. run aapt once: R.java of the app package, R.txt, and the resource apk <build>/aapt/resources.ap_
//  6. write R.java for every AAR package that has an R.txt: its symbols, the final values
//  7. check that every R field read by library bytecode exists in the generated R classes (a
//     missing one would be a NoSuchFieldError at run time) and fail otherwise
//  8. write <testClassesDir>/com/android/tools/test_config.properties for Robolectric
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
    static final Map<String, String> opt = new LinkedHashMap<>();
    static final Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        long t0 = System.currentTimeMillis();
        Path build = Paths.get(req("buildDir"));
        Path classes = Paths.get(req("classesDir")), testClasses = Paths.get(req("testClassesDir"));
        Path manifest = Paths.get(req("manifest")), appRes = Paths.get(req("res")), assets = Paths.get(req("assets"));
        Path work = build.resolve("aapt"), gen = Paths.get(req("genDir"));
        List<Path> mainAars = readList(req("mainAars"));
        List<Path> testAars = readList(req("testAars"));
        testAars.removeAll(mainAars);

        // 1+2: unpack AARs, put their classes on the class path
        if (opt.containsKey("stubs")) stubbed.addAll(stubbedClasses(Paths.get(opt.get("stubs"))));
        List<Path> mainDirs = new ArrayList<>();
        for (Path aar : mainAars) { Path d = unpack(aar, build.resolve("aars")); mainDirs.add(d); extractClasses(d, classes); }
        for (Path aar : testAars) { Path d = unpack(aar, build.resolve("aars")); extractClasses(d, testClasses); }

        tick("unpack + classes");
        // 3: preprocess resources (the order of -S is the class path order: app first, then libraries)
        deleteTree(work); deleteTree(gen); Files.createDirectories(gen);
        List<Path> resDirs = new ArrayList<>();
        for (Path d : mainDirs) collectMacros(d.resolve("res"));
        collectMacros(appRes);
        if (Files.isDirectory(appRes)) resDirs.add(preprocess(appRes, work.resolve("res/0-app")));
        Map<String, List<Path>> libRtxt = new TreeMap<>(); // library package -> its R.txt file(s)
        String appPackage = packageOf(manifest);
        int n = 1;
        for (Path d : mainDirs) {
            Path res = d.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(preprocess(res, work.resolve("res/" + (n++) + "-" + d.getFileName())));
            Path rtxt = d.resolve("R.txt");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0)
                libRtxt.computeIfAbsent(packageOf(d.resolve("AndroidManifest.xml")), k -> new ArrayList<>()).add(rtxt);
        }
        libRtxt.remove(appPackage);

        tick("preprocess res");
        // 4: include set
        List<String> includes = new ArrayList<>();
        String mode = opt.getOrDefault("include", "debian");
        if (mode.equals("debian")) {
            String fw = opt.getOrDefault("frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
            includes.add(fw);
            Path delta = buildDelta(fw, req("androidAllJar"), work);
            if (delta != null) includes.add(delta.toString());
        } else {
            includes.add(mode); // a path: e.g. the android-all-14 jar, which aapt1 reads directly
        }

        // assets: the app's, plus those of AARs that ship some (none of the current set does)
        List<Path> libAssets = new ArrayList<>();
        for (Path d : mainDirs) if (Files.isDirectory(d.resolve("assets"))) libAssets.add(d.resolve("assets"));
        if (!libAssets.isEmpty()) {
            Path merged = work.resolve("assets");
            if (Files.isDirectory(assets)) copyTree(assets, merged);
            for (Path a : libAssets) copyTree(a, merged);
            assets = merged;
        }

        tick("include/delta");
        // 5: aapt
        Path apk = work.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "-M", manifest.toString(), "-J", gen.toString(),
                "--output-text-symbols", work.toString(), "-F", apk.toString()));
        for (String i : includes) { cmd.add("-I"); cmd.add(i); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Files.write(work.resolve("aapt.cmd"), List.of(String.join(" ", cmd)));
        run(cmd, work.resolve("aapt.log"));

        tick("aapt package");
        // 6: R classes of the library packages, as AGP makes them: the symbols of the library's
        //    R.txt, with the values of the final table (aapt's --extra-packages would copy the whole
        //    app R into every package: ~70 MB of source for ~30 packages, 20 s of aapt + javac).
        //    Symbols of a library's R.txt that the final table lacks are left out: R.txt files of
        //    older AARs also list the resources of the dependency versions they were built against.
        Map<String, String[]> fin = rtxt(work.resolve("R.txt")); // "type name" -> {int|int[], value}
        Map<String, Set<String>> generated = new HashMap<>();
        generated.put(appPackage, fin.keySet());
        for (Map.Entry<String, List<Path>> e : libRtxt.entrySet()) {
            Set<String> syms = new TreeSet<>();
            for (Path r : e.getValue()) for (String s : rtxt(r).keySet()) if (fin.containsKey(s)) syms.add(s);
            writeR(gen, e.getKey(), syms, fin);
            generated.put(e.getKey(), syms);
        }
        tick("library R classes");

        // 7: every R field that library bytecode reads must exist in the generated R classes
        //    (a missing one is a NoSuchFieldError at run time)
        List<String> missing = new ArrayList<>();
        for (Path d : mainDirs) {
            Map<String, Set<String>> used = new TreeMap<>();
            for (Path j : jarsOf(d)) rFieldRefs(j, used);
            for (Map.Entry<String, Set<String>> u : used.entrySet()) {
                Set<String> have = generated.getOrDefault(u.getKey(), Set.of());
                for (String s : u.getValue()) if (!have.contains(s)) missing.add(d.getFileName() + ": " + u.getKey() + ".R." + s.replace(' ', '.'));
            }
        }
        if (!missing.isEmpty()) {
            System.err.println("[AarPrep] " + missing.size() + " R fields read by library code are missing from the linked resources:");
            missing.stream().limit(50).forEach(m -> System.err.println("  " + m));
            if (!"false".equals(opt.get("strict"))) System.exit(3);
        }
        tick("R field check");
        // 8: Robolectric's test config
        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        String props = "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets.toAbsolutePath() + "\n" : "")
                + "android_custom_package=" + appPackage + "\n";
        Files.writeString(cfg, props);
        System.out.printf("[AarPrep] %d AARs (%d test-only), %d res dirs, %d R packages, include=%s, %d ms%n",
                mainAars.size(), testAars.size(), resDirs.size(), libRtxt.size() + 1, mode, System.currentTimeMillis() - t0);
    }

    static long tick = System.currentTimeMillis();
    static void tick(String what) {
        if ("true".equals(opt.get("timing"))) System.out.printf("[AarPrep]   %-28s %6d ms%n", what, System.currentTimeMillis() - tick);
        tick = System.currentTimeMillis();
    }

    static String req(String k) { String v = opt.get(k); if (v == null) throw new IllegalArgumentException("missing " + k + "=..."); return v; }

    static List<Path> readList(String file) throws IOException {
        String s = Files.readString(Paths.get(file)).trim();
        List<Path> l = new ArrayList<>();
        if (!s.isEmpty()) for (String p : s.split(File.pathSeparator)) l.add(Paths.get(p.trim()));
        return l;
    }

    static Path unpack(Path aar, Path into) throws IOException {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path d = into.resolve(name), stamp = d.resolve(".unpacked");
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) return d;
        deleteTree(d);
        unzip(aar, d, e -> true);
        Files.writeString(stamp, aar.toString());
        return d;
    }

    static List<Path> jarsOf(Path aarDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs")))
            try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
        return jars;
    }

    // Collects, per package, "type name" for every CONSTANT_Fieldref to <package>/R$<type>.<name>.
    static void rFieldRefs(Path jar, Map<String, Set<String>> out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                DataInputStream c = new DataInputStream(new ByteArrayInputStream(in.readAllBytes()));
                if (c.readInt() != 0xCAFEBABE) continue;
                c.readUnsignedShort(); c.readUnsignedShort();
                int n = c.readUnsignedShort();
                String[] utf = new String[n]; int[] classIdx = new int[n]; int[][] ref = new int[n][]; int[] nat = new int[n];
                for (int i = 1; i < n; i++) {
                    int tag = c.readUnsignedByte();
                    switch (tag) {
                        case 1: utf[i] = c.readUTF(); break;
                        case 7: classIdx[i] = c.readUnsignedShort(); break;
                        case 9: ref[i] = new int[]{c.readUnsignedShort(), c.readUnsignedShort()}; break;
                        case 12: nat[i] = c.readUnsignedShort(); c.readUnsignedShort(); break;
                        case 10: case 11: case 3: case 4: case 18: case 17: c.readInt(); break;
                        case 5: case 6: c.readLong(); i++; break;
                        case 8: case 16: case 19: case 20: c.readUnsignedShort(); break;
                        case 15: c.readUnsignedByte(); c.readUnsignedShort(); break;
                        default: throw new IOException("bad constant pool tag " + tag + " in " + e.getName());
                    }
                }
                for (int i = 1; i < n; i++) {
                    if (ref[i] == null) continue;
                    String owner = utf[classIdx[ref[i][0]]];
                    int k = owner.lastIndexOf("/R$");
                    if (k < 0 || owner.indexOf('$', k + 3) >= 0) continue;
                    out.computeIfAbsent(owner.substring(0, k).replace('/', '.'), x -> new TreeSet<>()).add(owner.substring(k + 3) + " " + utf[nat[ref[i][1]]]);
                }
            }
        }
    }

    // R.txt: "int attr name 0x7f010000" / "int[] styleable Name { 0x.., 0x.. }" / "int styleable Name_attr 3"
    static Map<String, String[]> rtxt(Path file) throws IOException {
        Map<String, String[]> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(file)) {
            String[] f = line.trim().split("\\s+", 4);
            if (f.length == 4) m.put(f[1] + " " + f[2], new String[]{f[0], f[3]});
        }
        return m;
    }

    static void writeR(Path gen, String pkg, Set<String> syms, Map<String, String[]> fin) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String s : syms) {
            String type = s.substring(0, s.indexOf(' ')), name = s.substring(s.indexOf(' ') + 1);
            String[] v = fin.get(s);
            types.computeIfAbsent(type, t -> new StringBuilder()).append("    public static final ").append(v[0]).append(' ')
                    .append(name).append(" = ").append(v[0].equals("int[]") ? "new int[] " + v[1] : v[1]).append(";\n");
        }
        StringBuilder sb = new StringBuilder("/* generated by tools/AarPrep.java */\npackage ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n").append(t.getValue()).append("  }\n");
        sb.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }

    static final Set<String> stubbed = new HashSet<>(); // "a/b/C" of each stand-in source stubs/a/b/C.{java,kt}

    static Set<String> stubbedClasses(Path stubs) throws IOException {
        if (!Files.isDirectory(stubs)) return Set.of();
        try (Stream<Path> s = Files.walk(stubs)) {
            return s.map(p -> stubs.relativize(p).toString().replace(File.separatorChar, '/'))
                    .filter(p -> p.endsWith(".java") || p.endsWith(".kt"))
                    .map(p -> p.substring(0, p.lastIndexOf('.'))).collect(Collectors.toSet());
        }
    }

    static boolean isStubbed(String entry) {
        if (!entry.endsWith(".class")) return false;
        String c = entry.substring(0, entry.length() - 6);
        int d = c.indexOf('$', c.lastIndexOf('/') + 1);
        return stubbed.contains(d < 0 ? c : c.substring(0, d));
    }

    static void extractClasses(Path aarDir, Path to) throws IOException {
        for (Path j : jarsOf(aarDir))
            unzip(j, to, e -> !(e.equals("META-INF/MANIFEST.MF") || e.matches("META-INF/[^/]*\\.(SF|RSA|DSA)") || e.endsWith("module-info.class") || isStubbed(e)));
    }

    interface Filter { boolean keep(String entry); }

    static void unzip(Path zip, Path to, Filter f) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !f.keep(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) throw new IOException("bad zip entry " + e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package= in " + manifest);
        return m.group(1);
    }

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Matcher m = MACRO.matcher(Files.readString(p));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    // aapt2-only constructs found in current androidx/material AARs, rewritten for aapt1:
    //  <macro> (material >= 1.9)               -> inlined at each @macro/ use, definition dropped
    //  <id name="x"/> (lifecycle, activity...) -> <item type="id" name="x"/>
    //  <attr name="android:x" format="..."/>   -> format dropped (constraintlayout redeclares framework attrs)
    //  <dimen name="x">30%</dimen>             -> <item type="dimen" format="fraction" ...> (material)
    //  "@id/x" forward references in layouts   -> "@+id/x"
    static Path preprocess(Path res, Path out) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path q = out.resolve(res.relativize(p).toString());
                Files.createDirectories(q.getParent());
                if (!p.toString().endsWith(".xml")) { Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING); continue; }
                boolean values = p.getParent().getFileName().toString().startsWith("values");
                String t = Files.readString(p, StandardCharsets.UTF_8);
                if (values) {
                    t = MACRO.matcher(t).replaceAll("");
                    t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
                    t = replace(t, Pattern.compile("<attr\\b[^>]*name=\"android:[^\"]*\"[^>]*>"), m -> m.group().replaceAll("\\s+format=\"[^\"]*\"", ""));
                    t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                } else {
                    t = t.replace("\"@id/", "\"@+id/");
                }
                for (int i = 0; i < 10 && t.contains("@macro/"); i++)
                    t = replace(t, Pattern.compile("@macro/([A-Za-z0-9_.]+)"), m -> {
                        String v = macros.get(m.group(1));
                        if (v == null) throw new IllegalStateException("undefined macro " + m.group() + " in " + p);
                        return v;
                    });
                Files.writeString(q, t, StandardCharsets.UTF_8);
            }
        }
        return out;
    }

    static String replace(String t, Pattern p, java.util.function.Function<MatchResult, String> f) {
        Matcher m = p.matcher(t); StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.toMatchResult())));
        m.appendTail(sb); return sb.toString();
    }

    // Public framework resources newer than API 29 that library resources reference, as a tiny
    // "android" package with the same IDs; passed as a second -I after framework-res.apk.
    // Only aapt's name->ID lookup and attribute format checks use it; at run time Robolectric
    // resolves these IDs against the real framework of the SDK it runs (35).
    static Path buildDelta(String fw, String androidAllJar, Path work) throws Exception {
        Set<String> old = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+): flags=0x([0-9a-f]+)");
        for (String line : runOut(List.of(opt.getOrDefault("aapt", "aapt"), "dump", "resources", fw))) {
            Matcher m = spec.matcher(line); // SPEC_PUBLIC = 0x40000000
            if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) old.add(m.group(1) + "/" + m.group(2));
        }
        // what the library resources (already preprocessed) use from the android namespace
        Set<String> used = new TreeSet<>();
        Pattern ref = Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)|\\?android:(?:attr/)?([A-Za-z0-9_.]+)|\\bandroid:([A-Za-z0-9_]+)\\s*=|<attr\\s+name=\"android:([A-Za-z0-9_]+)\"|<item\\s+name=\"android:([A-Za-z0-9_]+)\"");
        try (Stream<Path> s = Files.walk(work.resolve("res"))) {
            for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = ref.matcher(Files.readString(p));
                while (m.find()) {
                    if (m.group(1) != null) used.add(m.group(1) + "/" + m.group(2));
                    for (int g = 3; g <= 6; g++) if (m.group(g) != null) used.add("attr/" + m.group(g));
                }
            }
        }
        used.removeAll(old);
        if (used.isEmpty()) return null;
        Map<String, Integer> ids = new HashMap<>();
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAllJar).toUri().toURL()}, null)) {
            for (String u : used) {
                String[] tn = u.split("/");
                try {
                    Field f = Class.forName("android.R$" + tn[0], false, cl).getField(tn[1].replace('.', '_'));
                    ids.put(u, f.getInt(null));
                } catch (ReflectiveOperationException e) { /* not public in the new SDK either: aapt will report it */ }
            }
        }
        Map<String, String> attrFormats = Map.of("lStar", "float");
        StringBuilder v = new StringBuilder("<resources>\n");
        for (Map.Entry<String, Integer> e : new TreeMap<>(ids).entrySet()) {
            String type = e.getKey().split("/")[0], name = e.getKey().split("/")[1];
            switch (type) {
                case "attr": v.append("  <attr name=\"").append(name).append("\" format=\"")
                        .append(attrFormats.getOrDefault(name, "reference|color|dimension|float|integer|string|boolean|fraction")).append("\"/>\n"); break;
                case "color": v.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
                case "dimen": v.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                case "string": v.append("  <string name=\"").append(name).append("\"></string>\n"); break;
                case "integer": v.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                case "bool": v.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                case "style": v.append("  <style name=\"").append(name).append("\"/>\n"); break;
                case "id": v.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                default: System.err.println("[AarPrep] framework delta: type " + type + " not supported: " + e.getKey()); continue;
            }
            v.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
        }
        v.append("</resources>\n");
        Path dir = work.resolve("android-delta");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/public.xml"), v.toString());
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = work.resolve("android-delta.apk");
        run(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), work.resolve("aapt-delta.log"));
        System.out.println("[AarPrep] framework delta over API 29: " + ids.size() + " public resources, e.g. "
                + ids.keySet().stream().sorted().limit(3).collect(Collectors.joining(", ")));
        return apk;
    }

    static void run(List<String> cmd, Path log) throws Exception {
        Files.createDirectories(log.getParent());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("[AarPrep] failed (" + rc + "): " + String.join(" ", cmd));
            Files.readAllLines(log).stream().filter(l -> !l.contains("ResourceType W")).limit(60).forEach(System.err::println);
            System.exit(2);
        }
    }

    static List<String> runOut(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> out;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) { out = r.lines().collect(Collectors.toList()); }
        if (p.waitFor() != 0) throw new IOException("failed: " + cmd);
        return out;
    }

    static void copyTree(Path from, Path to) throws IOException { // first copy wins
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.exists(q)) continue;
                Files.createDirectories(q.getParent());
                Files.copy(p, q);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
    }
}
