package org.priravo.apps.cafebabe.task;

import org.priravo.apps.cafebabe.classfile.ClassFile;
import org.priravo.apps.cafebabe.task.event.NotificationSource;

/**
 * A job done on one class file at a time; GroupTask hands it the classes.
 */
public abstract class Task extends NotificationSource {

    /**
     * The name is also the directory the processed classes are written to; it is set once and
     * never changed.
     */
    private String name;

    /**
     * @param name the name of the task: the directory the processed classes are written to.
     */
    public Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Does the work on one class.
     * @param cf the class, written out by GroupTask afterwards.
     */
    public abstract void body(ClassFile cf) throws Exception;
}
