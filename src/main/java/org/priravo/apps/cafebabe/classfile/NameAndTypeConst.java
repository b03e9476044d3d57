/*
 * Holds a name-and-type constant-pool item, tag 12, as two 16-bit indexes into the pool, one for a
 * name and one for a descriptor. write emits the tag byte before the indexes, but read takes only
 * the indexes, so the caller must already have consumed the tag. length counts that tag, giving 1
 * + 2 + 2 = 5 bytes. resolve looks up both indexes as Utf8Const entries to show their text.
 */
package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The name and type signature entry.
 */
public class NameAndTypeConst implements PoolEntry {

    // Index to the UTF8 name
    private short nameIndex;
    // Index to the UTF8 value
    private short valueIndex;

    public boolean equals(Object obj) {
        if(obj == null) return(false);
        if(obj instanceof NameAndTypeConst) {
            NameAndTypeConst o = (NameAndTypeConst)obj;
            if((nameIndex != o.nameIndex) || (valueIndex != o.valueIndex)) return(false);
        }
        else return(false);
        return(true);
    }

    public short getNameIndex() {
        return(nameIndex);
    }

    public byte getSignature() {
        return(12);
    }

    public String getType() {
        return("N&TYPE");
    }

    public short getValueIndex() {
        return(valueIndex);
    }

    public long length() {
        return(5);
    }

    /**
     * Reads only the two indexes; the tag byte is not read here.
     */
    public void read(DataInput in) throws IOException {
        nameIndex = in.readShort();
        valueIndex = in.readShort();
    }

    public String[][] resolve(Pool pool) {
        Utf8Const nameConst = (Utf8Const)pool.getEntry(nameIndex);
        Utf8Const valueConst = (Utf8Const)pool.getEntry(valueIndex);

        // The first row holds the type label, the name text and the descriptor text; the second
        // holds the hex of the tag and both indexes.
        String[][] info = {{getType(), nameConst.getValue(), valueConst.getValue()}, {Util.toHexString(getSignature()), Util.toHexString(nameIndex), Util.toHexString(valueIndex)}};

        return(info);
    }

    public String toString() {
        return("{" + getSignature() + " " + nameIndex + " " + valueIndex + "}");
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(getSignature());
        out.writeShort(nameIndex);
        out.writeShort(valueIndex);
    }
}
