package org.priravo.apps.cafebabe.task.migrator;
// PLACEHOLDER: to be replaced
public class MigrateTask extends org.priravo.apps.cafebabe.task.Task {
    public MigrateTask(String to, java.util.Vector rules) { super(to); }
    public void body(org.priravo.apps.cafebabe.classfile.ClassFile cf) { throw new UnsupportedOperationException(); }
}
