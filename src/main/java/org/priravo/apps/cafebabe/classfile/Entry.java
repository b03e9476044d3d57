package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Base of every item of a class file: pool entries, interfaces, members and attributes.
 */
public interface Entry {

    /**
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length();

    /**
     * Initialize this object using the data read from the given DataInput object.
     */
    public void read(DataInput di) throws java.io.IOException;

    /**
     * Returns a readable form of this entry: the first row holds the readable values, the second
     * the same values in hex.
     */
    public String[][] resolve(Pool pool);

    /**
     * Writes the contents of this object to the given DataOutput.
     */
    public void write(DataOutput d) throws java.io.IOException;
}
