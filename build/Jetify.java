/*
 * Fills TYPES from the jetifier-core jar's generated config, then rewrites the classes of each jar
 * named after the second argument, then rewrites dotted names in the XML under the AAR's res
 * folder. Both rewrite passes read TYPES, so it must be filled first. Each jar is copied to a
 * sibling .tmp file and moved over the original only once the whole copy has succeeded.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build step: rewrites the old support-library type names in an unpacked AAR (its jars in place,
 * its resource XML files) to their androidx names, using the type map of jetifier-core.
 * Arguments: jetifier-core jar, the unpacked AAR folder, the jars to rewrite.
 */
public class Jetify {
    static final Map<String, String> TYPES = new HashMap<>();

    public static void main(String[] args) throws Exception {
        try (ZipFile z = new ZipFile(args[0])) {
            String cfg = new String(z.getInputStream(z.getEntry("default.generated.config")).readAllBytes());
            // Each match is a quoted old name followed by its quoted new name, both in slash form;
            // putIfAbsent keeps the first target when a key repeats.
            Matcher m = Pattern.compile("\"((?:android/support|android/arch)/[^\"]+)\": \"((?:androidx|com/google/android/material)/[^\"]+)\"").matcher(cfg);
            while (m.find()) TYPES.putIfAbsent(m.group(1), m.group(2));
        }
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                String to = TYPES.get(name);
                if (to != null) return to;
                int i = name.indexOf('$');
                // A name missing from TYPES is split at its first $: if the part before it is
                // mapped, the result is that target plus the unchanged $ suffix. i > 0 leaves
                // names that start with $ alone.
                if (i > 0 && TYPES.containsKey(name.substring(0, i))) return TYPES.get(name.substring(0, i)) + name.substring(i);
                return name;
            }
        };
        for (int i = 2; i < args.length; i++) {
            File jar = new File(args[i]);
            if (!jar.isFile()) continue;
            File tmp = new File(jar.getPath() + ".tmp");
            try (ZipFile in = new ZipFile(jar); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp))) {
                for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    byte[] data = in.getInputStream(entry).readAllBytes();
                    if (entry.getName().endsWith(".class")) {
                        ClassReader reader = new ClassReader(data);
                        // Flags 0 keep the max stack values and frames as read, with only their
                        // type names remapped, so ASM never has to load classes to compute frames.
                        ClassWriter writer = new ClassWriter(0);
                        reader.accept(new ClassRemapper(writer, remapper), 0);
                        data = writer.toByteArray();
                    }
                    // A fresh entry carries only the name, so the stream works out sizes for the
                    // rewritten class bytes instead of reusing the old ones.
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    out.write(data);
                    out.closeEntry();
                }
            }
            Files.move(tmp.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Path res = Paths.get(args[1], "res");
        if (Files.isDirectory(res)) {
            try (var files = Files.walk(res)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                    String text = Files.readString(p), orig = text;
                    Matcher m = Pattern.compile("android\\.support\\.[A-Za-z0-9_.]+").matcher(text);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) {
                        String to = TYPES.get(m.group().replace('.', '/'));
                        // The dotted name is looked up in slash form and written back dotted.
                        // quoteReplacement keeps any $ in a target literal, and unmapped names
                        // stay as found.
                        m.appendReplacement(sb, Matcher.quoteReplacement(to == null ? m.group() : to.replace('/', '.')));
                    }
                    m.appendTail(sb);
                    text = sb.toString();
                    // Only files whose text changed are written back.
                    if (!text.equals(orig)) Files.writeString(p, text);
                }
            }
        }
    }
}
