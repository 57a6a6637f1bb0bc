/*
 * Runs in a fixed order: unzip the main AARs while collecting their res/ folders and manifest
 * packages, unzip the test-only AARs, run aapt once over everything gathered, then write the
 * properties file. The package set starts with one library package and gains each AAR's manifest
 * package in first-seen order, so aapt writes an R class under each of those names as well.
 * Test-only AARs add classes to test-classes only; their resources never reach aapt.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by the pom (JDK only): Maven puts no AAR on a class path, so this unzips each AAR's
 * classes.jar into target/classes, hands every AAR's res/ to Debian's aapt after the app's own, which
 * writes R.java and the resource APK, and writes the config through which Robolectric finds them.
 * Arguments: project dir, target dir, framework-res.apk.
 */
public class AarPrep {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String frameworkRes = args[2];
        Path classes = Files.createDirectories(target.resolve("classes"));
        // The file must exist, or readString throws and the build stops.
        List<String> aars = aarList(target.resolve("aar-classpath.txt"));
        Set<String> packages = new LinkedHashSet<>();
        packages.add("com.brabevel.yyfloatexpandlibrary");
        // The app's res/ is the first -S, and aapt gives the leftmost match precedence, so app
        // resources override same-named ones from AARs; --auto-add-overlay lets a resource found
        // only in an AAR be added instead of rejected.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", Files.createDirectories(target.resolve("generated-sources/r")).toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (String aar : aars) {
            // For example, libs/foo-1.0.aar unpacks into target/aars/foo-1.0.
            String name = new File(aar).getName().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars").resolve(name);
            unzip(new ZipFile(aar), dir);
            Path jar = dir.resolve("classes.jar");
            // An AAR without classes.jar adds no classes; because unzip replaces existing files, a
            // class present in two AARs ends up as the later AAR's copy.
            if (Files.exists(jar)) {
                unzip(new ZipFile(jar.toFile()), classes);
            }
            // Each AAR must hold AndroidManifest.xml or readString throws; the first package="…"
            // match counts, so package="com.example.lib" adds com.example.lib.
            Matcher m = pkg.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) {
                packages.add(m.group(1));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
        }
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        for (String aar : aarList(target.resolve("aar-test-classpath.txt"))) {
            // An AAR on both lists was unpacked above, so it is skipped; unlike above, a test-only
            // AAR lacking classes.jar makes ZipFile throw.
            if (!aars.contains(aar)) {
                Path dir = target.resolve("aars").resolve(new File(aar).getName());
                unzip(new ZipFile(aar), dir);
                unzip(new ZipFile(dir.resolve("classes.jar").toFile()), testClasses);
            }
        }
        cmd.add("--extra-packages");
        // aapt takes the packages colon-joined, for example
        // com.brabevel.yyfloatexpandlibrary:com.example.lib; the LinkedHashSet has already dropped
        // duplicates.
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the build with the
        // full command in the message.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + cmd);
        }
        // Robolectric reads com/android/tools/test_config.properties from the test class path,
        // hence the folder inside test-classes; the assets folder is created if absent so the path
        // written there exists.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools"));
        Path assets = Files.createDirectories(target.resolve("assets"));
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_merged_assets=" + assets + "\n"
                        + "android_custom_package=com.syvolin.xysearchimg\n");
    }

    /**
     * Entries are split on the platform path separator (':' on Unix); a blank file gives an empty
     * list rather than one empty entry.
     */
    private static List<String> aarList(Path file) throws IOException {
        String cp = Files.readString(file).trim();
        return cp.isEmpty() ? List.of() : List.of(cp.split(File.pathSeparator));
    }

    private static void unzip(ZipFile zip, Path to) throws IOException {
        // The try closes the ZipFile it is given, so each caller passes a freshly opened one.
        try (zip) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                Path out = to.resolve(e.getName());
                // Folder entries are skipped; the folders a file needs are made from its own path
                // just below.
                if (e.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    // Replacing lets a rerun, or a later archive with the same entry, overwrite
                    // earlier files.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
