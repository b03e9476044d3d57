package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Instances of this class represent a integer entry
 * of the constant pool.
 */
public class IntegerConst implements PoolEntry {

    private int value; // the value this entry is to represent

    /**
     * Constructor.
     */
    public IntegerConst() {
    }//end IntegerConst()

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

        if (o instanceof IntegerConst) {
            IntegerConst entry = (IntegerConst) o;
            // Only the stored int is compared, so two integer constants with the same value are
            // duplicates in an EntryCollection.
            if (this.value != entry.value) {
                return false;
            }//end if
        } else {
            return false;
        }//end if/else
        return true;

    }//end equals()

    public byte getSignature() {
        // Tag byte written before the four value bytes.
        return 3;
    }//end getSignature()

    public String getType() {
        return "INTEGER";
    }//end getType()

    /**
     * Returns the value that this object is to represent.
     *
     * @return The value that this object is to represent.
     */
    public int getValue() {
        return value;
    }//end getValue()

    /**
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {
        // An integer constant takes 5 bytes: 1 tag byte and 4 value bytes.
        return (1 + 4); // tag byte + four bytes
    }//end length()

    /**
     * Initialize this object using the data read from the
     * given DataInput object.
     *
     * @param di The DataInput to read from.
     * @exception java.io.IOException Thrown if an I/O error occurs.
     */
    public void read(DataInput di) throws java.io.IOException {
        // Reads only the four value bytes; the tag byte must already have been consumed by the
        // caller.
        value = di.readInt();
    }//end read()

    public String[][] resolve(Pool pool) {
        // The first row holds the decimal value and the second the tag and value in hex.
        return new String[][]{{getType(), new Integer(value).toString()},
                              {Util.toHexString(getSignature()),
                               Util.toHexString(value)}};
    }//end resolve()

    /**
     * Converts this object to a String.
     *
     * @return The resulting String object.
     */
    public String toString() {
        return new StringBuffer("{").append(getSignature()).append(" ").
                append(value).append("}").toString();
    }//end toString()

    /**
     * Writes the contents of this object to the
     * given DataOutput.
     *
     * @param d The DataOutput to write to.
     * @exception java.io.IOException Thrown if an I/O error occurs.
     */
    public void write(DataOutput d) throws java.io.IOException {
        // The tag is written here although read() does not read it, so the writer emits one byte
        // more than read() consumes.
        d.writeByte(getSignature());
        d.writeInt(value);
    }//end write()

}//end IntegerConst class
