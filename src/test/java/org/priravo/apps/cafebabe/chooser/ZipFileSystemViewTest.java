/*
 * Builds a jar from two compiled classes in nested packages and browses it through
 * ZipFileSystemView as if it were a folder. The test lists the archive root, lists a package
 * folder inside it, resolves a child and asks whether a path is traversable. It then checks that
 * the jar is no longer held open.
 */
package org.priravo.apps.cafebabe.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.priravo.apps.cafebabe.TestClasses;

public class ZipFileSystemViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsAnArchiveAndAFolderInIt() throws Exception {
        // Two classes in nested packages give the archive a folder that holds both a class and a
        // subfolder.
        File classes = TestClasses.compile(tmp.getRoot(), "com/acme/A.java", "package com.acme; public class A {}",
                "com/acme/util/B.java", "package com.acme.util; public class B {}");
        File jar = TestClasses.jar(classes, new File(tmp.getRoot(), "lib.jar"));
        ZipFileSystemView view = new ZipFileSystemView();

        // The archive root lists only its single top-level folder, and that entry's path is the
        // jar path followed by the entry name.
        assertEquals("[" + new File(jar, "com") + "]", Arrays.toString(view.getFiles(view.createFileObject(jar.getPath()), false)));
        File acme = view.createFileObject(jar + "/com/acme");
        // The TreeSet sorts the names so the order getFiles returns does not matter, and a
        // trailing slash marks directories.
        TreeSet<String> names = new TreeSet<String>();
        for (File file : view.getFiles(acme, false)) {
            names.add(file.getName() + (file.isDirectory() ? "/" : ""));
        }
        assertEquals("[A.class, util/]", names.toString());
        assertTrue(view.getChild(acme, "util").isDirectory());
        assertTrue(view.isTraversable(new File(jar, "com/acme")));
        // Every listing call above must have released the archive by now.
        assertFalse(TestClasses.isOpen(jar));
    }
}
