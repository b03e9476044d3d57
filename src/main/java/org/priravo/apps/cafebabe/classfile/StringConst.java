/*
 * Represents a string constant-pool item, tag 8, that stores only the pool index of its UTF8 text.
 * It is read without its tag but written with it, and occupies 1 + 2 = 3 bytes. resolve fetches
 * the text through the pool.
 */
package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The string signature entry.
 */
public class StringConst implements PoolEntry {

    // UTF8 value (index).
    private short nameIndex;

    /**
     * Leaves the index at 0 until read fills it.
     */
    public StringConst() {
    }

    public StringConst (short nameIndex) {
        this.nameIndex = nameIndex;
    }
    
    public boolean equals(Object obj) {
        if(obj == null) return(false);
        if(obj instanceof StringConst) {
            StringConst o = (StringConst)obj;
            // Equality depends only on the index, not on the text it points to.
            if(this.nameIndex != o.nameIndex) return(false);
        }
        else return(false);
        return(true);
    }

    public short getNameIndex() {
        return(nameIndex);
    }

    public byte getSignature() {
        return(8);
    }

    public String getType() {
        return("STRING");
    }

    public long length() {
        return(3);
    }

    public void read(DataInput in) throws IOException {
        nameIndex = in.readShort();
    }

    public String[][] resolve(Pool pool) {
        // The referenced entry must be a Utf8Const, otherwise the cast throws ClassCastException.
        Utf8Const nameConst = (Utf8Const)pool.getEntry(nameIndex);

        // The first row holds the type label and the text; the second holds the hex of the tag and
        // the index.
        String[][] info = {{getType(), nameConst.getValue()}, {Util.toHexString(getSignature()), Util.toHexString(nameIndex)}};

        return(info);
    }

    public String toString() {
        return("{" + getSignature() + " " + nameIndex + "}");
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(getSignature());
        out.writeShort(nameIndex);
    }
}
