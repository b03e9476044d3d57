package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Instances of this class represent a "member-ref" entry
 * of the constant pool.
 */
public abstract class MemberConst implements PoolEntry {

    /**
     * Both indices are read as signed shorts, so pool indices above 32767 become negative.
     */
    protected short nameIndex; // index of class or interface name
    protected short valueIndex; // index name & type code

    /**
     * @return The index of the class or interface name.
     */
    public short getNameIndex() {
        return nameIndex;
    }//end getNameIndex()

    public abstract byte getSignature();

    public abstract String getType();

    /**
     * @return The index of the name & type code.
     */
    public short getValueIndex() {
        return valueIndex;
    }//end getValueIndex()

    /**
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {
        // A member-ref takes 5 bytes: 1 tag byte and two 2-byte indices.
        return (1 + 2 + 2); // tag byte + two unisgned byte-pairs
    }//end length()

    /**
     * Initialize this object using the data read from the
     * given DataInput object.
     *
     * @param di The DataInput to read from.
     * @exception java.io.IOException Thrown if an I/O error occurs.
     */
    public void read(DataInput di) throws java.io.IOException {
        // The class index must be read before the name-and-type index; write() uses the same
        // order.
        nameIndex = di.readShort();
        valueIndex = di.readShort();
    }//end read()

    public String[][] resolve(Pool pool) {
        // The first index must name a class constant and the second a name-and-type constant, or
        // the casts throw ClassCastException.
        ClassConst entry0 = (ClassConst) pool.getEntry(nameIndex);
        NameAndTypeConst entry1 = (NameAndTypeConst) pool.getEntry(valueIndex);
        Utf8Const entry2 = (Utf8Const) pool.getEntry(entry0.getNameIndex());
        Utf8Const entry3 = (Utf8Const) pool.getEntry(entry1.getNameIndex());
        Utf8Const entry4 = (Utf8Const) pool.getEntry(entry1.getValueIndex());
        // Row one is type, class name, member name and descriptor; row two is the tag and the two
        // indices in hex.
        return new String[][]{{getType(), entry2.getValue(),
                               entry3.getValue(), entry4.getValue()},
                              {Util.toHexString(getSignature()),
                               Util.toHexString(nameIndex),
                               Util.toHexString(valueIndex)}};
    }//end resolve()

    /**
     * Converts this object to a String.
     *
     * @return The resulting String object.
     */
    public String toString() {
        return new StringBuffer("{").append(getSignature()).append(" ").
                append(nameIndex).append(" ").append(valueIndex).
                append("}").toString();
    }//end toString()

    /**
     * Writes the contents of this object to the
     * given DataOutput.
     *
     * @param d The DataOutput to write to.
     * @exception java.io.IOException Thrown if an I/O error occurs.
     */
    public void write(DataOutput d) throws java.io.IOException {
        d.writeByte(getSignature());
        d.writeShort(nameIndex);
        d.writeShort(valueIndex);
    }//end write()

}//end MemberConst class
