/*
 * Represents a method reference constant-pool entry with tag 10, built on MemberConst; two entries
 * are equal only when both are MethodConst and share the same name and value indexes.
 */
package org.priravo.apps.cafebabe.classfile;

/**
 * The method signature entry.
 */
public class MethodConst extends MemberConst {

    public boolean equals(Object obj) {
        if(obj == null) return(false);
        if(obj instanceof MethodConst) {
            MemberConst o = (MemberConst)obj;
            if((this.nameIndex != o.nameIndex) || (this.valueIndex != o.valueIndex)) return(false);
        }
        else return(false);
        return(true);
    }

    public byte getSignature() {
        return(10);
    }

    public String getType() {
        return("METHOD");
    }
}
