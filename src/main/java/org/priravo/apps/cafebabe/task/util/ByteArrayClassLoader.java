/*
 * Loads classes from an in-memory byte array, asking the system class loader first and caching
 * each class it defines by name. By default loadClassBytes hands back the same array for any
 * requested name, so setByteArray must supply new bytes before the next name is loaded.
 */
package org.priravo.apps.cafebabe.task.util;

import java.util.Hashtable;

/**
 * Classloader used to load class corresponding to some classfile.
 */
public abstract class ByteArrayClassLoader extends ClassLoader { 

     private Hashtable cache = new Hashtable();	
	 private byte [] classBytes;
	
     public ByteArrayClassLoader () {
	    super();	
     }
			
     public ByteArrayClassLoader (byte classData[]) {
	    classBytes = classData;	
     }
	
     protected abstract boolean checkValid(String className); 

     synchronized public Class loadClass(String className) throws ClassNotFoundException {
         return loadClass(className, true);
     }
	
    synchronized public Class loadClass(String className, boolean resolveIt) throws ClassNotFoundException {
        // The cache lookup comes first so a name defined earlier is returned, not defined a second
        // time.
        Class c = (Class) cache.get(className);		
	    if (c != null) 
		   return c;
		   
        // try to find it in the system class
        try {
            // System classes are returned as found, neither resolved nor cached here.
            c= super.findSystemClass(className); 
			return c; 
        } catch (ClassNotFoundException ex) {
		  //ignore exception and try elsewhere
        }
        
		byte data[] = loadClassBytes(className);
		// A null byte array from loadClassBytes ends the lookup with ClassNotFoundException.
		if (data ==null)
		   throw(new ClassNotFoundException());
		c = defineClass(className, data, 0, data.length);
		if (c == null) 
		   throw(new ClassFormatError());

		if (resolveIt)
		   resolveClass(c);
		// Only classes defined by this loader enter the cache.
		cache.put(className,c);	  			 	
		return c;
    }   

    protected byte [] loadClassBytes(String className) {
	  return classBytes;
	} 	
	
	public void setByteArray(byte data[]) {
	   classBytes = data;
	}

}
