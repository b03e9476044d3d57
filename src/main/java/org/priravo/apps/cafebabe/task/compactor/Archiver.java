package org.priravo.apps.cafebabe.task.compactor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.priravo.apps.cafebabe.task.event.NotificationSource;

/**
 * Packs the copied files into a zip archive.
 */
public class Archiver extends NotificationSource {

    /**
     * Writes the archive with the files, read from dir, under their relative names.
     * @param files paths relative to dir, with '/' separators.
     */
    public void zip(Vector files, String dir, String archive) throws IOException {
        // Closing the stream writes the zip's central directory; try-with-resources closes it even
        // when a copy fails.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            for (int i = 0; i < files.size(); i++) {
                String name = (String) files.elementAt(i);
                fireNotification(name, "Zipping");
                // The entry name is the relative path as given, so it must use '/' separators. A
                // name given twice makes putNextEntry throw ZipException.
                out.putNextEntry(new ZipEntry(name));
                Files.copy(new File(dir, name).toPath(), out);
            }
        }
    }
}
