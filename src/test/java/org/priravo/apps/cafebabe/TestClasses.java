package org.priravo.apps.cafebabe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

/**
 * Compiles the class files the tests work on, and packs them into archives.
 */
public class TestClasses {

    /**
     * Writes the sources, given as pairs of path and text, under dir/src, compiles them with -g for
     * Java 11 into dir/classes and returns that folder.
     */
    public static File compile(File dir, String... pathsAndTexts) throws IOException {
        File classes = new File(dir, "classes");
        classes.mkdirs();
        // -g keeps debug attributes such as local variable tables, and --release 11 fixes the
        // class file version.
        List<String> args = new ArrayList<String>(Arrays.asList("-g", "--release", "11", "-d", classes.getPath()));
        for (int i = 0; i < pathsAndTexts.length; i += 2) {
            File source = new File(dir, "src/" + pathsAndTexts[i]);
            source.getParentFile().mkdirs();
            Files.write(source.toPath(), pathsAndTexts[i + 1].getBytes("UTF-8"));
            args.add(source.getPath());
        }
        // Null streams send the diagnostics to System.err. getSystemJavaCompiler returns null when
        // no compiler is present.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IOException("compilation failed");
        }
        return classes;
    }

    /**
     * Packs every file under dir into the archive, under its path relative to dir.
     */
    public static File jar(File dir, File archive) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive));
        add(out, dir, "");
        out.close();
        return archive;
    }

    /**
     * Whether this process holds the file open, as /proc/self/fd shows on Linux (never elsewhere).
     */
    public static boolean isOpen(File file) throws IOException {
        File[] fds = new File("/proc/self/fd").listFiles();
        for (int i = 0; fds != null && i < fds.length; i++) {
            try {
                // Each descriptor is a symbolic link to the open file. toRealPath throws for a
                // missing file, which the catch below turns into false.
                if (Files.readSymbolicLink(fds[i].toPath()).equals(file.toPath().toRealPath())) return true;
            } catch (IOException e) {
                // the descriptor was closed meanwhile
            }
        }
        return false;
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        // listFiles gives no set order, so the entry order of the archive may vary.
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                // Directory entries end with '/', as zip names require.
                out.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                add(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
            }
        }
    }
}
