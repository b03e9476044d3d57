/*
 * Runs the bytecode-reading analyzer on a folder and the class-loader analyzer on a jar over the
 * same three types. Both fill two one-to-many tables, one from a class to its supertypes and one
 * from a class to its member names. Results are compared as sorted sets.
 */
package org.priravo.apps.cafebabe.task.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.priravo.apps.cafebabe.TestClasses;

public class ClassAnalyzersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Slash class name to the names of its supertypes.
     */
    private final OneToManyTable parents = new OneToManyTable();
    /**
     * Slash class name to the names of its declared fields and methods.
     */
    private final OneToManyTable names = new OneToManyTable();

    private File classes() throws IOException {
        return TestClasses.compile(tmp.getRoot(), "p/I.java", "package p; public interface I extends Runnable {}",
                "p/Base.java", "package p; public abstract class Base implements I { int count; }",
                "p/Sub.java", "package p; public class Sub extends Base { String name; public void run() {} }");
    }

    /**
     * Collects the values under one key in sorted order, so insertion order does not affect the
     * comparison.
     */
    private static String many(OneToManyTable table, String one) {
        TreeSet<String> values = new TreeSet<String>();
        for (Enumeration en = table.many(one); en.hasMoreElements();) {
            values.add(en.nextElement().toString());
        }
        return values.toString();
    }

    @Test
    public void bytecodeAnalyzerReadsAFolder() throws Exception {
        // The analyzer takes a dotted name but keys its tables by slash names.
        new BytecodeClassAnalyzer(classes().getPath(), parents, names).analyze("p.Sub");
        // The supertypes are transitive: Runnable comes through I, and Object through Base.
        assertEquals("[java/lang/Object, java/lang/Runnable, p/Base, p/I]", many(parents, "p/Sub"));
        // The bytecode analyzer lists the constructor as <init>, and each class only its own
        // members, so count appears under Base only.
        assertEquals("[<init>, name, run]", many(names, "p/Sub"));
        assertEquals("[<init>, count]", many(names, "p/Base"));
    }

    @Test
    public void loaderAnalyzerReadsAJar() throws Exception {
        String jar = TestClasses.jar(classes(), new File(tmp.getRoot(), "lib.jar")).getPath();
        // This analyzer is given the name in slash form.
        new LoaderClassAnalyzer(jar, parents, names).analyze("p/Sub");
        assertEquals("[java/lang/Object, java/lang/Runnable, p/Base, p/I]", many(parents, "p/Sub"));
        // Unlike the bytecode analyzer, this one lists no <init>.
        assertEquals("[name, run]", many(names, "p/Sub"));
        assertEquals("[count]", many(names, "p/Base"));
        // checkValid is true for a class in the jar and false for one that is absent.
        assertTrue(new FileClassLoader(jar).checkValid("p.Base"));
        assertFalse(new FileClassLoader(jar).checkValid("p.Missing"));
    }
}
