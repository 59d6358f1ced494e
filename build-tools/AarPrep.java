// Build helper, run by Maven in generate-sources with Java's single-file launcher.
// Unpacks the aar dependencies (classes onto the class path, res/ and manifest beside them), mends on
// those copies what Debian's aapt 1 refuses, runs aapt once to make R and the resource package, and
// writes the config Robolectric reads to find the merged manifest and resources.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Every static method here resolves paths against target, so main must assign it before it calls
 * list.
 */
public class AarPrep {
    static Path target;

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        // Each argument is split at its first '=', so "target=/a/b=c" gives key "target" and value
        // "/a/b=c". An argument without '=' makes indexOf return -1, and substring then throws.
        for (String s : args) a.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        target = Paths.get(a.get("target"));
        List<String> runtime = list("aars-runtime.txt"), provided = list("aars-provided.txt"), test = list("aars-test.txt");
        // Drops from the test list any aar that already goes into classes, so no aar is unpacked a
        // second time into test-classes.
        test.removeAll(runtime);
        test.removeAll(provided);
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        for (String aar : runtime) {
            // Strips only a trailing ".aar", so "/repo/core-1.0.aar" unpacks under
            // target/aars/core-1.0 and each runtime aar gets its own directory.
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path out = target.resolve("aars").resolve(name);
            unpack(aar, classes, out);
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) {
                mendResources(res);
                resDirs.add(res.toString());
            }
            // Every runtime aar must hold an AndroidManifest.xml, or readString throws. Each
            // package found goes to --extra-packages so that aapt also writes an R class under
            // that package.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        // Provided and test aars give classes only, since resOut is null.
        for (String aar : provided) unpack(aar, classes, null);
        for (String aar : test) unpack(aar, testClasses, null);

        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        // The app's own res directory is passed as the first -S, and every mended library res
        // directory follows it.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", a.get("manifest"), "-I", a.get("framework"), "-S", a.get("res")));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        // The packages are joined with ':', so ["a.b", "c.d"] becomes "a.b:c.d". An empty list
        // gives an empty argument.
        cmd.addAll(List.of("-J", r.toString(), "-F", target.resolve("app-resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build before the Robolectric config is written, so no config
        // can point at a missing resource package.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Written under test-classes, so the file sits on the test class path at
        // com/android/tools.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + a.get("manifest") + "\n"
                + "android_resource_apk=" + target.resolve("app-resources.ap_") + "\n"
                + "android_custom_package=" + a.get("package") + "\n");
    }

    static List<String> list(String file) throws IOException {
        // trim removes the trailing newline, and an empty file gives an empty list rather than one
        // empty entry.
        String text = Files.readString(target.resolve(file)).trim();
        // Entries are split on the platform path separator, e.g. "a.aar:b.aar" on Unix. The result
        // is copied into an ArrayList because main calls removeAll on it.
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(File.pathSeparator)));
    }

    // classes.jar and libs/*.jar go into classes; res/ and the manifest into resOut when it is given.
    static void unpack(String aar, Path classes, Path resOut) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(zip.getInputStream(e), classes);
                } else if (resOut != null && (n.startsWith("res/") || n.equals("AndroidManifest.xml"))) {
                    // The entry name keeps its "res/" prefix, so files land in resOut/res, which
                    // is where main looks.
                    Path f = resOut.resolve(n);
                    Files.createDirectories(f.getParent());
                    Files.copy(zip.getInputStream(e), f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF is skipped so that the manifests and signature files of many jars do not
            // collide in the one classes directory.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path f = dir.resolve(e.getName());
            Files.createDirectories(f.getParent());
            // ZipInputStream ends its stream at the end of the current entry, so copy takes only
            // this entry's bytes.
            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // What aapt 1 refuses in newer libraries' resources, mended on the unpacked copies only.
    static void mendResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Collects every .xml under res, values and layouts alike.
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            // Four rewrites. A bare <id name="x"/> becomes <item type="id" name="x"/>. The format
            // attribute is dropped from attr tags that name android: attributes, whether it stands
            // before or after name, e.g. <attr format="color" name="android:textColor"/> becomes
            // <attr name="android:textColor"/>. Every "@id/ becomes "@+id/.
            String text = Files.readString(f), mended = text
                    .replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replace("\"@id/", "\"@+id/");
            // Only files the rewrites changed are written back.
            if (!mended.equals(text)) Files.writeString(f, mended);
        }
    }
}
