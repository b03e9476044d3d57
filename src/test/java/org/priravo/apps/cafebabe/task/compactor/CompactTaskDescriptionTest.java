/*
 * Saves one description twice, first without and then with an archive name, and loads both files
 * into one object. The second load must therefore clear the archive name set by the first, while
 * every other setting comes back unchanged.
 */
package org.priravo.apps.cafebabe.task.compactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Save then load gives back every setting, and an archive name missing from the file loads as
 * null.
 */
public class CompactTaskDescriptionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void saveThenLoadGivesBackEverySetting() throws Exception {
        CompactTaskDescription saved = new CompactTaskDescription();
        // The values contain a backslash, spaces and the platform path separator, which the file
        // format must keep as they are.
        saved.setFrom("C:\\app dir");
        saved.setTo("/out/Result");
        saved.setClassPath("/a.jar" + File.pathSeparator + "/w");
        saved.setMainClass("app.Main");
        saved.setClasspathBounds("/jre /opt/lib");
        saved.setPackagesBounds("java. javax.swing.");
        String path = new File(tmp.getRoot(), "task.cmp").getPath();
        saved.save(path);
        // It is set after the first save, so only archive.cmp holds an archive name.
        saved.setArchiveName("app.jar");
        String withArchive = new File(tmp.getRoot(), "archive.cmp").getPath();
        saved.save(withArchive);

        CompactTaskDescription loaded = new CompactTaskDescription();
        loaded.load(withArchive);
        assertEquals("app.jar", loaded.getArchiveName());
        // Loading into the object that still holds "app.jar" checks that load resets fields the
        // file lacks instead of keeping old values.
        loaded.load(path);
        assertNull(loaded.getArchiveName());
        assertEquals("C:\\app dir", loaded.getFrom());
        assertEquals("/out/Result", loaded.getTo());
        assertEquals("/a.jar" + File.pathSeparator + "/w", loaded.getClassPath());
        assertEquals("app.Main", loaded.getMainClass());
        assertEquals("/jre /opt/lib", loaded.getClasspathBounds());
        assertEquals("java. javax.swing.", loaded.getPackagesBounds());
    }
}
