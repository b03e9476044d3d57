package org.priravo.apps.cafebabe.classfile;

/**
 * Constant pool item base class.
 */
public interface PoolEntry extends Entry {

    /**
     * Returns the item tag index
     */
    public byte getSignature();

    /**
     * Returns the item type string.
     */
    public String getType();
}
