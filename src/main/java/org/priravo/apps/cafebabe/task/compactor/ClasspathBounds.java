package org.priravo.apps.cafebabe.task.compactor;
// PLACEHOLDER: to be replaced
public class ClasspathBounds {
    public static final String DEFAULT_BOUNDS = System.getProperty("java.home");
}
