package org.priravo.apps.cafebabe.classfile;

/*
 * Instances of this class represent an interface "method-ref" entry
 * of the constant pool.
 */
public class IMethodConst extends MethodConst {

    /*
     *  Constructor.
     */
    public IMethodConst() {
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

        if (o instanceof IMethodConst) {
            IMethodConst entry = (IMethodConst) o;
            // Only the two indices are compared; the instanceof check keeps interface method-refs
            // apart from plain method-refs.
            if ((nameIndex != entry.nameIndex) || (valueIndex != entry.valueIndex)) {
                return false;
            } // end of if
        } else {
            return false;
        } // end of if/else
        return true;
    } // end of equals()

    public byte getSignature() {
        // Tag byte for an interface method-ref, distinct from the plain method-ref tag.
        return 11;
    } // end of getSignature()

    public String getType() {
        return "I-METHOD";
    } // end of getType()

} // end of IMethodConst class
