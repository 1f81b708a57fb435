// Rewrites, in place, the AARs of a folder that still use the old support library (AGP's jetifier, under Maven).
import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Jetify {
    private static final Pattern REF = Pattern.compile("android/support/[a-z][A-Za-z0-9_/$]*");

    public static void main(String[] args) throws Exception {
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar") || n.endsWith(".jar"));
        if (aars == null) return;
        for (File aar : aars) if (needsJetifier(aar)) transform(aar);
    }

    static boolean needsJetifier(File archive) throws IOException {
        Set<String> defined = new HashSet<>(), used = new HashSet<>();
        boolean oldXml = false;
        try (ZipFile zip = new ZipFile(archive)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.endsWith("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    scanJar(new ZipInputStream(zip.getInputStream(e)), defined, used);
                } else if (n.endsWith(".class")) {
                    scanClass(n, zip.getInputStream(e).readAllBytes(), defined, used);
                } else if (n.endsWith(".xml") && (n.startsWith("res/layout") || n.equals("AndroidManifest.xml"))) {
                    oldXml |= new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).contains("android.support.");
                }
            }
        }
        used.removeAll(defined);
        return oldXml || !used.isEmpty();
    }

    static void scanJar(ZipInputStream in, Set<String> defined, Set<String> used) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; )
            if (e.getName().endsWith(".class")) scanClass(e.getName(), in.readAllBytes(), defined, used);
    }

    static void scanClass(String name, byte[] bytes, Set<String> defined, Set<String> used) {
        defined.add(name.substring(0, name.length() - 6));
        Matcher m = REF.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        while (m.find()) used.add(m.group());
    }

    static void transform(File archive) throws Exception {
        ClassLoader cl = Jetify.class.getClassLoader();
        Class<?> parser = cl.loadClass("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> processorClass = cl.loadClass("com.android.tools.build.jetifier.processor.Processor");
        Class<?> companionClass = cl.loadClass("com.android.tools.build.jetifier.processor.Processor$Companion");
        Object companion = processorClass.getField("Companion").get(null);
        Method create = null;
        for (Method m : companionClass.getMethods()) if (m.getName().equals("createProcessor4$default")) create = m;
        Object processor = create.invoke(null, companion, config, false, false, false, false, false, null, null, 254, null);
        File tmp = new File(archive.getPath() + ".jetified");
        Object mapping = cl.loadClass("com.android.tools.build.jetifier.processor.FileMapping")
                .getConstructor(File.class, File.class).newInstance(archive, tmp);
        Method transform = null;
        for (Method m : processorClass.getMethods()) if (m.getName().equals("transform2")) transform = m;
        transform.invoke(processor, Collections.singleton(mapping), true, false);
        if (tmp.exists()) Files.move(tmp.toPath(), archive.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("jetified " + archive.getName());
    }
}
