// Build step run by Maven (antrun) before compiling: puts the AARs' classes on the class paths,
// compiles the app's and the libraries' resources with Debian's aapt, writes and compiles R, and
// writes Robolectric's test_config.properties. Argument: the target directory.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Runs once per build and keeps no state between runs. Every output path comes from the target
 * directory argument, but relative paths such as src/main/res and the manifest resolve against the
 * working directory, so the step must start in the directory that holds src/main.
 */
public class AndroidPrepare {
    static final String APP_PACKAGE = "tech.selrilin.osamokatapp";
    /**
     * Passed to aapt with -I so that android: resources and attributes resolve; the file must
     * exist on the build machine or aapt exits non-zero.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Set<String> main = list(target.resolve("aars-main.txt"));
        Set<String> test = list(target.resolve("aars-test.txt"));
        // An AAR listed for both scopes stays only in the main set, so its classes are extracted
        // once, into target/classes, and its resources and package are collected.
        test.removeAll(main);
        List<String> resArgs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (String aar : main) unpack(Paths.get(aar), target, classes, resArgs, packages);
        // Test-only AARs pass null for resArgs and packages, so unpack extracts only their jars
        // and skips their resources and manifests.
        for (String aar : test) unpack(Paths.get(aar), target, testClasses, null, null);

        Path gen = target.resolve("generated-r");
        Path manifest = Paths.get("src/main/AndroidManifest.xml").toAbsolutePath();
        Files.createDirectories(gen);
        // -m with -J writes R.java under gen, laid out by package path. --auto-add-overlay accepts
        // resources that first appear in a later -S directory. The app's src/main/res is listed
        // before the library directories appended from resArgs.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-S", "src/main/res"));
        cmd.addAll(resArgs);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // waitFor blocks until aapt ends, and aapt's output goes to this process's console through
        // inheritIO; a non-zero exit stops the build before any R is rewritten.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Library code reads its own package's R: each one extends the app's R classes.
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Dropping final from the nested classes lets the library R classes written below extend
        // them, and the file is written back so javac compiles this edited version.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        List<File> sources = new ArrayList<>(List.of(appR.toFile()));
        // Each nested class name found in the app's R, such as string, becomes one line like
        // public static class string extends APP_PACKAGE.R.string {}, so a reference like
        // R.string.x in any library package resolves through inheritance.
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(r);
        StringBuilder nested = new StringBuilder();
        while (m.find()) nested.append("  public static class ").append(m.group(1)).append(" extends ")
                .append(APP_PACKAGE).append(".R.").append(m.group(1)).append(" {}\n");
        // Removing the app's own package keeps a library manifest that declares it from
        // overwriting the real R.java.
        packages.remove(APP_PACKAGE);
        for (String pkg : packages) {
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            // The outer R holds only these empty subclasses. Because packages is a TreeSet, each
            // package gets exactly one file, written in sorted order.
            Files.writeString(f, "package " + pkg + ";\npublic final class R {\n" + nested + "}\n");
            sources.add(f.toFile());
        }
        javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
        // All R sources compile together in one run, since each library R needs the app R among
        // its sources. This needs a JDK: ToolProvider gives no compiler on a plain runtime.
        List<String> opts = new ArrayList<>(List.of("-d", classes.toString(), "-nowarn"));
        for (File f : sources) opts.add(f.getPath());
        if (javac.run(null, null, null, opts.toArray(new String[0])) != 0) throw new IllegalStateException("javac R");

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The three keys give the test runner the manifest, the resource package written by aapt
        // above, and the package whose R to use; the file goes under test-classes so it is on the
        // test class path.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk="
                + target.resolve("resources.ap_") + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Splits a list joined by the platform path separator; blank pieces, for example from a
     * trailing separator, are dropped and duplicates collapse while file order is kept. On Unix
     * "a.aar:b.aar:a.aar:" gives [a.aar, b.aar].
     */
    static Set<String> list(Path file) throws IOException {
        Set<String> out = new LinkedHashSet<>();
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) if (!s.isBlank()) out.add(s);
        return out;
    }

    static void unpack(Path aar, Path target, Path classes, List<String> resArgs, Set<String> packages) throws IOException {
        // Every occurrence of ".aar" in the file name is removed to name the resource directory,
        // e.g. /repo/core-1.0.aar gives aar-res/core-1.0.
        Path res = target.resolve("aar-res").resolve(aar.getFileName().toString().replace(".aar", ""));
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and any jar under libs/ are unpacked straight into the class
                // directory; a later entry with the same class path replaces an earlier one.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    extractJar(zip.getInputStream(e), classes);
                } else if (resArgs != null && name.startsWith("res/")) {
                    String text = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    Path out = res.resolve(name);
                    Files.createDirectories(out.getParent());
                    if (name.endsWith(".xml")) {
                        // Rewrites resource XML into forms aapt accepts. A bare <id name="x"/>
                        // becomes <item type="id" name="x"/>, and format is removed from <attr>
                        // declarations of android: attributes whether it comes after or before the
                        // name.
                        text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                                .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                        // In layouts, @id/ becomes @+id/ so an id used before it is declared is
                        // created instead of being reported as missing.
                        if (name.startsWith("res/layout")) text = text.replace("\"@id/", "\"@+id/");
                        Files.writeString(out, text);
                    } else {
                        // Non-XML resources such as images are copied byte for byte; only XML goes
                        // through a String and is written back as UTF-8.
                        Files.copy(zip.getInputStream(e), out, StandardCopyOption.REPLACE_EXISTING);
                    }
                } else if (packages != null && name.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
                            new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    // Only the first package attribute is taken. A manifest without one adds
                    // nothing, so no library R is written for that AAR.
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        // The -S pair is added only when the AAR had at least one file under res/; an AAR without
        // resources adds no argument.
        if (resArgs != null && Files.isDirectory(res.resolve("res"))) {
            resArgs.add("-S");
            resArgs.add(res.resolve("res").toString());
        }
    }

    /**
     * Copies each entry of a jar read as a stream into dir, keeping its path.
     */
    static void extractJar(InputStream in, Path dir) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String name = e.getName();
                // module-info and the multi-release classes under META-INF/versions are skipped,
                // so only the base classes land in the flat directory.
                if (e.isDirectory() || name.endsWith("module-info.class") || name.startsWith("META-INF/versions/")) continue;
                Path out = dir.resolve(name);
                Files.createDirectories(out.getParent());
                // Files.copy reads the current entry up to its end, which leaves the stream ready
                // for the next getNextEntry.
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
