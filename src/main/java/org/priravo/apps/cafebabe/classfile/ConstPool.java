package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Vector;

/**
 * Instances of this class represent the constant pool of a class file.
 * Entries are numbered from 1, as the class file numbers them; slot 0 and
 * the slot after each long and double entry hold null.
 */
public class ConstPool implements Pool {

    private Vector entries = new Vector();

    /**
     * Constructor.
     */
    public ConstPool() {
    }//end ConstPool()

    /**
     * Creates the empty entry for the given tag.
     */
    private PoolEntry createEntry(byte tag) throws java.io.IOException {
        switch (tag) {
            case 1: return new Utf8Const();
            case 3: return new IntegerConst();
            case 4: return new FloatConst();
            case 5: return new LongConst();
            case 6: return new DoubleConst();
            case 7: return new ClassConst();
            case 8: return new StringConst();
            case 9: return new FieldConst();
            case 10: return new MethodConst();
            case 11: return new IMethodConst();
            case 12: return new NameAndTypeConst();
            case 15: case 16: case 17: case 18: case 19: case 20:
                return new RawConst(tag);
            // An unknown tag stops the read, since the length of its body cannot be known.
            default:
                throw new java.io.IOException("Invalid constant pool tag " + tag);
        }//end switch
    }//end createEntry()

    public PoolEntry getEntry(short index) {
        // The index is unsigned in the class file; the mask turns (short) 0x8000, which is -32768,
        // into slot 32768.
        return (PoolEntry) entries.elementAt(index & 0xFFFF);
    }//end getEntry()

    /**
     * Replaces the text of the Utf8 entry at the given index.
     */
    public void modifyUTF(short index, String text) {
        // The index must already be a slot, since Vector.setElementAt throws past the end.
        entries.setElementAt(new Utf8Const(text), index & 0xFFFF);
    }//end modifyUTF()

    /**
     * @return The number of slots, as the class file counts them.
     */
    public int size() {
        return entries.size();
    }//end size()

    public void read(DataInput di) throws java.io.IOException {
        // The count includes slot 0, which the file does not store; a count of 1 reads no entries.
        int count = di.readUnsignedShort();
        entries.removeAllElements();
        entries.addElement(null);
        while (entries.size() < count) {
            // the entries read their body after the tag byte read here
            PoolEntry entry = createEntry(di.readByte());
            entry.read(di);
            entries.addElement(entry);
            // long and double take two slots
            if (entry instanceof LongConst || entry instanceof DoubleConst) {
                // The padding slot keeps later indices equal to the class file's, where the index
                // after a long or double is unused.
                entries.addElement(null);
            }//end if
        }//end while
    }//end read()

    public void write(DataOutput d) throws java.io.IOException {
        // The count written is the slot total, with slot 0 and the padding included, as it was
        // read.
        d.writeShort(entries.size());
        for (int index = 1; index < entries.size(); index++) {
            Entry entry = (Entry) entries.elementAt(index);
            // Slot 0 and padding slots write nothing.
            if (entry != null) {
                entry.write(d);
            }//end if
        }//end for
    }//end write()

}//end ConstPool class
