package org.priravo.apps.cafebabe.task.compactor;

import java.util.Enumeration;
import java.util.Vector;

import org.priravo.apps.cafebabe.classfile.AttributeEntry;
import org.priravo.apps.cafebabe.classfile.ClassConst;
import org.priravo.apps.cafebabe.classfile.ClassFile;
import org.priravo.apps.cafebabe.classfile.CodeAttribute;
import org.priravo.apps.cafebabe.classfile.ConstPool;
import org.priravo.apps.cafebabe.classfile.EntryCollection;
import org.priravo.apps.cafebabe.classfile.MemberEntry;
import org.priravo.apps.cafebabe.classfile.MethodBodyTranslator;
import org.priravo.apps.cafebabe.classfile.NameAndTypeConst;
import org.priravo.apps.cafebabe.classfile.PoolEntry;
import org.priravo.apps.cafebabe.classfile.Util;
import org.priravo.apps.cafebabe.classfile.Utf8Const;
import org.priravo.apps.cafebabe.task.util.BytecodeClassAnalyzer;
import org.priravo.apps.cafebabe.task.util.CustomClassPath;

/**
 * Finds, from the main class, every class the application refers to, transitively, through its
 * class constants and its field, method and name-and-type descriptors. Each one is looked up on
 * the class path and copied to To, and the native libraries its code loads are listed.
 */
public class CompleteFinder extends DependenciesFinder {

    private CustomClassPath classPath;
    private String to;
    private Copier copier;
    // every class met, in slash form, in the order they are looked up
    private Vector names = new Vector();

    /**
     * The From location is already on the class path, and the caller makes the archive, so
     * neither from nor archiver is used here.
     */
    public CompleteFinder(String classPath, String from, String to, Archiver archiver, Copier copier) {
        this.classPath = new CustomClassPath(classPath);
        this.to = to;
        this.copier = copier;
    }

    /**
     * A class that is not found is notified and skipped; a main class that is not found fails.
     * An interrupt of the running thread stops it before the next class.
     */
    public void analyze(String mainClass) throws Exception {
        // The main class is queued first, so index 0 of names is always it.
        follow(mainClass.replace('.', '/'));
        // names grows while this loop runs, because find queues the references of each class. The
        // loop ends when no new name is added, so each class is looked up only once.
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            if (!find(name)) {
                if (i == 0) throw new Exception("Main class " + mainClass + " not found");
                fireNotification(name, "Class not found");
            }
        }
    }

    /**
     * Queues the class unless it was met already or lies within the packages bounds.
     * @param name slash form, or null for a primitive type.
     */
    private void follow(String name) {
        if (name != null && !names.contains(name) && !withinPackagesBounds(name)) {
            names.addElement(name);
        }
    }

    /**
     * Looks the class up in class path order. Unless its entry lies within the CLASSPATH bounds,
     * copies it, queues the classes it refers to and lists the libraries it loads.
     * @return whether the class was found.
     */
    private boolean find(String name) throws Exception {
        // Thread.interrupted clears the flag. It is checked once per class, so a cancel takes
        // effect between classes.
        if (Thread.interrupted()) throw new InterruptedException("Cancelled");
        // The first entry that holds the class wins; later entries are not read.
        for (Enumeration en = classPath.elements(); en.hasMoreElements();) {
            String entry = (String) en.nextElement();
            ClassFile cf = null;
            try {
                cf = BytecodeClassAnalyzer.read(entry, name);
            } catch (Exception e) {
                // a directory, or an unreadable entry, that lacks the class
            }
            if (cf != null) {
                // A class inside the CLASSPATH bounds still counts as found, but it is neither
                // copied nor followed, so its references are never queued.
                if (!withinClasspathBounds(entry)) {
                    foundedClasses.addElement(copier.copy(cf, to));
                    followReferences(cf);
                }
                return true;
            }
        }
        return false;
    }

    private void followReferences(ClassFile cf) throws Exception {
        ConstPool pool = cf.getConstPool();
        // Index 0 of the constant pool is unused.
        for (int i = 1; i < pool.size(); i++) {
            PoolEntry entry = pool.getEntry((short) i);
            if (entry instanceof ClassConst) {
                // array classes are named by their descriptor
                String name = utf8(pool, ((ClassConst) entry).getNameIndex());
                // A plain name is wrapped as "La/b/X;" so the descriptor parser sees an object
                // type.
                followDescriptor(name.startsWith("[") ? name : "L" + name + ";");
            } else if (entry instanceof NameAndTypeConst) {
                // Name-and-type descriptors bring in the types of fields and methods this class
                // uses in other classes.
                followDescriptor(utf8(pool, ((NameAndTypeConst) entry).getValueIndex()));
            }
        }
        for (int i = 0; i < cf.fields().size(); i++) {
            followDescriptor(utf8(pool, ((MemberEntry) cf.fields().elementAt((short) i)).getValueIndex()));
        }
        for (int i = 0; i < cf.methods().size(); i++) {
            MemberEntry method = (MemberEntry) cf.methods().elementAt((short) i);
            followDescriptor(utf8(pool, method.getValueIndex()));
            // Only method code can load a library, so fields are not searched.
            findLibraries(method.getAttributes(), pool);
        }
    }

    private void followDescriptor(String descriptor) {
        // Each type is cleaned to a slash class name, or to null for a primitive, which follow
        // skips.
        Vector types = Util.getParamList(descriptor);
        for (int i = 0; i < types.size(); i++) {
            follow(Util.cleanName((String) types.elementAt(i)));
        }
    }

    private static String utf8(ConstPool pool, short index) {
        return ((Utf8Const) pool.getEntry(index)).getValue();
    }

    /**
     * Lists the library of every String constant loaded right before a call of
     * System.loadLibrary or Runtime.loadLibrary in the method's code.
     */
    private void findLibraries(EntryCollection attributes, ConstPool pool) throws Exception {
        for (int i = 0; i < attributes.size(); i++) {
            AttributeEntry ae = (AttributeEntry) attributes.elementAt((short) i);
            if (!ae.getName(pool).equals("Code")) continue;
            // Only the Code attribute holds bytecode; the other attributes are skipped.
            byte[] code = new CodeAttribute(ae).getCode();
            // one line per instruction, e.g. "00 05 ldc STRING x"
            Vector lines = new Vector();
            MethodBodyTranslator.translate(code, pool, lines, new Vector());
            // Each step pairs the previous instruction with this one, so the loop starts at 1.
            for (int k = 1; k < lines.size(); k++) {
                String load = (String) lines.elementAt(k - 1);
                String call = (String) lines.elementAt(k);
                // (?s) lets a string constant that holds line breaks still match.
                if (load.matches("(?s).. .. ldc(_w)? STRING .*")
                        && call.matches(".. .. invoke\\w+ METHOD java/lang/(System|Runtime) loadLibrary .*")) {
                    // mapLibraryName adds the platform's prefix and suffix, e.g. "x" becomes
                    // "libx.so" on Linux or "x.dll" on Windows.
                    String dll = System.mapLibraryName(load.substring(load.indexOf(" STRING ") + 8));
                    if (!dllList.contains(dll)) dllList.addElement(dll);
                }
            }
        }
    }
}
