package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Instances of this class represent an attribute entry
 * of a class file: its name index and its undecoded data.
 */
public class AttributeEntry implements Entry {

    protected short nameIndex; // index of the attribute name
    protected byte[] buffer;   // the attribute data
    /**
     * The pool of the class this attribute was read with, set by ClassFile, so that
     * CodeAttribute can name its sub-attributes.
     */
    Pool pool;

    /**
     * Constructor.
     */
    public AttributeEntry() {
    }//end AttributeEntry()

    /**
     * Creates an attribute that reads the same data as the given one.
     */
    public AttributeEntry(AttributeEntry ae) {
        // Shares the data array with the given entry rather than copying it.
        nameIndex = ae.nameIndex;
        buffer = ae.buffer;
        pool = ae.pool;
    }//end AttributeEntry()

    public String getName(Pool pool) {
        // The name index must point at a Utf8 entry, or the cast throws ClassCastException.
        return ((Utf8Const) pool.getEntry(nameIndex)).getValue();
    }//end getName()

    public short getNameIndex() {
        return nameIndex;
    }//end getNameIndex()

    /**
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {
        // Six header bytes come before the data, so 10 data bytes give 16.
        return (2 + 4 + buffer.length); // name index + length + data
    }//end length()

    public void read(DataInput di) throws java.io.IOException {
        nameIndex = di.readShort();
        // The four-byte length is read signed; a length with the top bit set reads negative and
        // the array allocation throws.
        buffer = new byte[di.readInt()];
        di.readFully(buffer);
    }//end read()

    public String[][] resolve(Pool pool) {
        return new String[][]{{getName(pool)},
                              {Util.toHexString(nameIndex) + " " + Util.toHexString(buffer.length),
                               Util.toHexString(buffer)}};
    }//end resolve()

    public String toString() {
        return new StringBuffer("{").append(nameIndex).append(" ").
                append(buffer.length).append("}").toString();
    }//end toString()

    public void write(DataOutput d) throws java.io.IOException {
        d.writeShort(nameIndex);
        d.writeInt(buffer.length);
        d.write(buffer);
    }//end write()

}//end AttributeEntry class
