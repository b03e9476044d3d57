package org.priravo.apps.cafebabe.task.compactor;
// PLACEHOLDER: to be replaced
public abstract class DependenciesFinder extends org.priravo.apps.cafebabe.task.event.NotificationSource {
    public void setClasspathBounds(String s) {} public void setPackagesBounds(String s) {}
    public abstract void analyze(String mainClass) throws Exception;
    public java.util.Vector getFoundedClasses() { return null; } public java.util.Vector getDllList() { return null; }
}
