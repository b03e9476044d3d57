package org.priravo.apps.cafebabe.task.migrator;

import java.util.Hashtable;
import java.util.Vector;

import org.priravo.apps.cafebabe.classfile.ClassConst;
import org.priravo.apps.cafebabe.classfile.ClassFile;
import org.priravo.apps.cafebabe.classfile.ConstPool;
import org.priravo.apps.cafebabe.classfile.PoolEntry;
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
     * Renames the classes named by the class constants and by every other Utf8 that holds
     * descriptors or signatures (of members, annotations, local variables and generic types).
     * Each Utf8 is changed once, in place, so a string literal that holds a class name as a
     * descriptor does ("La/b/X;"), changes too, and so does one spelled exactly "a/b/X", which
     * javac makes share the class constant's Utf8.
     */
    public void body(ClassFile cf) {
        ConstPool cp = cf.getConstPool();
        // the Utf8 indexes that class constants name
        Hashtable names = new Hashtable();
        for (int i = 1; i < cp.size(); i++) {
            PoolEntry entry = cp.getEntry((short) i);
            if (entry instanceof ClassConst) {
                // Used as a set of the Utf8 indexes that class constants name.
                names.put(Short.valueOf(((ClassConst) entry).getNameIndex()), Boolean.TRUE);
            }
        }
        for (int i = 1; i < cp.size(); i++) {
            short index = (short) i;
            if (!(cp.getEntry(index) instanceof Utf8Const)) {
                continue;
            }
            String text = ((Utf8Const) cp.getEntry(index)).getValue();
            // an array class constant is named by its descriptor, "[La/b/X;"
            boolean isName = names.containsKey(Short.valueOf(index)) && !text.startsWith("[");
            // A class constant's Utf8 holds a bare name; any other Utf8 is parsed as a descriptor,
            // so plain text without an 'L' and a terminator stays as it is.
            String renamed = isName ? renameClass(text) : renameDescriptor(text);
            if (!renamed.equals(text)) {
                // The Utf8 is changed in place, so every entry sharing it sees the new text.
                cp.modifyUTF(index, renamed);
                fireNotification(text + " -> " + renamed, isName ? "Renaming class" : "Renaming descriptor");
            }
        }
    }

    /**
     * Renames every class name of a descriptor or signature such as "(La/b/X;I[La/b/Y;)La/b/Z;"
     * or "<T:La/b/X;>Ljava/util/List<La/b/Y;>;": an 'L' and a name that ends at ';', at the '<'
     * of its type arguments or at the ':' of a type variable called L. Other text stays as it is.
     */
    private String renameDescriptor(String descriptor) {
        StringBuffer sb = new StringBuffer();
        int start, end = 0;
        // Past a name, the next 'L' starts a class name: the other type letters are single chars.
        while ((start = descriptor.indexOf('L', end)) >= 0) {
            int stop = start + 1;
            // The scan stops at ';', at the '<' of type arguments, or at ':'.
            while (stop < descriptor.length() && ";<:".indexOf(descriptor.charAt(stop)) < 0) {
                stop++;
            }
            // An 'L' with no terminator after it, as in "Long", starts no class name, so the rest
            // is kept as it is.
            if (stop == descriptor.length()) {
                break;
            }
            // The text up to and including the 'L' is kept, then the renamed name: "(La/b/X;I)V"
            // with "a/b:c" gives "(Lc/X;I)V".
            sb.append(descriptor.substring(end, start + 1)).append(renameClass(descriptor.substring(start + 1, stop)));
            end = stop;
        }
        return sb.append(descriptor.substring(end)).toString();
    }

    /**
     * Moves a slash class name by the rule with the longest old package that is the class's
     * package or one it lies under; a name no rule matches is returned as it is.
     */
    private String renameClass(String name) {
        // A name with no '/' has the package "", which only a rule with an empty old part matches.
        String pack = name.substring(0, Math.max(name.lastIndexOf('/'), 0));
        String best = null;
        for (int i = 0; i < rules.size(); i++) {
            String rule = (String) rules.elementAt(i);
            // Each rule must hold a ':'; otherwise substring throws
            // StringIndexOutOfBoundsException.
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
        // colon is the old package's length, so the name past it keeps its subpackages: "a:b"
        // moves "a/sub/X" to "b/sub/X".
        return best.substring(colon + 1) + name.substring(colon);
    }
}
