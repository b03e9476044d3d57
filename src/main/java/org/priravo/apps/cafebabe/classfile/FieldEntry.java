package org.priravo.apps.cafebabe.classfile;

/*
 * Instances of this class represent a field entry 
 * of a class file.
 */
public class FieldEntry extends MemberEntry {

    /*
     * Constructor.
     */
    public FieldEntry() {
    } // end of constructor

    public boolean equals(Object o) {
        // if passed object is null or not an instance of
        // this class, return false
        if (o == null) {
            return false;
        } // end of if

        if (o instanceof FieldEntry) {
            FieldEntry entry = (FieldEntry) o;
            // Access flags and attributes are ignored, so fields differing only in those compare
            // equal.
            if ((nameIndex != entry.nameIndex) || (valueIndex != entry.valueIndex)) {
                return false;
            } // end of if
        } else {
            return false;
        } // end of if/else
        return true;
    } // end of equals()

    public String[][] resolve(Pool pool) {
        // Both indices must point at Utf8 pool entries, or the casts throw ClassCastException.
        Utf8Const entry0 = (Utf8Const) pool.getEntry(nameIndex);
        Utf8Const entry1 = (Utf8Const) pool.getEntry(valueIndex);
        // Row one is flags, readable type and name; row two is the same three as hex.
        return new String[][]{{accessFlags.toString(),
                    Util.getTypeName(entry1.getValue()), entry0.getValue()},
                {Util.toHexString(accessFlags.getAccessFlags()),
                    Util.toHexString(nameIndex),
                    Util.toHexString(valueIndex)}};
    } // end of resolve()

} // end of FieldEntry class
