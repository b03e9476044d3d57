package org.priravo.apps.cafebabe.task.compactor;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.priravo.apps.cafebabe.task.event.NotificationSource;

/**
 * Base of the finders that collect the classes and native libraries an application needs,
 * within the packages and CLASSPATH bounds.
 */
public abstract class DependenciesFinder extends NotificationSource {

    /**
     * With empty bounds the tokenizer yields no token, so nothing is bounded.
     */
    private String classpathBounds = "";
    private String packagesBounds = "";
    /**
     * Subclasses fill these vectors, and the getters hand out the same vectors.
     */
    protected Vector foundedClasses = new Vector();
    protected Vector dllList = new Vector();

    /**
     * @param bounds space-separated paths; a class found in a class path entry under one of them
     *        is neither copied nor followed.
     */
    public void setClasspathBounds(String bounds) {
        classpathBounds = bounds;
    }

    /**
     * @param bounds space-separated prefixes of dotted class names that are neither copied nor
     *        followed, e.g. "java. javax.swing.".
     */
    public void setPackagesBounds(String bounds) {
        packagesBounds = bounds;
    }

    /**
     * Finds and copies everything the application started by the main class needs.
     * @param mainClass dotted or slashed.
     */
    public abstract void analyze(String mainClass) throws Exception;

    /**
     * @return the paths of the copied class files, relative to To.
     */
    public Vector getFoundedClasses() {
        return foundedClasses;
    }

    /**
     * @return the file names of the native libraries the found classes load, each once.
     */
    public Vector getDllList() {
        return dllList;
    }

    /**
     * @param name a class name in slash form.
     */
    protected boolean withinPackagesBounds(String name) {
        for (StringTokenizer st = new StringTokenizer(packagesBounds); st.hasMoreTokens();) {
            // The match is by prefix on the dotted name: "java." bounds "java.lang.X", but "java"
            // alone would also bound "javax.swing.X".
            if (name.replace('/', '.').startsWith(st.nextToken())) return true;
        }
        return false;
    }

    /**
     * @param entry the canonical path of a class path entry.
     */
    protected boolean withinClasspathBounds(String entry) throws IOException {
        for (StringTokenizer st = new StringTokenizer(classpathBounds); st.hasMoreTokens();) {
            // A separator is added to both sides, so "/opt/jdk" bounds "/opt/jdk/lib" but not
            // "/opt/jdk11". The bound is made canonical to compare like with like.
            String bound = new File(st.nextToken()).getCanonicalPath() + File.separator;
            if ((entry + File.separator).startsWith(bound)) return true;
        }
        return false;
    }
}
