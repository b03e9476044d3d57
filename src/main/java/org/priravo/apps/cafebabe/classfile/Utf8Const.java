/*
 * Represents a UTF8 constant-pool item, tag 1, the text that other entries reference by index.
 * DataInput.readUTF and DataOutput.writeUTF handle the two-byte length prefix and the modified
 * UTF-8 encoding, and write adds the tag byte in front.
 */
package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The UTF8 signature entry.
 */
public class Utf8Const implements PoolEntry {

    // The UTF8 string value.
    private String value;

    public Utf8Const() {
    }

    public Utf8Const (String value) {
        this.value = value;
    }
    
    public boolean equals(Object obj) {
        if(obj == null) return(false);
        if(obj instanceof Utf8Const) {
            Utf8Const o = (Utf8Const)obj;
            // Equality is by text content alone.
            return(value.equals(o.value));
        }
        else return(false);
    }

    public byte getSignature() {
        return(1);
    }

    public String getType() {
        return("UTF8");
    }

    public String getValue() {
        return(value);
    }

    /**
     * Counts the tag, the two-byte length and one byte per char, e.g. "Code" gives 3 + 4 = 7,
     * which equals the encoded size only when every char encodes as a single byte.
     */
    public long length() {
        return(3 + value.length());
    }

    public void read(DataInput in) throws IOException {
        value = in.readUTF();
    }

    public String[][] resolve(Pool pool) {
        // The second row holds the tag, then the char count as a short, then the bytes from
        // getBytes in the default charset.
        String[][] info = {{getType(), value}, {Util.toHexString(getSignature()), Util.toHexString((short)value.length()) + " " + Util.toHexString(value.getBytes())}};

        return(info);
    }

    public String toString() {
        return("{" + getSignature() + " ...}");
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(getSignature());
        out.writeUTF(value);
    }
}
