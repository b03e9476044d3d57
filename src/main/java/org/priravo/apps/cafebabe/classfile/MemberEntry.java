package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;

/*
 * Instances of this class represent a member entry 
 * of a class file.
 */
public abstract class MemberEntry implements Entry {

    // This member's access flags.
    protected AccessFlags accessFlags = new AccessFlags();
    // This member's name type string.
    protected short nameIndex;
    // This member's value type string.
    protected short valueIndex;
    // This member's attribute collection.
    protected EntryCollection attributes =
            new EntryCollection(AttributeEntry.class);

    public AccessFlags getAccessFlags() {
        return accessFlags;
    } // end of getAccessFlags()

    public EntryCollection getAttributes() {
        return attributes;
    } // end of getAttributes()

    public short getNameIndex() {
        return nameIndex;
    } // end of getNameIndex()

    public short getValueIndex() {
        return valueIndex;
    } // end of getValueIndex()

    /*
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {
        // The total counts the flags, two 2-byte indices and the attributes, including their
        // 2-byte count.
        return (accessFlags.length() + 2 + 2 + attributes.length());
    } // end of length()

    /* 
     * Initialize this object using the data read from the 
     * given DataInput object.
     * @param di The DataInput to read from.
     */
    public void read(DataInput di) throws java.io.IOException {
        // Read order is flags, name index, descriptor index, then attributes; write() must keep
        // the same order.
        accessFlags.read(di);
        nameIndex = di.readShort();
        valueIndex = di.readShort();
        attributes.read(di);
    } // end of read()

    public abstract String[][] resolve(Pool pool);

    public void setAccessFlags(short flags) {
        accessFlags.setAccessFlags(flags);
    } // end of setAccessFlags()

    /*
     * Converts this object to a String.
     * @return The resulting String object.
     */
    public String toString() {
        return new StringBuffer("{").append(accessFlags.getAccessFlags()).
                append(" ").append(nameIndex).append(" ").
                append(valueIndex).append(" ").append(attributes).
                append("}").toString();
    } // end of toString()

    /*
     * Writes the contents of this object to the
     * given DataOutput.
     * @param d The DataOutput to write to.
     */
    public void write(DataOutput d) throws java.io.IOException {
        accessFlags.write(d);
        d.writeShort(nameIndex);
        d.writeShort(valueIndex);
        attributes.write(d);
    } // end of write()

} // end of MemberEntry class
