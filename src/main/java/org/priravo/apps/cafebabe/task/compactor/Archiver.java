package org.priravo.apps.cafebabe.task.compactor;
// PLACEHOLDER: to be replaced
public class Archiver extends org.priravo.apps.cafebabe.task.event.NotificationSource {
    public void zip(java.util.Vector files, String dir, String archive) throws Exception { throw new UnsupportedOperationException(); }
}
