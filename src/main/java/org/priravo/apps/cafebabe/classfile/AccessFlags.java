package org.priravo.apps.cafebabe.classfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.lang.reflect.Modifier;

/**
 * Instances of this class represent the access flags of a class,
 * a member or an inner class.
 */
public class AccessFlags {

    /**
     * Kept signed, as readShort returns it; flags with the 0x8000 bit read as a negative value but
     * are written back unchanged.
     */
    private short accessFlags; // the flags as stored in the class file

    /**
     * Constructor.
     */
    public AccessFlags() {
    }//end AccessFlags()

    public short getAccessFlags() {
        return accessFlags;
    }//end getAccessFlags()

    public boolean isInterface() {
        // Modifier.INTERFACE is the class file's 0x0200 bit, so the reflection constants test the
        // stored flags directly.
        return (accessFlags & Modifier.INTERFACE) != 0;
    }//end isInterface()

    /**
     * @return The number of bytes this object is assumed to occupy.
     */
    public long length() {
        // Always two bytes, since access flags carry no tag or length.
        return 2;
    }//end length()

    public void read(DataInput di) throws java.io.IOException {
        accessFlags = di.readShort();
    }//end read()

    public void setAccessFlags(short flags) {
        accessFlags = flags;
    }//end setAccessFlags()

    /**
     * Converts the flags of a method or an inner class to the readable modifiers that such an
     * item can have, e.g. "public final": the bridge and varargs bits are not volatile and transient.
     */
    public String toString() {
        return Modifier.toString(accessFlags & (Modifier.methodModifiers() | Modifier.INTERFACE));
    }//end toString()

    public void write(DataOutput d) throws java.io.IOException {
        d.writeShort(accessFlags);
    }//end write()

}//end AccessFlags class
