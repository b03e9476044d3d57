/*
 * Helpers for reading JVM type descriptors and for formatting numbers and bytes as hex.
 * getParamList splits a method descriptor into one-type strings, and getTypeName turns one of
 * those into Java source syntax. The toHexString family breaks wider integers into big-endian
 * bytes, each shown as two uppercase hex digits.
 */
package org.priravo.apps.cafebabe.classfile;

import java.util.Vector;

/**
 * Various utility methods.
 */
public final class Util {

    private Util() {
    }

    /**
     * Strips array marks and the L...; wrapper to leave a class's internal name, e.g.
     * "[[Ljava/lang/String;" gives "java/lang/String"; primitives and void give null, and names
     * starting with any other character come back unchanged.
     */
    public static String cleanName(String name) {
        // See how many arrays it participates in
        int index = 0;
        while(true) {
            char ch = name.charAt(index);
            if(ch != '[') break;
            index++;
        }
        // Try the primitive types
        char ch = name.charAt(index);
        switch(ch) {
            case 'B':
            case 'C':
            case 'D':
            case 'F':
            case 'I':
            case 'J':
            case 'S':
            case 'Z':
            case 'V':
                name = null;
                break;
            case 'L':
                // Remove the latter ';' character
                name = name.substring(index + 1, name.length() - 1);
                break;
        }
        return(name);
    }

    /**
     * Returns the one type descriptor that starts at position, including any leading '[' marks;
     * e.g. at position 2 of "(I[[JZ)V" it returns "[[J".
     */
    private static String getParam(String list, int position) {
        int index = position;
        // See if the param is an array
        while(true) {
            char ch = list.charAt(index);
            if(ch != '[') break;
            index++;
        }
        // Try the primitive types
        char ch = list.charAt(index);
        switch(ch) {
            case 'B':
            case 'C':
            case 'D':
            case 'F':
            case 'I':
            case 'J':
            case 'S':
            case 'Z':
                index++;
                break;
            case 'L':
                while(list.charAt(index) != ';') index++;
                index++;
                break;
            case 'V':
                index++;
                break;
        }
        return(list.substring(position, index));
    }

    public static Vector getParamList(String list) {
        Vector paramList = new Vector();
        int index = 0;
        // Chop off a starting '('
        if(list.charAt(index) == '(') index++;
        // Read until the closing ')'
        String param = null;
        // In a well-formed descriptor the ')' sits before the last character, so the loop is
        // entered for it, skips it and reads the return type as the final element; e.g. "(I[[JZ)V"
        // gives I, [[J, Z, V.
        while(index < list.length() - 1) {
            // Eat the closing ')'
            if(list.charAt(index) == ')') index++;
            // Read the param
            param = getParam(list, index);
            paramList.addElement(param);
            index += param.length();
        }
        return(paramList);
    }

    /**
     * Rebuilds a descriptor from such a list, treating every element but the last as a parameter;
     * e.g. I, Z, V gives "(IZ)V". An empty list throws because index size - 1 is -1.
     */
    public static String getParamList(Vector paramList) {
        int size = paramList.size();
        StringBuffer sb = new StringBuffer();
        // Params
        sb.append("(");
        for(int i = 0; i < size - 1; i++)
            sb.append((String)paramList.elementAt(i));
        sb.append(")");
        // Return type
        sb.append((String)paramList.elementAt(size - 1));
        return(sb.toString());
    }

    /**
     * Recurses once per '[', so "[[I" becomes "int[][]", and "Ljava/lang/String;" becomes
     * "java.lang.String"; any other input gives an empty string.
     */
    public static String getTypeName(String entry) {
        if(entry.equals("V")) return("void");
        if(entry.equals("B")) return("byte");
        if(entry.equals("C")) return("char");
        if(entry.equals("D")) return("double");
        if(entry.equals("F")) return("float");
        if(entry.equals("I")) return("int");
        if(entry.equals("J")) return("long");
        if(entry.equals("S")) return("short");
        if(entry.equals("Z")) return("boolean");
        if(entry.startsWith("["))
            return(getTypeName(entry.substring(1)) + "[]");
        if(entry.startsWith("L")) {
            // Cut off 'L' and ';'
            entry = entry.substring(1, entry.length() - 1);
            // Switch '/' to '.'
            return(entry.replace('/', '.'));
        }
        return("");
    }

    public static void main(String[] args) {
        // Prints "[Ljava/lang/String; I I [[[I D V".
        Vector v = Util.getParamList("([Ljava/lang/String;II[[[ID)V");
        System.out.println(Util.merge(v, " "));
    }

    public static String merge(Vector v, String delim) {
        String[] strs = new String[v.size()];
        v.copyInto(strs);
        return(Util.merge(strs, delim));
    }

    /**
     * The delimiter goes only between elements; strs[0] is read first, so an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String merge(String[] strs, String delim) {
        StringBuffer sb = new StringBuffer();
        sb.append(strs[0]);
        for(int i = 1; i < strs.length; i++) {
            sb.append(delim + strs[i]);
        }
        return(sb.toString());
    }

    public static String toHexString(byte item) {
        // Integer.toHexString sign-extends negatives, e.g. (byte)0xCA gives "FFFFFFCA", so only
        // the last two digits are kept, and a single digit is padded to two.
        String str = Integer.toHexString(item).toUpperCase();
        // Pad
        if(str.length() == 1) str = "0" + str;
        return((str.substring(str.length() - 2)));
    }

    public static String toHexString(int item) {
        return(toHexString(item, " "));
    }

    public static String toHexString(int item, String delim) {
        // Splits into high and low 16-bit halves; e.g. 0x00010203 gives "00 01 02 03", and the
        // delimiter applies only between the halves.
        return(toHexString((short)((item >> 16) & 0x0000FFFF)) + delim + toHexString((short)(item & 0x0000FFFF)));
    }

    public static String toHexString(long item) {
        return(toHexString(item, " "));
    }

    public static String toHexString(long item, String delim) {
        // Splits into high and low 32-bit halves, each shown as four bytes.
        return(toHexString((int)((item >> 32) & 0xFFFFFFFF)) + delim + toHexString((int)(item & 0xFFFFFFFF)));
    }

    public static String toHexString(short item) {
        return(toHexString(item, " "));
    }

    public static String toHexString(short item, String delim) {
        // High byte first, so 0x1234 gives "12 34".
        return(toHexString((byte)((item >> 8) & 0x00FF)) + delim + toHexString((byte)(item & 0x00FF)));
    }

    public static String toHexString(byte[] item) {
        return(toHexString(item, " "));
    }

    public static String toHexString(byte[] item, String delim) {
        StringBuffer sb = new StringBuffer();
        // Each byte becomes two digits, and an empty array gives an empty string.
        for(int i = 0; i < item.length; i++) {
            if(i > 0) sb.append(delim);
            sb.append(toHexString(item[i]));
        }
        return(sb.toString());
    }
}
