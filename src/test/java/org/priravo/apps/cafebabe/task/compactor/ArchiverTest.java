/*
 * Writes three class files under one folder, zips two of them named relative to that folder, and
 * reads the archive back to check entry names, their order and their bytes.
 */
package org.priravo.apps.cafebabe.task.compactor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The archive holds exactly the files given, under their relative names, with their bytes.
 */
public class ArchiverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipsFilesUnderTheirRelativeNames() throws Exception {
        File dir = tmp.newFolder("to");
        new File(dir, "app/sub").mkdirs();
        Files.write(new File(dir, "app/Main.class").toPath(), new byte[] {1, 2});
        Files.write(new File(dir, "app/sub/A.class").toPath(), new byte[] {3});
        // Left.class exists but is not listed, so it must stay out of the archive.
        Files.write(new File(dir, "app/Left.class").toPath(), new byte[] {4});
        File archive = new File(dir, "app.jar");
        // Names are resolved against dir as the base, and the archive itself is written inside
        // that same folder.
        new Archiver().zip(new Vector(Arrays.asList("app/Main.class", "app/sub/A.class")), dir.getPath(), archive.getPath());
        try (ZipFile zip = new ZipFile(archive)) {
            Vector names = new Vector();
            for (Object entry : Collections.list(zip.entries())) names.add(entry.toString());
            // List equality is element-wise, so this checks the entry order as well as the names.
            assertEquals(Arrays.asList("app/Main.class", "app/sub/A.class"), names);
            // A three-byte buffer for a two-byte entry shows that read returns 2 and the last byte
            // stays 0.
            byte[] bytes = new byte[3];
            assertEquals(2, zip.getInputStream(zip.getEntry("app/Main.class")).read(bytes));
            assertArrayEquals(new byte[] {1, 2, 0}, bytes);
        }
    }
}
