/*
 * Keeps a compaction's settings as strings under seven fixed keys and reads and writes them as a
 * properties file. load builds a fresh table and swaps it in only after the whole file has been
 * read. If the read fails, the settings held before stay in place. save writes whatever the table
 * holds at that moment, under a "Compact task" header comment. Getters go straight to the table,
 * so a key the file lacks reads as null rather than as an empty string.
 */
package org.priravo.apps.cafebabe.task.compactor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings of a compaction, kept in a properties file (.cmp). A setting missing from the
 * file loads as null.
 */
public class CompactTaskDescription {

    /**
     * Starts empty, so every getter returns null until load or a setter fills the key.
     */
    private Properties properties = new Properties();

    /**
     * Replaces every setting with those of the file, only once it is read without error.
     */
    public void load(String path) throws IOException {
        Properties loaded = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            loaded.load(in);
        }
        // This line runs only if the read finished without an IOException, so a failing load
        // leaves the previous table untouched.
        properties = loaded;
    }

    public void save(String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            properties.store(out, "Compact task");
        }
    }

    public String getFrom() { return properties.getProperty("From"); }
    /**
     * Properties is a Hashtable, so a null value here throws NullPointerException; the same holds
     * for every setter below.
     */
    public void setFrom(String s) { properties.setProperty("From", s); }
    public String getTo() { return properties.getProperty("To"); }
    public void setTo(String s) { properties.setProperty("To", s); }
    public String getClassPath() { return properties.getProperty("ClassPath"); }
    public void setClassPath(String s) { properties.setProperty("ClassPath", s); }
    public String getMainClass() { return properties.getProperty("MainClass"); }
    public void setMainClass(String s) { properties.setProperty("MainClass", s); }
    public String getArchiveName() { return properties.getProperty("ArchiveName"); }
    public void setArchiveName(String s) { properties.setProperty("ArchiveName", s); }
    public String getClasspathBounds() { return properties.getProperty("ClasspathBounds"); }
    public void setClasspathBounds(String s) { properties.setProperty("ClasspathBounds", s); }
    public String getPackagesBounds() { return properties.getProperty("PackagesBounds"); }
    public void setPackagesBounds(String s) { properties.setProperty("PackagesBounds", s); }
}
