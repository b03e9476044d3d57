/*
 * Holds a raw byte sequence constant with tag 2, stored in the stream as an unsigned 16-bit length
 * followed by that many bytes. resolve shows the bytes both as decoded text and as hex.
 */
package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The unicode signature entry.
 */
public class UnicodeConst implements PoolEntry {

    // Data
    protected byte[] value;

    public boolean equals(Object obj) {
        if(obj == null) return(false);
        if(obj instanceof UnicodeConst) {
            UnicodeConst o = (UnicodeConst)obj;
            // Compares by decoding both arrays with the platform default charset, so arrays that
            // decode to the same text count as equal.
            return(new String(value).equals(new String(o.value)));
        }
        else return(false);
    }

    public byte getSignature() {
        return(2);
    }

    public String getType() {
        return("UNICODE");
    }

    public byte[] getValue() {
        return(value);
    }

    /**
     * Two length bytes plus the data, e.g. 4 data bytes give 6.
     */
    public long length() {
        return(2 + value.length);
    }

    public void read(DataInput in) throws IOException {
        // The length ranges from 0 to 65535; readFully throws EOFException if the stream ends
        // before that many bytes arrive.
        int len = in.readUnsignedShort();
        value = new byte[len];
        in.readFully(value);
    }

    public String[][] resolve(Pool pool) {
        String[][] info = {{getType(), new String(value)}, {Util.toHexString(getSignature()), Util.toHexString(value)}};

        return(info);
    }

    public String toString() {
        return("{" + getSignature() + " ...}");
    }

    public void write(DataOutput out) throws IOException {
        int len = value.length;
        out.writeShort(len);
        out.write(value, 0, len);
    }
}
