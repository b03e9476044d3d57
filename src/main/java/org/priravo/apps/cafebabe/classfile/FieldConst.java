package org.priravo.apps.cafebabe.classfile;

/*
 * Instances of this class represent a "field-ref" entry
 * of the constant pool.
 */
public class FieldConst extends MemberConst {

    /* 
     *  Constructor.
     */
    public FieldConst() {
    } // end of constructor

    /* 
     * Tests this object for equality with another.
     * @param o The object to test against.
     */
    public boolean equals(Object o) {

        // if passed object is null or not an instance of
        // this class, return false
        if (o == null) {
            return false;
        } // end of if

        if (o instanceof FieldConst) {
            FieldConst entry = (FieldConst) o;
            // Equal only when both indices match; the type check keeps a FieldConst from ever
            // equalling another MemberConst subtype.
            if ((nameIndex != entry.nameIndex) || (valueIndex != entry.valueIndex)) {
                return false;
            } // end of if
        } else {
            return false;
        } // end of if/else
        return true;
    } // end of equals()

    public byte getSignature() {
        // Tag byte written in front of the field-ref data by write().
        return 9;
    } // end of getSignature()

    public String getType() {
        return "FIELD";
    } // end of getType()

} // end of FieldConst class
