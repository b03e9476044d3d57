package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/*
 * Instances of this class represent a float entry
 * of the constant pool.
 */
public class FloatConst implements PoolEntry {

    /*
     * The value this entry is to represent.
     */
    private float value;

    /*
     * Constructor.
     */
    public FloatConst() {
    } // end of constructor

    /* 
     * Tests this object for equality with another.
     * @param o The object to test against.
     */
    public boolean equals(Object o) {

        // if passed object is null or not an instance of
        // this class, return false
        if (o == null) {
            return false;
        } // end of if

        if (o instanceof FloatConst) {
            FloatConst entry = (FloatConst) o;
            // Uses primitive comparison, so NaN never equals NaN and 0.0f equals -0.0f.
            if (this.value != entry.value) {
                return false;
            } // end of if
        } else {
            return false;
        } // end of if/else
        return true;
    } // end of equals()

    public byte getSignature() {
        // Tag byte written before the four value bytes; it must match what the pool reader expects
        // for floats.
        return 4;
    } // end of getSignature()

    public String getType() {
        return "FLOAT";
    } // end of getType()

    /*
     * Returns the value that this object is to represent.
     * @return The value that this object is to represent.
     */
    public float getValue() {
        return value;
    } // end of getValue()

    /*
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {
        // A float constant takes 5 bytes: 1 tag byte and 4 value bytes.
        return (1 + 4); // tag byte + four bytes
    } // end of length()

    /* 
     * Initialize this object using the data read from the 
     * given DataInput object.
     * @param di The DataInput to read from.
     */
    public void read(DataInput di) throws java.io.IOException {
        // Only the value is read; the tag byte must already have been consumed by the caller.
        value = di.readFloat();
    } // end of read()

    public String[][] resolve(Pool pool) {
        return new String[][]{{getType(), new Float(value).toString()},
                {Util.toHexString(getSignature()),
                    new Float(value).toString()}};
    } // end of resolve()

    /*
     * Converts this object to a String.
     * @return The resulting String object.
     */
    public String toString() {
        return new StringBuffer("{").append(getSignature()).append(" ").
                append(value).append("}").toString();
    } // end of toString()

    /*
     * Writes the contents of this object to the
     * given DataOutput.
     * @param d The DataOutput to write to.
     */
    public void write(DataOutput d) throws java.io.IOException {
        // The tag is written here but not read in read(), so read() and write() are asymmetric by
        // one byte.
        d.writeByte(getSignature());
        d.writeFloat(value);
    } // end of write()

} // end of FloatConst class
