/*
 * Selects a file-system root in the chooser and builds the strip, migrate and compact frames on
 * it, expecting each frame to propose the root path plus "Result" as its output field.
 */
package org.priravo.apps.cafebabe.gui;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JLayeredPane;

import org.junit.Test;
import org.priravo.apps.cafebabe.chooser.ClassFileChooser;
import org.priravo.apps.cafebabe.mdi.MdiDesktopPane;

/**
 * The task frames open on a source that has no parent.
 */
public class TaskFramesTest {

    @Test
    public void framesOpenOnTheRoot() {
        // A root has no parent, which is the case under test; its path already ends in a
        // separator, so "/" gives "/Result".
        File root = File.listRoots()[0];
        ClassFileChooser chooser = new ClassFileChooser();
        chooser.setSelectedFile(root);
        MdiDesktopPane desktop = new MdiDesktopPane();
        String result = root.getPath() + "Result";
        assertEquals(result, new StripFrame(desktop, JLayeredPane.DEFAULT_LAYER, null, chooser).toField.getText());
        assertEquals(result, new MigrateFrame(desktop, JLayeredPane.DEFAULT_LAYER, null, chooser).toField.getText());
        assertEquals(result, new CompactFrame(desktop, JLayeredPane.DEFAULT_LAYER, null, chooser).toField.getText());
    }
}
