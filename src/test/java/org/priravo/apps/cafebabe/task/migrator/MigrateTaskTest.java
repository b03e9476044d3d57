/*
 * Compiles classes in a.b, a.b.k and x and migrates the whole folder with two rules through a
 * GroupTask. It then loads the output in an isolated class loader to check that the moved classes
 * still link and run. The @Before setup runs the migration before each test and records every
 * notification; the tests check the resulting classes and the rename messages.
 */
package org.priravo.apps.cafebabe.task.migrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.priravo.apps.cafebabe.TestClasses;
import org.priravo.apps.cafebabe.task.GroupTask;
import org.priravo.apps.cafebabe.task.event.NotificationEvent;
import org.priravo.apps.cafebabe.task.event.NotificationListener;

/**
 * Migrates a folder of classes of a.b (one generic and annotated), a.b.k and x with the rules
 * a/b:c/d and a/b/k:a/b/k.
 */
public class MigrateTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The migration output folder.
     */
    private File to;
    /**
     * Kept so the movement count can be checked after setup.
     */
    private GroupTask group;
    /**
     * Filled by the listener while the setup's migration runs.
     */
    private final Vector notifications = new Vector();

    @Before
    public void migrate() throws Exception {
        // X uses Y in an array field, a method signature, a generic return type and an annotation
        // M. Main reaches them through a cast to Y[] and a constructor reference, and it holds the
        // string literal "a.b.X", which is expected to come through unchanged.
        File from = TestClasses.compile(tmp.getRoot(),
                "a/b/X.java", "package a.b; @M public class X { public Y[] ys = {new Y()};"
                        + " public Y pick(Y[] all, int i) { return all[i]; }"
                        + " public java.util.List<Y> all() { return java.util.Arrays.asList(ys); } }",
                "a/b/M.java", "package a.b; @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)"
                        + " public @interface M { }",
                "a/b/Y.java", "package a.b; public class Y { public String toString() { return getClass().getName(); } }",
                "a/b/k/K.java", "package a.b.k; public class K { public static String name() { return K.class.getName(); } }",
                "x/Main.java", "package x; import a.b.*; public class Main { static X x = new X();"
                        + " public static String run() { Object o = x.ys; Y y = x.pick((Y[]) o, 0);"
                        + " java.util.function.Supplier<Y> make = Y::new;"
                        + " return y + \" \" + make.get() + \" \" + a.b.k.K.name() + \" a.b.X\"; }"
                        + " public static void main(String[] args) { System.out.println(run()); } }");
        to = tmp.newFolder("out");
        // Rules are old:new slash prefixes; the second maps a/b/k to itself so that K stays where
        // it is.
        MigrateTask task = new MigrateTask(to.getPath(), new Vector(Arrays.asList("a/b:c/d", "a/b/k:a/b/k")));
        task.addNotificationListener(new NotificationListener() {
            public void notification(NotificationEvent event) {
                notifications.addElement(event.getNotification());
            }
        });
        // The third argument is the flag StripTaskTest passes as recursive, so the subfolders are
        // processed too.
        group = new GroupTask(task, from.getPath(), true);
        group.processing();
    }

    @Test
    public void outputRunsWithTheMovedClasses() throws Exception {
        // A null parent means classes come only from the output folder and the bootstrap loader,
        // not from the test class path.
        ClassLoader loader = new URLClassLoader(new URL[] {to.toURI().toURL()}, null);
        // Both Y instances print c.d.Y, K keeps its name, and the literal "a.b.X" stays as
        // written.
        assertEquals("c.d.Y c.d.Y a.b.k.K a.b.X", loader.loadClass("x.Main").getMethod("run").invoke(null));
        Class x = loader.loadClass("c.d.X");
        // The runtime annotation on X must now name the moved annotation type.
        assertEquals("c.d.M", x.getAnnotations()[0].annotationType().getName());
        // The generic return type must name the moved Y as well.
        assertEquals("java.util.List<c.d.Y>", x.getMethod("all").getGenericReturnType().toString());
        assertFalse(new File(to, "a/b/X.class").exists());
        // the longest rule keeps the subpackage
        assertTrue(new File(to, "a/b/k/K.class").exists());
        // X, M and Y move to c/d; K keeps its package and Main matches no rule, so the count is 3.
        assertEquals(3, group.getMovements());
    }

    @Test
    public void notifiesEachRename() {
        assertTrue(notifications.contains("a/b/X -> c/d/X"));
        // Array descriptors are renamed and notified too, in their [L...; form.
        assertTrue(notifications.contains("[La/b/Y; -> [Lc/d/Y;"));
    }
}
