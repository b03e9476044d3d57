/*
 * Decodes the body of an InnerClasses attribute into two parallel string rows for display, a
 * readable row and a hex row. The resolve method reads a record count from the inherited raw
 * buffer, then for each record reads three constant pool indexes and a set of access flags, looks
 * the indexes up in the given pool and adds one label and one hex string per record.
 */
package org.priravo.apps.cafebabe.classfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/*
 * Instances of this class represent an "InnerClasses"
 * attribute entry of a class file.
 */
public class InnerClassesAttribute extends AttributeEntry {

    /*
     *  Constructor.
     */
    public InnerClassesAttribute(AttributeEntry ae) {
        super(ae);
    } // end of constructor

    public String[][] resolve(Pool pool) {
        try {
            DataInputStream di = new DataInputStream(new ByteArrayInputStream(buffer));
            // The buffer starts with a 16-bit record count; a negative value read here makes the
            // loop below run zero times.
            short num = di.readShort();
            Vector names = new Vector();
            Vector values = new Vector();
            names.addElement("InnerClasses");
            values.addElement(new StringBuffer(Util.toHexString(nameIndex)).
                    append(" ").append(Util.toHexString((short) buffer.length)).
                    append(" ").append(Util.toHexString(num)).toString());
            // read each inner class record and resolve its names
            for (int index = 0; index < num; index++) {
                // Each record holds the inner class, outer class and inner name indexes in that
                // order, followed by the access flags, so these reads must keep this order to stay
                // aligned with the buffer.
                short inner_class_info_index = di.readShort();
                short outer_class_info_index = di.readShort();
                short inner_name_index = di.readShort();
                AccessFlags ACC_flags = new AccessFlags();
                ACC_flags.read(di);

                // The second column of the resolved entry's first row is used as the name, with
                // slashes turned into dots.
                String ici = pool.getEntry(inner_class_info_index).
                        resolve(pool)[0][1].replace('/', '.');

                // A zero outer class index or zero inner name index is not looked up in the pool
                // but shown as "this".
                String oci = "this";
                if (outer_class_info_index != 0) {
                    oci = pool.getEntry(outer_class_info_index).
                            resolve(pool)[0][1].replace('/', '.');
                } // end of if

                String ini = "this";
                if (inner_name_index != 0) {
                    ini = pool.getEntry(inner_name_index).
                            resolve(pool)[0][1].replace('/', '.');
                } // end of if

                // The label reads as flags, outer name, a dot, inner name, then the inner class in
                // parentheses; with outer "a.B", name "C" and inner class "a.B$C" the tail is
                // "a.B.C(a.B$C)".
                names.addElement(new StringBuffer(ACC_flags.toString()).
                        append(" ").append(oci).append(".").append(ini).
                        append("(").append(ici).append(")").toString());

                values.addElement(new StringBuffer(Util.toHexString(inner_class_info_index)).
                        append(" ").append(Util.toHexString(outer_class_info_index)).
                        append(" ").append(Util.toHexString(inner_name_index)).
                        append(" ").append(Util.toHexString(ACC_flags.getAccessFlags())).toString());
            } // end of for()
            di.close();
            // Element 0 of both rows is the attribute header, so each row holds one more string
            // than there are records.
            String[][] resolution = new String[2][];
            resolution[0] = new String[names.size()];
            resolution[1] = new String[values.size()];
            names.copyInto(resolution[0]);
            values.copyInto(resolution[1]);
            return resolution;
        } catch (Exception e) {
            // Any read or lookup failure, including a buffer shorter than the count claims, is
            // printed and gives null, so callers must cope with a null result.
            e.printStackTrace();
            return null;
        }
    } // end of resolve()
} // end of InnerClassesAttribute class
