package org.priravo.apps.cafebabe.classfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/*
 * Instances of this class represent an "Exceptions"
 * attribute entry of a class file.
 */
public class ExceptionsAttribute extends AttributeEntry {

    /*
     *  Constructor.
     */
    public ExceptionsAttribute(AttributeEntry ae) {
        super(ae);
    } // end of constructor

    public String[][] resolve(Pool pool) {

        try {
            // The attribute body starts with a two-byte exception count followed by one two-byte
            // class index per exception.
            DataInputStream di = new DataInputStream(new ByteArrayInputStream(buffer));
            short num = di.readShort();
            Vector names = new Vector();
            Vector values = new Vector();
            names.addElement("Exceptions");
            // The header row holds the name index, the body length and the count, in that order.
            values.addElement(new StringBuffer(Util.toHexString(nameIndex)).
                    append(" ").append(Util.toHexString(buffer.length)).
                    append(" ").append(Util.toHexString(num)).toString());
            // read each exception class index and resolve its name
            for (int index = 0; index < num; index++) {
                short i = di.readShort();
                Entry entry = pool.getEntry(i);
                // Takes the second string of the first row of the referenced entry's resolution as
                // the exception class name.
                names.addElement(entry.resolve(pool)[0][1]);
                values.addElement(Util.toHexString(i));
            } // end of for()
            di.close();
            String[][] resolution = new String[2][];
            resolution[0] = new String[names.size()];
            resolution[1] = new String[values.size()];
            names.copyInto(resolution[0]);
            values.copyInto(resolution[1]);
            return resolution;
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or lookup failure is printed and yields null, so callers must check for
            // null.
            return null;
        }
    } // end of resolve()

} // end of ExceptionsAttribute class
