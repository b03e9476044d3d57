/*
 * Compiles p.A and p.q.B, strips them with all three options on, and checks which class attributes
 * remain in B and that A still runs. strip() is shared by three runs: a folder, a jar and, without
 * recursion, the p/q folder inside the jar. A second test feeds an empty class file and expects
 * the run to fail naming it.
 */
package org.priravo.apps.cafebabe.task.stripper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.priravo.apps.cafebabe.TestClasses;
import org.priravo.apps.cafebabe.classfile.AttributeEntry;
import org.priravo.apps.cafebabe.classfile.ClassFile;
import org.priravo.apps.cafebabe.classfile.ClassFileTest;
import org.priravo.apps.cafebabe.classfile.MethodEntry;
import org.priravo.apps.cafebabe.task.GroupTask;

public class StripTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File compile() throws Exception {
        // The lambda in B returns its own stack frame, so the result exposes the source file name
        // and line number. Peek reads B's private field at run time, and whole sources sit on one
        // line.
        return TestClasses.compile(tmp.newFolder("app"),
                "p/A.java", "package p; public class A { public static String where() {"
                        + " int local = 1; return p.q.B.where(local); } }",
                "p/q/B.java", "package p.q; public class B { private int secret = 7;"
                        + " class Peek { int look() { return secret; } }"
                        + " public static String where(int local) {"
                        + " java.util.function.Supplier<StackTraceElement> e = () -> new Throwable().getStackTrace()[0];"
                        + " return e.get().getFileName() + \":\" + e.get().getLineNumber() + \":\" + new B().new Peek().look(); } }");
    }

    /** Strips From into a new folder and returns what p.A.where() answers there. */
    private String strip(String from, boolean recursive, int files) throws Exception {
        // Each run writes to a fresh folder, so no run sees earlier output.
        File to = tmp.newFolder();
        GroupTask group = new GroupTask(new StripTask(to.getPath(), new boolean[]{true, true, true}), from, recursive);
        group.processing();
        // Every processed file is replaced and none moved: 3 files for the whole app (A, B and
        // B$Peek), and 2 for p/q alone.
        assertEquals(files, group.getProcessedFiles());
        assertEquals(files, group.getReplacements());
        assertEquals(0, group.getMovements());
        ClassFile cf = new ClassFile();
        cf.read(new File(to, "p/q/B.class").getPath());
        List<String> kept = new ArrayList<String>();
        for (short i = 0; i < cf.attributes().size(); i++) {
            kept.add(((AttributeEntry) cf.attributes().elementAt(i)).getName(cf.getConstPool()));
        }
        // SourceFile is gone, while NestMembers, BootstrapMethods for the lambda and InnerClasses
        // remain in that order.
        assertEquals("[NestMembers, BootstrapMethods, InnerClasses]", kept.toString());
        // Index 1 is where, following the constructor.
        MethodEntry where = (MethodEntry) cf.methods().elementAt((short) 1);
        AttributeEntry code = (AttributeEntry) where.getAttributes().elementAt((short) 0);
        // where has no branches and so no StackMapTable, which is why stripping must leave its
        // Code with no sub-attributes at all.
        assertEquals("[]", ClassFileTest.codeAttributes(code, cf.getConstPool()).toString());
        // A run on p/q alone does not include A, so there is nothing to execute.
        if (!recursive) {
            return null;
        }
        URLClassLoader loader = new URLClassLoader(new URL[]{to.toURI().toURL()}, null);
        Method method = loader.loadClass("p.A").getMethod("where");
        return (String) method.invoke(null);
    }

    @Test
    public void stripsAFolderAndAnArchive() throws Exception {
        File classes = compile();
        URLClassLoader loader = new URLClassLoader(new URL[]{classes.toURI().toURL()}, null);
        assertEquals("B.java:1:7", loader.loadClass("p.A").getMethod("where").invoke(null));
        // After stripping, the missing file name reads null and the missing line number -1, while
        // the 7 shows the class still works.
        assertEquals("null:-1:7", strip(classes.getPath(), true, 3));
        File jar = TestClasses.jar(classes, new File(tmp.getRoot(), "app.jar"));
        // Stripping straight out of the jar gives the same result.
        assertEquals("null:-1:7", strip(jar.getPath(), true, 3));
        assertFalse(TestClasses.isOpen(jar));
        // A path inside the jar selects only the p/q package, so 2 files.
        strip(jar.getPath() + "/p/q", false, 2);
    }

    @Test
    public void aBrokenClassStopsTheRun() throws Exception {
        File from = tmp.newFolder("broken");
        File broken = new File(from, "X.class");
        // A zero-byte file cannot be parsed as a class.
        broken.createNewFile();
        try {
            new GroupTask(new StripTask(tmp.newFolder().getPath(), new boolean[]{true, true, true}), from.getPath(), true).processing();
            fail("no exception");
        } catch (IOException e) {
            // The failure message starts with "Cannot process " followed by the file's path.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot process " + broken.getPath()));
        }
    }
}
