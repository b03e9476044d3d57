package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Instances of this class keep the later constant pool entries (method handle, method type,
 * dynamic, invokedynamic, module and package) as their tag and raw bytes.
 */
public class RawConst implements PoolEntry {

    private static final String[] TYPES = {"M-HANDLE", "M-TYPE", "DYNAMIC", "I-DYNAMIC", "MODULE", "PACKAGE"};
    /**
     * Body bytes per tag from 15 to 20, in the order of TYPES. A method handle, for example, is a
     * kind byte and a two-byte index.
     */
    private static final int[] SIZES = {3, 2, 4, 4, 2, 2};

    private byte tag;     // the tag byte, 15 to 20
    private byte[] value; // the bytes that follow the tag

    /**
     * Constructor.
     * @param tag The tag byte, already read by the pool.
     */
    public RawConst(byte tag) {
        this.tag = tag;
        // The tag must be 15 to 20, or the arrays are indexed out of range; tag 17 gives SIZES[2],
        // four bytes.
        value = new byte[SIZES[tag - 15]];
    }//end RawConst()

    public byte getSignature() {
        return tag;
    }//end getSignature()

    public String getType() {
        return TYPES[tag - 15];
    }//end getType()

    public byte[] getValue() {
        return value;
    }//end getValue()

    public long length() {
        return 1 + value.length;
    }//end length()

    public void read(DataInput di) throws java.io.IOException {
        // The pool has already read the tag, so only the fixed-size body is read.
        di.readFully(value);
    }//end read()

    public String[][] resolve(Pool pool) {
        return new String[][]{{getType(), Util.toHexString(value)},
                              {Util.toHexString(tag), Util.toHexString(value)}};
    }//end resolve()

    public String toString() {
        return new StringBuffer("{").append(tag).append(" ...}").toString();
    }//end toString()

    public void write(DataOutput d) throws java.io.IOException {
        d.writeByte(tag);
        d.write(value);
    }//end write()

}//end RawConst class
