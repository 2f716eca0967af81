/*
 * Turns the Maven-copied AARs and src/main/res into a linked resource APK and R sources that
 * Robolectric tests load, and first patches library resources so the system aapt1 accepts them.
 * main must run in order because later steps read static state that earlier ones fill.
 * frameworkPublic from the dump guides every rewrite, macros from all libraries are gathered
 * before any file is rewritten, and aapt's R.txt gives the ids that libraryFields and writeR put
 * into each library package's R. The stamp is written last, so any failed step makes the next
 * build redo everything.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.*;

/**
 * Build step run by Maven (exec-maven-plugin, generate-sources): `java tools/AndroidResources.java <basedir>`.
 * - unpacks the AARs' classes (copied by maven-dependency-plugin into target/aars) into target/classes,
 *   and the test-only AARs' classes into target/test-classes;
 * - rewrites the AARs' resources into what Debian's aapt (aapt1, API 29 framework) accepts;
 * - links src/main/res with them by aapt into target/android/resources.ap_ and the app's R;
 * - writes an R class for each library package from its R.txt, with the ids aapt gave;
 * - writes Robolectric's com/android/tools/test_config.properties.
 * Installs aapt and android-framework-res with apt-get when they are missing.
 */
public class AndroidResources {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.evnerel.developer.bluetoothremote";

    /**
     * base is the normalized project folder from args[0]; work (target/android) is deleted and
     * rebuilt by every run that is not fresh.
     */
    static Path base, target, work;
    /**
     * Filled in step 2 with type/name of each framework resource whose dump line matches the spec
     * pattern; rewriteTree drops or replaces android: names that are not here.
     */
    static final Set<String> frameworkPublic = new HashSet<>();   // "attr/name", "color/name", ...
    /**
     * Maps each macro name to its trimmed body, taken from the values folders of all libraries; a
     * name defined twice keeps the body read last.
     */
    static final Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath().normalize();
        target = base.resolve("target");
        work = target.resolve("android");
        Path mainAars = target.resolve("aars/main"), testAars = target.resolve("aars/test");
        Path stamp = work.resolve("stamp");
        // The freshness inputs include every folder under src/main/res as well as its files, so
        // adding or deleting a resource also moves a timestamp.
        List<Path> inputs = new ArrayList<>();
        inputs.add(base.resolve("tools/AndroidResources.java"));
        inputs.add(base.resolve("src/main/AndroidManifest.xml"));
        inputs.addAll(list(mainAars));
        inputs.addAll(list(testAars));
        if (Files.isDirectory(base.resolve("src/main/res"))) {
            try (Stream<Path> s = Files.walk(base.resolve("src/main/res"))) { inputs.addAll(s.collect(Collectors.toList())); }
        }
        // Skips only if the stamp exists, a compiled class in target/classes exists (so wiping the
        // classes alone forces a rerun), and no input is strictly newer than the stamp.
        if (Files.exists(stamp) && Files.exists(target.resolve("classes/androidx/core/R.class"))) {
            long t = Files.getLastModifiedTime(stamp).toMillis();
            boolean fresh = true;
            for (Path p : inputs) if (Files.getLastModifiedTime(p).toMillis() > t) fresh = false;
            if (fresh) { System.out.println("[android] resources up to date"); return; }
        }
        ensureAapt();
        deleteTree(work);
        Files.createDirectories(work);

        // 1. classes
        Set<String> mainNames = list(mainAars).stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // AARs unpack in sorted order and overwrite, so a class present in two main AARs comes
        // from the later file name.
        for (Path aar : list(mainAars)) unpackClasses(aar, target.resolve("classes"));
        for (Path aar : list(testAars)) {
            // A test AAR with the same file name as a main AAR is skipped, since its classes
            // already sit in target/classes, which the test classpath includes.
            if (!mainNames.contains(aar.getFileName().toString())) unpackClasses(aar, target.resolve("test-classes"));
        }

