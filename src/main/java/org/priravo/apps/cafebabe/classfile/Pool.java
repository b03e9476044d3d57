package org.priravo.apps.cafebabe.classfile;

/**
 * Constant pool interface.
 */
public interface Pool {

    /**
     * Returns a pool entry at the specified location.
     */
    public PoolEntry getEntry(short index);
}
