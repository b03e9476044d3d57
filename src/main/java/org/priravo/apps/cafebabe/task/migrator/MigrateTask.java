package org.priravo.apps.cafebabe.task.migrator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.priravo.apps.cafebabe.classfile.ClassConst;
import org.priravo.apps.cafebabe.classfile.ClassFile;
import org.priravo.apps.cafebabe.classfile.ConstPool;
import org.priravo.apps.cafebabe.classfile.EntryCollection;
import org.priravo.apps.cafebabe.classfile.MemberEntry;
import org.priravo.apps.cafebabe.classfile.NameAndTypeConst;
import org.priravo.apps.cafebabe.classfile.PoolEntry;
import org.priravo.apps.cafebabe.classfile.RawConst;
import org.priravo.apps.cafebabe.classfile.Utf8Const;
import org.priravo.apps.cafebabe.task.Task;

/**
 * Moves the classes a class file names from old packages to new ones, by "old:new" rules.
 */
public class MigrateTask extends Task {

    private Vector rules;

    /**
     * @param to the directory the migrated classes are written to.
     * @param rules "old:new" package pairs in slash form.
     */
    public MigrateTask(String to, Vector rules) {
        super(to);
        this.rules = rules;
    }

    /**
     * Renames the classes named by the class constants and by the field, method, name-and-type
     * and method-type descriptors. Each such Utf8 is changed once, in place, so a string literal
     * that javac made share it (one spelled exactly "a/b/X" or "La/b/X;") changes too.
     */
    public void body(ClassFile cf) {
        ConstPool cp = cf.getConstPool();
        // Utf8 index -> TRUE for a class constant's name, FALSE for a descriptor.
        Hashtable kinds = new Hashtable();
        for (int i = 1; i < cp.size(); i++) {
            PoolEntry entry = cp.getEntry((short) i);
            if (entry instanceof ClassConst) {
                kinds.put(Short.valueOf(((ClassConst) entry).getNameIndex()), Boolean.TRUE);
            } else if (entry instanceof NameAndTypeConst) {
                kinds.put(Short.valueOf(((NameAndTypeConst) entry).getValueIndex()), Boolean.FALSE);
            } else if (entry instanceof RawConst && ((RawConst) entry).getSignature() == 16) {
                // a method type constant: its two bytes are the index of its descriptor
                byte[] value = ((RawConst) entry).getValue();
                kinds.put(Short.valueOf((short) ((value[0] & 0xff) << 8 | value[1] & 0xff)), Boolean.FALSE);
            }
        }
        addDescriptors(kinds, cf.fields());
        addDescriptors(kinds, cf.methods());
        for (Enumeration en = kinds.keys(); en.hasMoreElements();) {
            short index = ((Short) en.nextElement()).shortValue();
            String text = ((Utf8Const) cp.getEntry(index)).getValue();
            // an array class constant is named by its descriptor, "[La/b/X;"
            boolean isName = kinds.get(Short.valueOf(index)) == Boolean.TRUE && !text.startsWith("[");
            String renamed = isName ? renameClass(text) : renameDescriptor(text);
            if (!renamed.equals(text)) {
                cp.modifyUTF(index, renamed);
                fireNotification(text + " -> " + renamed, isName ? "Renaming class" : "Renaming descriptor");
            }
        }
    }

    private static void addDescriptors(Hashtable kinds, EntryCollection members) {
        for (int i = 0; i < members.size(); i++) {
            kinds.put(Short.valueOf(((MemberEntry) members.elementAt((short) i)).getValueIndex()), Boolean.FALSE);
        }
    }

    /**
     * Renames every "L...;" class name of a descriptor such as "(La/b/X;I[La/b/Y;)La/b/Z;".
     */
    private String renameDescriptor(String descriptor) {
        StringBuffer sb = new StringBuffer();
        int start, end = 0;
        // Past a ';', the next 'L' starts a class name: the other type letters are single chars.
        while ((start = descriptor.indexOf('L', end)) >= 0) {
            sb.append(descriptor.substring(end, start + 1));
            end = descriptor.indexOf(';', start);
            sb.append(renameClass(descriptor.substring(start + 1, end)));
        }
        return sb.append(descriptor.substring(end)).toString();
    }

    /**
     * Moves a slash class name by the rule with the longest old package that is the class's
     * package or one it lies under; a name no rule matches is returned as it is.
     */
    private String renameClass(String name) {
        String pack = name.substring(0, Math.max(name.lastIndexOf('/'), 0));
        String best = null;
        for (int i = 0; i < rules.size(); i++) {
            String rule = (String) rules.elementAt(i);
            String old = rule.substring(0, rule.indexOf(':'));
            if ((pack.equals(old) || pack.startsWith(old + "/"))
                    && (best == null || old.length() > best.indexOf(':'))) {
                best = rule;
            }
        }
        if (best == null) {
            return name;
        }
        int colon = best.indexOf(':');
        return best.substring(colon + 1) + name.substring(colon);
    }
}
