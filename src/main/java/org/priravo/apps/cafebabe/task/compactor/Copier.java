package org.priravo.apps.cafebabe.task.compactor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.priravo.apps.cafebabe.classfile.ClassFile;
import org.priravo.apps.cafebabe.task.event.NotificationSource;

/**
 * Copies class files, read from a directory or an archive, under a directory at their package
 * path.
 */
public class Copier extends NotificationSource {

    /**
     * Writes the class, byte for byte as it was read, under dir.
     * @return its path relative to dir, such as "app/Main.class".
     */
    public String copy(ClassFile cf, String dir) throws IOException {
        // getClassName is in slash form, so the file name doubles as the relative path.
        String name = cf.getClassName() + ".class";
        fireNotification(name, "Copying");
        File file = new File(dir, name);
        // The package directories are made first, because FileOutputStream fails when the parent
        // directory is missing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            cf.write(out);
        }
        return name;
    }
}
