package org.priravo.apps.cafebabe.classfile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Instances of this class represent a whole class file: magic and versions,
 * the constant pool, access flags, this and super class, interfaces, fields,
 * methods and attributes.
 */
public class ClassFile {

    private int magic;
    private short minorVersion;
    private short majorVersion;
    private ConstPool constPool = new ConstPool();
    private AccessFlags accessFlags = new AccessFlags();
    private short thisClass;  // index of this class's class entry
    private short superClass; // index of the superclass's class entry, 0 for none
    private EntryCollection interfaces = new EntryCollection(InterfaceEntry.class);
    private EntryCollection fields = new EntryCollection(FieldEntry.class);
    private EntryCollection methods = new EntryCollection(MethodEntry.class);
    private EntryCollection attributes = new EntryCollection(AttributeEntry.class);

    /**
     * Constructor.
     */
    public ClassFile() {
    }//end ClassFile()

    public AccessFlags getAccessFlags() {
        return accessFlags;
    }//end getAccessFlags()

    public EntryCollection attributes() {
        return attributes;
    }//end attributes()

    public EntryCollection fields() {
        return fields;
    }//end fields()

    public EntryCollection methods() {
        return methods;
    }//end methods()

    public ConstPool getConstPool() {
        return constPool;
    }//end getConstPool()

    /**
     * @return The class name in slash form, as the class entry at the given index names it.
     */
    private String getClassName(short index) {
        // The index must name a class entry whose name index names a Utf8 entry; any other entry
        // makes a cast throw.
        ClassConst entry = (ClassConst) constPool.getEntry(index);
        return ((Utf8Const) constPool.getEntry(entry.getNameIndex())).getValue();
    }//end getClassName()

    public String getClassName() {
        return getClassName(thisClass);
    }//end getClassName()

    /**
     * @return The superclass name in slash form, or null for java/lang/Object itself.
     */
    public String getSuperclassName() {
        // Index 0 is the class file's marker for no superclass.
        return superClass == 0 ? null : getClassName(superClass);
    }//end getSuperclassName()

    public String[] getInterfacesNames() {
        String[] names = new String[interfaces.size()];
        for (int index = 0; index < names.length; index++) {
            // Each interface entry holds a pool index of a class entry, resolved here to the name
            // in slash form.
            names[index] = getClassName(((InterfaceEntry) interfaces.elementAt((short) index)).getNameIndex());
        }//end for
        return names;
    }//end getInterfacesNames()

    public void read(String path) throws java.io.IOException {
        InputStream in = new FileInputStream(path);
        try {
            read(in);
        } finally {
            // Closes the file even when parsing throws.
            in.close();
        }//end try
    }//end read()

    /**
     * Does not close the given stream; the caller owns it.
     */
    public void read(InputStream in) throws java.io.IOException {
        DataInputStream di = new DataInputStream(new BufferedInputStream(in));
        // Each read starts where the previous one stopped, so these steps follow the class file
        // layout and must not be reordered; write() repeats the same order.
        magic = di.readInt();
        // Anything but 0xCAFEBABE stops the read before the pool is read.
        if (magic != 0xCAFEBABE) {
            throw new java.io.IOException("Not a class file");
        }//end if
        minorVersion = di.readShort();
        majorVersion = di.readShort();
        constPool.read(di);
        accessFlags.read(di);
        thisClass = di.readShort();
        superClass = di.readShort();
        interfaces.read(di);
        fields.read(di);
        methods.read(di);
        attributes.read(di);
        // the attributes keep the pool, so that a Code attribute can name its own attributes
        setPool(attributes);
        // Field and method attributes get the same pool as the class attributes.
        for (int index = 0; index < fields.size(); index++) {
            setPool(((MemberEntry) fields.elementAt((short) index)).getAttributes());
        }//end for
        for (int index = 0; index < methods.size(); index++) {
            setPool(((MemberEntry) methods.elementAt((short) index)).getAttributes());
        }//end for
    }//end read()

    private void setPool(EntryCollection collection) {
        for (int index = 0; index < collection.size(); index++) {
            ((AttributeEntry) collection.elementAt((short) index)).pool = constPool;
        }//end for
    }//end setPool()

    public void write(OutputStream out) throws java.io.IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(magic);
        d.writeShort(minorVersion);
        d.writeShort(majorVersion);
        constPool.write(d);
        accessFlags.write(d);
        d.writeShort(thisClass);
        d.writeShort(superClass);
        interfaces.write(d);
        fields.write(d);
        methods.write(d);
        attributes.write(d);
        // Flushes but leaves the stream open for the caller to close.
        d.flush();
    }//end write()

}//end ClassFile class
