package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Vector;

/*
 *
 * Instances of this class represent sets of Entry objects.
 */
public class EntryCollection {

    // The entries compromising this collection.
    protected Vector entries = new Vector();
    /**
     * Class instantiated by createEntry for every entry read; it must be an Entry subtype with a
     * public no-argument constructor.
     */
    Class clazz;

    /*
     *  Constructor.
     */
    public EntryCollection(Class clazz) {
        this.clazz = clazz;
    } // end of constructor

    /*
     * Adds the given entry to this collection, unless an equal
     * entry is already stored in it.
     *
     * @param entry The entry to be stored.
     */
    public void add(Entry entry) {
        // check if entry is already here
        if (entries.contains(entry) == false) {
            // Duplicates are detected through the entries' own equals(), so two entries with the
            // same indices or value count as one.
            entries.addElement(entry);
            return;
        } // end of if
    } // end of add()

    /*
     * Returns a "shallow" clone of this collection.
     */
    public Object clone() {
        EntryCollection clone = new EntryCollection(this.clazz);
        // Only the Vector is copied; both collections share the same Entry objects, so changing an
        // entry in one shows in the other.
        clone.entries = (Vector) this.entries.clone();
        return clone;
    } // end of clone()

    /*
     * Creates an entry instance initialized to the
     * contents of the given DataInput object.
     * @param di The DataInput to read from.
     * @return An Entry instance.
     */
    public Entry createEntry(DataInput di) throws java.io.IOException {
        try {
            // Any reflection or read failure is rethrown as an IOException carrying only the
            // original exception's text.
            Entry newEntry = (Entry) clazz.newInstance();
            newEntry.read(di);
            return newEntry;
        } catch (Exception e) {
            throw new java.io.IOException(e.toString());
        }
    } // end of createEntry()

    public Entry elementAt(short n) {
        // The short index widens to int, so a negative short index makes Vector throw
        // ArrayIndexOutOfBoundsException.
        return (Entry) entries.elementAt(n);
    } // end of elementAt()

    /*
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {

        long length = 0;
        int numEntries = entries.size();

        for (int index = 0; index < numEntries; index++) {
            Entry entry = (Entry) entries.elementAt(index);
            length = length + entry.length();
        } // end of for()

        // The 2 extra bytes are the count written first by write(); three entries of 5 bytes each
        // give 2 + 15 = 17.
        return 2 + length;
    } // end of length()

    /* 
     * Initialize this object using the data read from the 
     * given DataInput object.
     * @param di The DataInput to read from.
     */
    public void read(DataInput di) throws java.io.IOException {

        // The count is read as a signed short, so a stored count of 0x8000 or more reads as
        // negative and no entries are read.
        short num = di.readShort();

        for (int index = 0; index < num; index++) {
            Entry entry = createEntry(di);
            // Entries read here are appended without the duplicate check in add(), so the written
            // count matches the input.
            entries.addElement(entry);
        } // end of for()
    } // end of read()

    /*
     * Removes the given entry from this collection.
     * @param entry The entry to be removed.
     */
    public void remove(Entry entry) {
        entries.removeElement(entry);
    } // end of remove()

    /*
     * @return The number of entries in this collection.
     */
    public int size() {
        return entries.size();
    } // end of size()

    /*
     * Converts this object to a String.
     * @return The resulting String object.
     */
    public String toString() {

        StringBuffer sb = new StringBuffer();
        int numEntries = entries.size();

        for (int index = 0; index < numEntries; index++) {
            sb.append(new StringBuffer(" ").
                    append(entries.elementAt(index).toString()).toString());
        } // end of for()

        return new StringBuffer("{").append("(").
                append(numEntries).append(")").append(sb).append("}").toString();
    } // end of toString()

    /*
     * Writes the contents of this object to the
     * given DataOutput.
     * @param d The DataOutput to write to.
     */
    public void write(DataOutput d) throws java.io.IOException {

        // A size above 32767 wraps to a negative short, the loop below then writes no entries, and
        // the output can no longer be read back.
        short num = (short) entries.size();
        // write out the number of entries in this collection
        d.writeShort(num);

        // write out each entry's data
        for (int index = 0; index < num; index++) {
            Entry entry = (Entry) entries.elementAt(index);
            entry.write(d);
        } // end of for()
    } // end of write()

} // end of EntryCollection class
