package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Instances of this class represent an interface entry
 * of a class file.
 */
public class InterfaceEntry implements Entry {

    /**
     * Pool index of a class constant; resolve() follows it to a Utf8 name.
     */
    private short nameIndex; // index of interface name

    /**
     * Constructor.
     */
    public InterfaceEntry() {
    }//end InterfaceEntry()

    /**
     * Tests this object for equality with another.
     *
     * @param o The object to test against.
     */
    public boolean equals(Object o) {

        // if passed object is null or not an instance of
        // this class, return false
        if (o == null) {
            return false;
        }//end if

        if (o instanceof InterfaceEntry) {
            InterfaceEntry entry = (InterfaceEntry) o;
            // Two interfaces are equal when they point at the same pool index, so an
            // EntryCollection keeps each interface once.
            if (this.nameIndex != entry.nameIndex) {
                return false;
            }//end if
        } else {
            return false;
        }//end if/else
        return true;

    }//end equals()

    public short getNameIndex() {
        return nameIndex;
    }//end getNameIndex()

    /**
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {
        // Only the two-byte index; an interface entry carries no tag byte.
        return (2); // -> 2 bytes
    }//end length()

    /**
     * Initialize this object using the data read from the
     * given DataInput object.
     *
     * @param di The DataInput to read from.
     * @throws java.io.IOException Thrown if an I/O error occurs.
     */
    public void read(DataInput di) throws java.io.IOException {
        nameIndex = di.readShort();
    }//end read()

    public String[][] resolve(Pool pool) {
        // Two lookups are needed: the index names a class constant, whose own index names the Utf8
        // text.
        ClassConst entry0 = (ClassConst) pool.getEntry(nameIndex);
        Utf8Const entry1 = (Utf8Const) pool.getEntry(entry0.getNameIndex());
        String value =entry1.getValue();
        // Slashes in the internal name become dots, so "java/lang/Runnable" shows as
        // "java.lang.Runnable".
        return new String[][]{{value.replace('/', '.')},
                              {Util.toHexString(nameIndex)}};
    }//end resolve()

    /**
     * Converts this object to a String.
     *
     * @return The resulting String object.
     */
    public String toString() {
        return Util.toHexString(nameIndex);
    }//end toString()

    /**
     * Writes the contents of this object to the
     * given DataOutput.
     *
     * @param d The DataOutput to write to.
     * @throws java.io.IOException Thrown if an I/O error occurs.
     */
    public void write(DataOutput d) throws java.io.IOException {
        d.writeShort(nameIndex);
    }//end write()

}//end InterfaceEntry class
