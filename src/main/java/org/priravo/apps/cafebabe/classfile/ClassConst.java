package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Instances of this class represent a class entry
 * of the constant pool.
 */
public class ClassConst implements PoolEntry {

    private short nameIndex; // index of the class name

    /**
     * Constructor.
     */
    public ClassConst() {
    }//end ClassConst()

    /**
     * Tests this object for equality with another.
     *
     * @param o The object to test against.
     */
    public boolean equals(Object o) {
        // Equal only when both name the same pool index; two class entries for the same name at
        // different indices are unequal.
        if (o instanceof ClassConst) {
            return nameIndex == ((ClassConst) o).nameIndex;
        }//end if
        return false;
    }//end equals()

    /**
     * @return The index of the Utf8 entry holding the class name in slash form.
     */
    public short getNameIndex() {
        return nameIndex;
    }//end getNameIndex()

    public byte getSignature() {
        // Tag 7 is the value ConstPool.createEntry maps to this class; write puts it before the
        // index.
        return 7;
    }//end getSignature()

    public String getType() {
        return "CLASS";
    }//end getType()

    /**
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {
        return (1 + 2); // tag byte + index
    }//end length()

    /**
     * Reads only the index; the tag byte must already have been consumed by the caller.
     */
    public void read(DataInput di) throws java.io.IOException {
        nameIndex = di.readShort();
    }//end read()

    public String[][] resolve(Pool pool) {
        Utf8Const entry = (Utf8Const) pool.getEntry(nameIndex);
        return new String[][]{{getType(), entry.getValue()},
                              {Util.toHexString(getSignature()),
                               Util.toHexString(nameIndex)}};
    }//end resolve()

    public String toString() {
        return new StringBuffer("{").append(getSignature()).append(" ").
                append(nameIndex).append("}").toString();
    }//end toString()

    public void write(DataOutput d) throws java.io.IOException {
        // The tag is written here although read() does not read it, because the pool reads the tag
        // before creating the entry.
        d.writeByte(getSignature());
        d.writeShort(nameIndex);
    }//end write()

}//end ClassConst class
