package org.priravo.apps.cafebabe.task.compactor;
// PLACEHOLDER: to be replaced
public class CompleteFinder extends DependenciesFinder {
    public CompleteFinder(String classPath, String from, String to, Archiver a, Copier c) {}
    public void analyze(String mainClass) throws Exception { throw new UnsupportedOperationException(); }
}
