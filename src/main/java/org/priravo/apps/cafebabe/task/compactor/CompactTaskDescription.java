package org.priravo.apps.cafebabe.task.compactor;
// PLACEHOLDER: to be replaced
public class CompactTaskDescription {
    public void load(String p) throws Exception {} public void save(String p) throws Exception {}
    public String getFrom() { return null; } public void setFrom(String s) {}
    public String getTo() { return null; } public void setTo(String s) {}
    public String getClassPath() { return null; } public void setClassPath(String s) {}
    public String getMainClass() { return null; } public void setMainClass(String s) {}
    public String getArchiveName() { return null; } public void setArchiveName(String s) {}
    public String getClasspathBounds() { return null; } public void setClasspathBounds(String s) {}
    public String getPackagesBounds() { return null; } public void setPackagesBounds(String s) {}
}
