package org.priravo.apps.cafebabe.task.compactor;

/**
 * The CLASSPATH bounds a compaction starts with: classes found under them are never copied.
 */
public class ClasspathBounds {

    /**
     * The Java installation the program runs on.
     */
    public static final String DEFAULT_BOUNDS = System.getProperty("java.home");
}
