/*
 * Models a method entry whose resolve turns its name and descriptor indexes into a Java-style
 * declaration, alongside the raw hex of its access flags and indexes. Both indexes must point at
 * Utf8Const entries in the pool, otherwise the casts throw ClassCastException.
 */
package org.priravo.apps.cafebabe.classfile;

import java.util.Vector;

/**
 * Method info. entry in the class file.
 */
public class MethodEntry extends MemberEntry {

    public boolean equals(Object obj) {
        if(obj == null) return(false);
        if(obj instanceof MethodEntry) {
            MemberEntry o = (MemberEntry)obj;
            if((this.nameIndex != o.nameIndex) || (this.valueIndex != o.valueIndex)) return(false);
        }
        else return(false);
        return(true);
    }

    public String[][] resolve(Pool pool) {
        Utf8Const nameConst = (Utf8Const)pool.getEntry(nameIndex);
        Utf8Const valueConst = (Utf8Const)pool.getEntry(valueIndex);

        String name = nameConst.getValue();
        // The descriptor splits into the parameters followed by the return type as the last
        // element; e.g. "(ILjava/lang/String;)V" gives I, Ljava/lang/String;, V.
        Vector params = Util.getParamList(valueConst.getValue());
        String returnType = Util.getTypeName((String)params.lastElement());

        StringBuffer sb = new StringBuffer();
        // Only the elements before the last are parameters, so a one-element list (no parameters)
        // leaves the parentheses empty.
        if(params.size() > 1)
            sb.append(Util.getTypeName((String)params.elementAt(0)));
        for(int i = 1; i < params.size() - 1; i++)
            sb.append(", ").append(Util.getTypeName((String)params.elementAt(i)));

        String decl = returnType + " " + name + "(" + sb.toString() + ")";

        // The first row holds the flags text and the declaration; the second holds the hex of the
        // flags, the name index and the descriptor index.
        String[][] info = {{accessFlags.toString(), decl}, {Util.toHexString(accessFlags.getAccessFlags()), Util.toHexString(nameIndex), Util.toHexString(valueIndex)}};

        return(info);
    }
}
