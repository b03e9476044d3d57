package org.priravo.apps.cafebabe.task.util;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

import org.priravo.apps.cafebabe.classfile.ClassFile;

/**
 * Classloader that loads classes from the class files found on a given classpath
 * (directories, zip and jar archives).
 */
public class FileClassLoader extends ByteArrayClassLoader {

     private CustomClassPath classPath;

     public FileClassLoader (String classPath) {
	    super();
	    this.classPath = new CustomClassPath(classPath);
     }

     protected boolean checkValid(String className) {
	    // The bytes are read and then thrown away; only whether some entry holds the class
	    // matters.
	    return loadClassBytes(className) != null;
     }

     /**
      * Entries are tried in class path order; the first one that holds the class wins.
      */
     protected byte [] loadClassBytes(String className) {
	    // Entries are searched by slash name.
	    String name = className.replace('.','/');
	    Enumeration en = classPath.elements();
	    while (en.hasMoreElements()) {
	       try {
	          ClassFile cf = BytecodeClassAnalyzer.read((String)en.nextElement(), name);
	          if (cf != null) {
	             ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	             // The class is written back out from its parsed form to give the bytes.
	             cf.write(bytes);
	             return bytes.toByteArray();
	          }
	       }
	       catch (Exception e) {
	          // not on this entry, try the next one
	       }
	    }
	    // Reached when no entry holds the class, or when every one that holds it fails to read.
	    return null;
     }
}