        // 2. framework names
        Process dump = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        // For example, a spec line for android:attr/theme with a 0x01 id and the flags shown adds
        // "attr/theme"; lines from aapt's merged stderr simply fail to match.
        Pattern spec = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([a-z-]+)/(\\w+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(dump.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) frameworkPublic.add(m.group(1) + "/" + m.group(2));
            }
        }
        dump.waitFor();

        // 3. library resources, rewritten for aapt1
        List<Lib> libs = new ArrayList<>();
        for (Path aar : list(mainAars)) {
            Lib lib = new Lib();
            // Names the library's folder under work/res.
            lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile z = new ZipFile(aar.toFile())) {
                String manifest = read(z, "AndroidManifest.xml");
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                // A library whose manifest has no package attribute gets no R class in step 5.
                lib.pkg = m.find() ? m.group(1) : null;
                lib.rtxt = read(z, "R.txt");
                Path res = work.resolve("res").resolve(lib.name);
                for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                    ZipEntry ze = e.nextElement();
                    if (ze.isDirectory() || !ze.getName().startsWith("res/")) continue;
                    Path out = res.resolve(ze.getName().substring(4));
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(ze)) { Files.copy(in, out); }
                    lib.resBytes += ze.getSize();
                }
                // res stays null for an AAR without res/ files, which keeps it out of macros,
                // rewriting and aapt.
                if (Files.isDirectory(res)) lib.res = res;
            }
            libs.add(lib);
        }
        // All macros are gathered before any rewrite, so a file may use a macro that another
        // library defines.
        for (Lib lib : libs) if (lib.res != null) collectMacros(lib.res);
        for (Lib lib : libs) if (lib.res != null) rewriteTree(lib.res);

        // 4. aapt
        Path gen = target.resolve("generated-sources/r");
        // Holds the app's R from -J and step 5's library R files; it is cleared so the R of a
        // dropped library disappears.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes package folders under -J, --output-text-symbols writes R.txt into work for step
        // 5, and -F writes the APK that Robolectric's config names.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "-m",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "--output-text-symbols", work.toString(),
                "-F", work.resolve("resources.ap_").toString()));
        // aapt lets the first -S folder win a clash, so the app's res goes first and libraries
        // follow from most resource bytes to fewest.
        if (Files.isDirectory(base.resolve("src/main/res"))) { cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString()); }
        libs.stream().filter(l -> l.res != null).sorted((a, b) -> Long.compare(b.resBytes, a.resBytes))
                .forEach(l -> { cmd.add("-S"); cmd.add(l.res.toString()); });
        Process aapt = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A failure throws before step 5 and leaves no stamp, so the next build tries again.
        if (aapt.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }

        // 5. library R classes with the app's ids
        Map<String, String> ids = new HashMap<>();   // "type name" -> id
        // Keeps lines of the form int <type> <name> <id> under "type name", e.g. "int attr
        // colorPrimary 0x7f010001" gives the key "attr colorPrimary"; int[] styleable lines are
        // skipped.
        for (String l : Files.readAllLines(work.resolve("R.txt"))) {
            String[] p = l.split(" ", 4);
            if (p[0].equals("int")) ids.put(p[1] + " " + p[2], p[3]);
        }
        // Ids for android_ styleable entries; the map is empty when no matching android-all jar is
        // found.
        Map<String, Integer> platformAttrs = platformAttrIds();
        Map<String, TreeMap<String, String>> byPackage = new TreeMap<>();
        for (Lib lib : libs) {
            if (lib.pkg == null || lib.rtxt == null || lib.rtxt.isBlank()) continue;
            TreeMap<String, String> fields = byPackage.computeIfAbsent(lib.pkg, k -> new TreeMap<>());
            libraryFields(lib.rtxt, ids, platformAttrs, fields);
        }
        for (Map.Entry<String, TreeMap<String, String>> e : byPackage.entrySet()) writeR(gen, e.getKey(), e.getValue());

        // 6. Robolectric's config
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
        // Written only after every step succeeds; its modification time is what the freshness
        // check compares against.
        Files.writeString(stamp, "ok");
        System.out.println("[android] resources linked: " + work.resolve("resources.ap_"));
    }

    /**
     * One main AAR: pkg and rtxt come from its manifest and R.txt and may be null; res is its
     * extracted folder or null.
     */
    static class Lib { String name, pkg, rtxt; Path res; long resBytes; }

    /**
     * Returns when /usr/bin/aapt and the framework APK both exist; otherwise apt-get installs
     * both, through sudo unless the JVM user is root.
     */
    static void ensureAapt() throws Exception {
        if (Files.exists(Paths.get("/usr/bin/aapt")) && Files.exists(Paths.get(FRAMEWORK))) return;
        System.out.println("[android] installing aapt and android-framework-res");
        String sudo = "root".equals(System.getProperty("user.name")) ? "" : "sudo ";
        run("sh", "-c", sudo + "apt-get update -qq && " + sudo + "env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res");
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    /**
     * A missing folder gives an empty list; only .aar files are listed, sorted so that every run
     * sees them in the same order.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) { return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    }

    static String read(ZipFile z, String name) throws IOException {
        ZipEntry e = z.getEntry(name);
        if (e == null) return null;
        try (InputStream in = z.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /**
     * Reverse path order puts each child before its parent, so every folder is already empty when
     * it is deleted; a missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void unpackClasses(Path aar, Path dest) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
                ZipEntry ze = e.nextElement();
                String n = ze.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(ze))) {
                        for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                            String jn = je.getName();
                            if (je.isDirectory() || jn.equals("module-info.class") || jn.startsWith("META-INF/versions/")
                                    || jn.endsWith(".SF") || jn.endsWith(".RSA") || jn.endsWith(".DSA")) continue;
                            Path out = dest.resolve(jn);
                            Files.createDirectories(out.getParent());
                            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    // ---- resource rewriting ----

    static void collectMacros(Path res) throws IOException {
        // Only files in folders whose names start with values count; DOTALL lets a body span
        // lines, the lazy match ends each macro at its own closing tag, and name must be the tag's
        // first attribute.
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        for (Path f : xmlFiles(res)) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) { return s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
    }

    /**
     * Rewrites each XML file in memory in a fixed order: inline aapt:attr resources are split out,
     * macros are inlined, folder-specific fixes are applied, and then missing platform references
     * are replaced; a file is written back only when it changed.
     */
    static void rewriteTree(Path res) throws Exception {
        for (Path f : xmlFiles(res)) {
            String dir = f.getParent().getFileName().toString();
            String s = Files.readString(f);
            String t = s;
            if (t.contains("aapt:attr")) t = extractInlineAttrs(f, t);
            // macros
            Matcher mm = Pattern.compile("@macro/(\\w+)").matcher(t);
            // Each @macro/name becomes its resolved value, inserted literally.
            StringBuilder sb = new StringBuilder();
            while (mm.find()) mm.appendReplacement(sb, Matcher.quoteReplacement(macroValue(mm.group(1))));
            mm.appendTail(sb);
            t = sb.toString();
            if (dir.startsWith("values")) {
                t = t.replaceAll("<macro\\s+name=\"[^\"]+\"\\s*>.*?</macro>", "");
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // For example, <dimen name="w">50%</dimen> becomes <item type="dimen"
                // name="w">50%</item>.
                t = t.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                // style items and styleable entries naming platform attributes the API 29 framework lacks
                t = replaceAll(t, "<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", m -> frameworkPublic.contains("attr/" + m.group(1)) ? m.group() : "");
                // A kept platform <attr> gets its name moved first and its format dropped, e.g.
                // <attr format="color" name="android:textColor"/> becomes <attr
                // name="android:textColor"/> when attr/textColor is known.
                t = replaceAll(t, "<attr\\s+([^>]*?)name=\"android:(\\w+)\"([^>]*?)(/>|>.*?</attr>)", m -> {
                    if (!frameworkPublic.contains("attr/" + m.group(2))) return "";
                    return "<attr name=\"android:" + m.group(2) + "\"" + (m.group(1) + m.group(3)).replaceAll("\\s*format=\"[^\"]*\"", "") + m.group(4);
                });
                t = dropDuplicateStyleableAttrs(t);
            } else {
                // Outside values folders, an android:x="..." attribute that the framework does not
                // know is dropped together with its leading whitespace.
                t = replaceAll(t, "\\sandroid:(\\w+)=\"[^\"]*\"", m -> frameworkPublic.contains("attr/" + m.group(1)) ? m.group() : "");
            }
            // @id/ becomes @+id/ so aapt creates the id even where no file declares it.
            if (dir.startsWith("layout") || dir.startsWith("xml")) t = t.replace("\"@id/", "\"@+id/");
            // references to platform resources the API 29 framework lacks
            t = replaceAll(t, "@android:(\\w+)/(\\w+)", m -> frameworkPublic.contains(m.group(1) + "/" + m.group(2)) ? m.group()
                    : m.group(1).equals("color") ? "#ff808080" : m.group(1).equals("dimen") ? "0dp" : m.group());
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    static String macroValue(String name) {
        String v = macros.getOrDefault(name, "@null");
        Matcher m = Pattern.compile("^@macro/(\\w+)$").matcher(v);
        return m.matches() ? macroValue(m.group(1)) : v;
    }

    interface Repl { String apply(Matcher m); }

    /**
     * Works like String.replaceAll, but each replacement comes from r and is inserted literally,
     * and DOTALL lets . match line breaks.
     */
    static String replaceAll(String s, String regex, Repl r) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Keeps the first <attr> of each name in a declare-styleable and drops later ones; seen is per
     * styleable, so different styleables may still share an attribute.
     */
    static String dropDuplicateStyleableAttrs(String t) {
        return replaceAll(t, "(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", m -> {
            Set<String> seen = new HashSet<>();
            String body = replaceAll(m.group(2), "<attr\\s+[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", a -> seen.add(a.group(1)) ? a.group() : "");
            return m.group(1) + body + m.group(3);
        });
    }

    /** Moves each inline <aapt:attr name="android:x"> resource into a file of its own. */
    static String extractInlineAttrs(Path f, String text) throws Exception {
        // Namespace awareness is needed to find aapt:attr by its URI. Example: in
        // drawable-v24/ic_x.xml, an <aapt:attr name="android:drawable"> wrapping a <vector>
        // becomes drawable-v24/aapt_ic_x__0.xml, and its parent gets
        // android:drawable="@drawable/aapt_ic_x__0".
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        NodeList nodes = doc.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr");
        List<Element> found = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) found.add((Element) nodes.item(i));
        // A nested aapt:attr is then extracted before its ancestor, so the ancestor's copied child
        // already holds the reference in its place.
        Collections.reverse(found);   // innermost first
        String baseName = f.getFileName().toString().replace(".xml", "");
        // For example, "-v24" from drawable-v24, reused on the new file's folder.
        String qual = f.getParent().getFileName().toString().replaceFirst("^[a-z]+", "");
        int n = 0;
        for (Element a : found) {
            String attr = a.getAttribute("name");
            Element child = null;
            for (Node c = a.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) child = (Element) c;
            Element parent = (Element) a.getParentNode();
            // Removed before the check, so an empty aapt:attr just disappears.
            parent.removeChild(a);
            if (child == null) continue;
            // Animator tags go to animator, tags ending in Interpolator go to interpolator, and
            // all others go to drawable.
            String type = child.getLocalName().matches("objectAnimator|animator|set|propertyValuesHolder") ? "animator"
                    : child.getLocalName().endsWith("Interpolator") ? "interpolator" : "drawable";
            String name = "$" + baseName + "__" + (n++);
            name = name.replace("$", "aapt_");
            Document sub = dbf.newDocumentBuilder().newDocument();
            Node copy = sub.importNode(child, true);
            sub.appendChild(copy);
            ((Element) copy).setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
            // A plain text check decides whether the copy needs an app namespace declaration.
            if (serialize(sub).contains("app:")) ((Element) copy).setAttribute("xmlns:app", "http://schemas.android.com/apk/res-auto");
            Path out = f.getParent().getParent().resolve(type + qual).resolve(name + ".xml");
            Files.createDirectories(out.getParent());
            Files.writeString(out, serialize(sub));
            parent.setAttributeNS("http://schemas.android.com/apk/res/android", attr, "@" + type + "/" + name);
        }
        doc.getDocumentElement().removeAttribute("xmlns:aapt");
        return serialize(doc);
    }

    static String serialize(Document d) throws Exception {
        var tr = TransformerFactory.newInstance().newTransformer();
        tr.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter w = new StringWriter();
        tr.transform(new DOMSource(d), new StreamResult(w));
        return w.toString();
    }

    // ---- library R classes ----

    static Map<String, Integer> platformAttrIds() throws Exception {
        // Takes the first jar under the local Maven repository whose name starts with
        // android-all-15, where walk order picks among several, and reads every public int of its
        // android.R$attr. It loads through a loader with no parent, so the build's own classes
        // stay out; a missing repository folder makes Files.walk throw.
        Map<String, Integer> map = new HashMap<>();
        Path jar = null;
        String repo = System.getProperty("user.home") + "/.m2/repository/org/robolectric/android-all";
        try (Stream<Path> s = Files.walk(Paths.get(repo))) {
            jar = s.filter(p -> p.toString().endsWith(".jar") && p.getFileName().toString().startsWith("android-all-15"))
                    .findFirst().orElse(null);
        }
        if (jar == null) return map;
        try (URLClassLoader cl = new URLClassLoader(new URL[]{jar.toUri().toURL()}, null)) {
            Class<?> c = Class.forName("android.R$attr", false, cl);
            for (var fld : c.getFields()) map.put(fld.getName(), fld.getInt(null));
        }
        return map;
    }

    /**
     * Produces entries "type name" -> "int:<id>" or "int[]:<array>" from the app's ids, with 0
     * where aapt gave none; styleable child lines are buffered, and the array is rebuilt at the
     * next line that is not a child.
     */
    static void libraryFields(String rtxt, Map<String, String> ids, Map<String, Integer> platform, Map<String, String> fields) {
        String styleable = null;
        List<String[]> children = new ArrayList<>();
        List<String> lines = new ArrayList<>(Arrays.asList(rtxt.split("\n")));
        // The sentinel closes a styleable still open at the end of the text.
        lines.add("end");
        for (String l : lines) {
            String[] p = l.trim().split(" ", 4);
            boolean child = p.length == 4 && p[0].equals("int") && p[1].equals("styleable");
            if (!child && styleable != null) {
                // rebuild: each attribute's id, sorted as aapt sorts them
                List<long[]> entries = new ArrayList<>();
                // Example: for View with View_android_focusable and View_theme, if the platform id
                // is the smaller one, View_android_focusable = 0, View_theme = 1 and View = new
                // int[]{platform id, app id}.
                for (String[] c : children) {
                    // For example, View_android_focusable gives android_focusable, which is looked
                    // up as focusable.
                    String attr = c[0].substring(styleable.length() + 1);
                    long id;
                    if (attr.startsWith("android_")) {
                        Integer v = platform.get(attr.substring(8));
                        // Masked to stay unsigned; unknown attributes get 0 and sort first.
                        id = v == null ? 0 : v & 0xffffffffL;
                    } else {
                        String v = ids.get("attr " + attr);
                        id = v == null ? 0 : Long.decode(v);
                    }
                    entries.add(new long[]{id, children.indexOf(c)});
                }
                List<long[]> sorted = new ArrayList<>(entries);
                sorted.sort(Comparator.comparingLong(e -> e[0]));
                StringBuilder arr = new StringBuilder("new int[]{");
                for (int i = 0; i < sorted.size(); i++) {
                    arr.append(i > 0 ? ", " : "").append(String.format("0x%08x", sorted.get(i)[0]));
                    fields.put("styleable " + children.get((int) sorted.get(i)[1])[0], "int:" + i);
                }
                fields.put("styleable " + styleable, "int[]:" + arr + "}");
                styleable = null;
                children.clear();
            }
            if (p.length < 4) continue;
            if (p[0].equals("int[]")) {
                // The library's own id list is ignored; the array is rebuilt when the styleable
                // closes.
                styleable = p[2];
            } else if (child) {
                if (styleable != null && p[2].startsWith(styleable + "_")) children.add(new String[]{p[2]});
            } else if (p[0].equals("int")) {
                String v = ids.get(p[1] + " " + p[2]);
                fields.put(p[1] + " " + p[2], "int:" + (v == null ? "0" : v));
            }
        }
    }

    /**
     * Groups entries by type into nested classes of pkg's R as public static fields that are not
     * final, e.g. "attr colorPrimary" -> "int:0x7f010001" becomes int colorPrimary = 0x7f010001 in
     * class attr.
     */
    static void writeR(Path gen, String pkg, Map<String, String> fields) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            String[] k = e.getKey().split(" ");
            String[] v = e.getValue().split(":", 2);
            byType.computeIfAbsent(k[0], x -> new ArrayList<>()).add("        public static " + v[0] + " " + k[1] + " = " + v[1] + ";");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("    public static final class ").append(e.getKey()).append(" {\n");
            for (String l : e.getValue()) sb.append(l).append('\n');
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }
}
