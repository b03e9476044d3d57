/*
 * Reads a SourceFile attribute whose payload buffer, inherited from AttributeEntry, starts with a
 * 16-bit constant-pool index naming the source file. The getter and resolve each parse that index
 * afresh from the buffer rather than storing it.
 */
package org.priravo.apps.cafebabe.classfile;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;

/**
 * The source file attribute.
 */
public class SourceFileAttribute extends AttributeEntry {

    /**
     * Creates an attribute entry from the base attribute entry.
     */
    public SourceFileAttribute(AttributeEntry item) {
        super(item);
    }

    public short getFileNameIndex() {
        // A buffer shorter than two bytes, or any other read error, yields 0.
        short index = 0;
        try {
            DataInput in = new DataInputStream(new ByteArrayInputStream(buffer));
            index = in.readShort();
            ((DataInputStream)in).close();
        }
        catch(Exception e) {
            index = 0;
        }
        return(index);
    }

    public String[][] resolve(Pool pool) {
        try {
            DataInput in = new DataInputStream(new ByteArrayInputStream(buffer));
            // Resolve the index
            short index = in.readShort();
            // The referenced entry's own resolve supplies the text; element [0][1] is its value
            // column, e.g. the string of a Utf8Const.
            String resName = pool.getEntry(index).resolve(pool)[0][1];
            
            String[][] info = {{"SourceFile", resName}, {Util.toHexString(nameIndex) + " " + Util.toHexString((short)buffer.length), Util.toHexString(buffer)}};

            ((DataInputStream)in).close();

            return(info);
        }
        catch(Exception e) {
            // On any failure the stack trace is printed and null is returned, so callers must be
            // ready for null.
            e.printStackTrace();
        }
        return(null);
    }
}
