/*
 * Builds a small application across three class path roots and runs CompleteFinder from app.Main.
 * The app folder is the compile output, bound gets its own folder and lib is packed into a jar.
 * The single setup in finder() fixes this layout. The tests then check which classes are found and
 * copied and which missing class is reported. They also check the native libraries listed, that an
 * unknown main class fails naming it, and that an interrupt stops analysis.
 */
package org.priravo.apps.cafebabe.task.compactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.priravo.apps.cafebabe.TestClasses;
import org.priravo.apps.cafebabe.task.event.NotificationEvent;
import org.priravo.apps.cafebabe.task.event.NotificationListener;

/**
 * The finder copies exactly the classes the main class needs, within both bounds, and lists the
 * native libraries they load.
 */
public class CompleteFinderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The three roots joined with the platform path separator.
     */
    private String classPath;
    /**
     * Kept so the test can check that the finder released the jar.
     */
    private File jar;
    /**
     * The folder that found classes are copied into.
     */
    private File to;

    /**
     * app in a directory, lib in a jar, bound in a directory within the CLASSPATH bounds; app.Gone
     * is deleted and app.skip lies within the packages bounds.
     */
    private CompleteFinder finder() throws Exception {
        // Main reaches Util only through a lambda and Helper through a static call. Shape is
        // reached only as an array return type of a Helper method that is never called. Unused is
        // referenced by nothing, and Extra only through bound.Fixed. Main calls loadLibrary("x"),
        // and Helper calls it for "x" again. Util's call for "y" never runs, but it is present in
        // the bytecode.
        File classes = TestClasses.compile(tmp.newFolder("src"),
            "app/Main.java", "package app; public class Main { public static void main(String[] a) {"
                + " Runnable r = () -> new Util().run(); r.run(); lib.Helper.help();"
                + " if (a.length > 0) { new Gone(); new app.skip.Skipped(); bound.Fixed.fix(); System.loadLibrary(\"x\"); } } }",
            "app/Util.java", "package app; class Util { void run() { if (this == null) Runtime.getRuntime().loadLibrary(\"y\"); } }",
            "app/Unused.java", "package app; class Unused { }",
            "app/Gone.java", "package app; class Gone { }",
            "app/skip/Skipped.java", "package app.skip; public class Skipped { }",
            "lib/Helper.java", "package lib; public class Helper { public static void help() { System.loadLibrary(\"x\"); } static Shape[] shapes() { return null; } }",
            "lib/Shape.java", "package lib; public class Shape { }",
            "lib/Extra.java", "package lib; public class Extra { }",
            "bound/Fixed.java", "package bound; public class Fixed { public static void fix() { new lib.Extra(); } }");
        File lib = tmp.newFolder("lib");
        File bound = tmp.newFolder("bound");
        // Moving lib and bound out of the compile folder puts each in its own root.
        assertTrue(new File(classes, "lib").renameTo(new File(lib, "lib")));
        assertTrue(new File(classes, "bound").renameTo(new File(bound, "bound")));
        // Main still references Gone, but its class file can no longer be found.
        assertTrue(new File(classes, "app/Gone.class").delete());
        jar = TestClasses.jar(lib, tmp.newFile("lib.jar"));
        classPath = classes + File.pathSeparator + bound + File.pathSeparator + jar;
        to = tmp.newFolder("to");
        CompleteFinder finder = new CompleteFinder(classPath, classes.getPath(), to.getPath(), new Archiver(), new Copier());
        // Adding the bound folder to the default CLASSPATH bounds means bound.Fixed is neither
        // copied nor followed, so lib.Extra is never reached.
        finder.setClasspathBounds(ClasspathBounds.DEFAULT_BOUNDS + " " + bound);
        // Bounds are package prefixes with a trailing dot, and app.skip. covers Skipped.
        finder.setPackagesBounds("java. javax.swing. app.skip.");
        return finder;
    }

    @Test
    public void findsNeededClassesWithinBounds() throws Exception {
        CompleteFinder finder = finder();
        final Vector missing = new Vector();
        finder.addNotificationListener(new NotificationListener() {
            public void notification(NotificationEvent e) {
                // Only "Class not found" notifications are collected.
                if (e.getDescription().equals("Class not found")) missing.add(e.getNotification());
            }
        });
        finder.analyze("app.Main");
        // The comparison ignores order and expects four classes: Main, Util through the lambda,
        // Helper, and Shape through a method signature. Unused, Gone, Skipped, Fixed and Extra are
        // left out.
        assertEquals(new HashSet(Arrays.asList("app/Main.class", "app/Util.class", "lib/Helper.class", "lib/Shape.class")),
            new HashSet(finder.getFoundedClasses()));
        for (Object name : finder.getFoundedClasses()) {
            assertTrue(name + " copied", new File(to, (String) name).isFile());
        }
        // Gone is the only class reported missing, named in slash form without ".class".
        assertEquals(Arrays.asList("app/Gone"), missing);
        // mapLibraryName gives platform file names, such as libx.so on Linux or x.dll on Windows.
        assertEquals(new HashSet(Arrays.asList(System.mapLibraryName("x"), System.mapLibraryName("y"))),
            new HashSet(finder.getDllList()));
        // "x" is loaded from two places but listed once, a duplicate the set comparison above
        // would hide.
        assertEquals(2, finder.getDllList().size());
        assertFalse(TestClasses.isOpen(jar));
    }

    @Test
    public void missingMainClassFailsNamingIt() throws Exception {
        try {
            // The unknown class is given in slash form, and the message must contain it.
            finder().analyze("app/Nowhere");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("app/Nowhere"));
        }
    }

    @Test(expected = InterruptedException.class)
    public void stopsWhenInterrupted() throws Exception {
        CompleteFinder finder = finder();
        // The interrupt flag is set before the call, so analyze must notice it and throw
        // InterruptedException.
        Thread.currentThread().interrupt();
        finder.analyze("app.Main");
    }
}
