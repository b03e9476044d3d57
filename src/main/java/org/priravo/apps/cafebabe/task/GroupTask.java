package org.priravo.apps.cafebabe.task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.priravo.apps.cafebabe.chooser.ExtendedFile;
import org.priravo.apps.cafebabe.chooser.ZipFileSystemView;
import org.priravo.apps.cafebabe.classfile.ClassFile;
import org.priravo.apps.cafebabe.task.event.NotificationSource;

/**
 * Runs a task on every class file under a directory, an archive or a folder inside an archive,
 * and writes each class into the task's directory under its class name's path.
 */
public class GroupTask extends NotificationSource {

    private Task task;
    private String from;
    private boolean recursive;
    private int processedFiles;
    private int movements;
    private int replacements;

    /**
     * @param task the task done on each class; its name is the directory written to.
     * @param from a directory, a .zip or .jar archive, or a folder inside one ("/x/lib.jar/com/acme").
     * @param recursive whether the sub-folders are processed too.
     */
    public GroupTask(Task task, String from, boolean recursive) {
        this.task = task;
        this.from = from;
        this.recursive = recursive;
    }

    /**
     * @return the number of classes written under another name than they were read with.
     */
    public int getMovements() {
        return movements;
    }

    public int getProcessedFiles() {
        return processedFiles;
    }

    /**
     * @return the number of classes the task changed.
     */
    public int getReplacements() {
        return replacements;
    }

    /**
     * Processes every class file under From; a file that cannot be read or written stops the run.
     * An interrupt of the running thread stops it before the next file.
     */
    public void processing() throws Exception {
        File source = new ZipFileSystemView().createFileObject(from);
        if (source instanceof ExtendedFile) {
            processArchive((ExtendedFile) source);
        } else {
            processDirectory(source);
        }
    }

    private void processArchive(ExtendedFile archive) throws Exception {
        ZipFile zip = archive.getZipFile();
        if (zip == null) {
            throw new IOException("Cannot open " + from);
        }
        // A whole archive has no entry name, and the empty prefix matches every entry.
        String prefix = archive.getEntryName() == null ? "" : archive.getEntryName();
        try {
            for (Enumeration en = zip.entries(); en.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) en.nextElement();
                String name = entry.getName();
                if (name.startsWith(prefix) && name.endsWith(".class")
                        && (recursive || name.indexOf('/', prefix.length()) == -1)) {
                    // The path is used only in notifications and messages; process closes the
                    // stream.
                    process(zip.getName() + "/" + name, zip.getInputStream(entry));
                }
            }
        } finally {
            // Closed even when a class fails, which ends the loop.
            zip.close();
        }
    }

    private void processDirectory(File dir) throws Exception {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable directory or for a plain file.
        if (files == null) {
            throw new IOException("Cannot read directory " + dir);
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                if (recursive) {
                    processDirectory(files[i]);
                }
            } else if (files[i].getName().endsWith(".class")) {
                process(files[i].getPath(), new FileInputStream(files[i]));
            }
        }
    }

    private void process(String path, InputStream in) throws Exception {
        if (Thread.interrupted()) {
            // Thread.interrupted clears the flag. The stream is closed here because the finally
            // below is not reached.
            in.close();
            throw new InterruptedException("Cancelled");
        }
        fireNotification("", path);
        try {
            ClassFile cf = new ClassFile();
            cf.read(in);
            // Taken before the task runs, since the task may rename the class.
            String name = cf.getClassName();
            // Both byte arrays come from the same writer, so only the task's changes make them
            // differ, not differences from the file's own bytes.
            byte[] before = toBytes(cf);
            task.body(cf);
            byte[] after = toBytes(cf);
            // The slash form of the name makes the package folders: "com/acme/A" goes to
            // com/acme/A.class under the task's name.
            File target = new File(task.getName(), cf.getClassName() + ".class");
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            out.write(after);
            out.close();
            // The counters move only after the class has been written.
            processedFiles++;
            if (!name.equals(cf.getClassName())) {
                movements++;
            }
            if (!Arrays.equals(before, after)) {
                replacements++;
            }
        } catch (Exception e) {
            // Any failure is wrapped with the path and stops the run; an interrupt is only caught
            // when it comes from inside the try.
            throw new IOException("Cannot process " + path + ": " + e, e);
        } finally {
            in.close();
        }
    }

    private static byte[] toBytes(ClassFile cf) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cf.write(bytes);
        return bytes.toByteArray();
    }
}
