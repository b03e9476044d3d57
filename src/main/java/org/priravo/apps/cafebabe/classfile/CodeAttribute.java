package org.priravo.apps.cafebabe.classfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.List;

/*
 * Instances of this class represent a "Code"
 * attribute entry of a class file.
 */
public class CodeAttribute extends AttributeEntry {

    // The optional debugging information a method body may carry.
    private static final List OPTIONAL_INFO =
            Arrays.asList(new String[]{"LineNumberTable", "LocalVariableTable", "LocalVariableTypeTable"});
    // The attribute this one was made from; it is changed together with this one.
    private AttributeEntry entry;

    /*
     *  Constructor.
     */
    public CodeAttribute(AttributeEntry ae) {
        super(ae);
        entry = ae;
    } // end of constructor

    /*
     * @return The bytecode of the method body.
     */
    public byte[] getCode() throws java.io.IOException {
        // max stack and max locals come before the code's length
        DataInputStream di = new DataInputStream(new ByteArrayInputStream(buffer, 4, buffer.length - 4));
        // A code length beyond the buffer ends in an EOFException from readFully.
        byte[] code = new byte[di.readInt()];
        di.readFully(code);
        return code;
    } // end of getCode()

    /*
     * Removes the optional debugging information of the method body: its line number,
     * local variable and local variable type tables. Other sub-attributes stay.
     * @return true if any was removed.
     */
    public boolean removeOptionalInfo() throws java.io.IOException {
        DataInputStream di = new DataInputStream(new ByteArrayInputStream(buffer));
        // max stack and max locals, then the code, then the exception table of 8 bytes an entry
        di.skipBytes(4);
        int codeLength = di.readInt();
        di.skipBytes(codeLength);
        int tableLength = 8 * di.readUnsignedShort();
        di.skipBytes(tableLength);
        EntryCollection attributes = new EntryCollection(AttributeEntry.class);
        attributes.read(di);
        int size = attributes.size();
        // Walks backward so that removing an entry does not shift the entries still to visit.
        for (int index = size - 1; index >= 0; index--) {
            AttributeEntry ae = (AttributeEntry) attributes.elementAt((short) index);
            // Uses the pool that ClassFile.read set; an entry that was never given a pool fails
            // here.
            if (OPTIONAL_INFO.contains(ae.getName(pool))) {
                attributes.remove(ae);
            } // end of if
        } // end of for()
        if (attributes.size() == size) {
            return false;
        } // end of if
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        // Keeps everything before the sub-attributes: 4 bytes of max values, 4 of code length, the
        // code, 2 of table count and the table. With 10 code bytes and 2 handlers that is
        // 8+10+2+16 = 36 bytes.
        d.write(buffer, 0, 8 + codeLength + 2 + tableLength);
        attributes.write(d);
        buffer = bytes.toByteArray();
        // The copy constructor only shared the old array, so the source entry is pointed at the
        // new one. The written length follows buffer.length and shrinks with it.
        entry.buffer = buffer;
        return true;
    } // end of removeOptionalInfo()

} // end of CodeAttribute class
