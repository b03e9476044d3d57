package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Instances of this class represent a double entry
 * of the constant pool.
 */
public class DoubleConst implements PoolEntry {

    /**
     * Holds the decoded value; ConstPool gives each double entry two slots.
     */
    private double value; // the value this entry is to represent

    /**
     * Constructor.
     */
    public DoubleConst() {
    }//end DoubleConst()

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

        if (o instanceof DoubleConst) {
            DoubleConst entry = (DoubleConst) o;
            // Uses primitive comparison, so NaN never equals NaN.
            if (this.value != entry.value) {
                return false;
            }//end if
        } else {
            return false;
        }//end if/else

        // Reached only for another DoubleConst with an equal value. 0.0 and -0.0 compare equal
        // here although their bytes differ.
        return true;
    }//end equals()

    public byte getSignature() {
        // Tag byte written before the eight value bytes.
        return 6;
    }//end getSignature()

    public String getType() {
        return "DOUBLE";
    }//end getType()

    /**
     * Returns the value that this object is to represent.
     *
     * @return The value that this object is to represent.
     */
    public double getValue() {
        return value;
    }//end getValue()

    /**
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {
        // A double constant takes 9 bytes: 1 tag byte and 8 value bytes.
        return (1 + 8); // tag byte + eight bytes
    }//end length()

    /**
     * Initialize this object using the data read from the
     * given DataInput object.
     *
     * @param di The DataInput to read from.
     * @throws java.io.IOException Thrown if an I/O error occurs.
     */
    public void read(DataInput di) throws java.io.IOException {
        // Reads only the eight value bytes; the tag byte must already have been consumed by the
        // caller.
        value = di.readDouble();
    }//end read()

    public String[][] resolve(Pool pool) {
        // The hex column is the raw bit pattern; 1.0, for example, has the pattern
        // 0x3FF0000000000000.
        return new String[][]{{getType(), new Double(value).toString()},
                              {Util.toHexString(getSignature()),
                               Util.toHexString(Double.doubleToRawLongBits(value))}};
    }//end resolve()

    /**
     * Converts this object to a String.
     *
     * @return The resulting String object.
     */
    public String toString() {
        // Prints the tag and the decimal value, e.g. "{6 1.5}".
        return new StringBuffer("{").append(getSignature()).append(" ").
                append(value).append("}").toString();
    }//end toString()

    /**
     * Writes the contents of this object to the
     * given DataOutput.
     *
     * @param d The DataOutput to write to.
     * @throws java.io.IOException Thrown if an I/O error occurs.
     */
    public void write(DataOutput d) throws java.io.IOException {
        // The tag is written here but not read in read(), so read() and write() differ by one
        // byte.
        d.writeByte(getSignature());
        // writeDouble writes the eight bytes big-endian, matching readDouble in read().
        d.writeDouble(value);
    }//end write()

}//end DoubleConst class
