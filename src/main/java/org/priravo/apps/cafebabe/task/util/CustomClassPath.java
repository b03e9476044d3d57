package org.priravo.apps.cafebabe.task.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This one used to emulate <CODE>java.class.path</CODE> variable.
 * It also doesn't relate to the current classpath system environment variable, 
 * allowing user to change it at the runtime.
 */
public class CustomClassPath {
    /**
     * Holds canonical paths of existing files and directories, without duplicates, in class path
     * order.
     */
    private Vector  entries;

	/**
	 * Constructs the classpath using <CODE>java.class.path</CODE> system-dependant property.
	 */
    public CustomClassPath(){
	    entries = new Vector();	
	    split (System.getProperty("java.class.path"));		
    }

	/**
	 * Constructs the classpath using given classpath value. 
	 */
    public CustomClassPath(String classpath) {
	    entries = new Vector();		
	    split (classpath);	 
    }

	/**
	 * Add the classpath entry (and only if it doesn't exist yet)
	 */
    public void addEntry(String name) { 
	   // The name is stored as given, not canonicalised, so it matches an existing entry only if
	   // spelled identically.
	   if (!entries.contains(name))
	       entries.addElement(name); 
	}

    public Enumeration elements() {
       return entries.elements();	
	}


    public static void main(String argv[]) {
	    String cp = System.getProperty("java.class.path");

	    Enumeration en = (new CustomClassPath(cp)).elements();
	    while (en.hasMoreElements()) 
   	   	  System.out.println((String)en.nextElement());
	}
	
	
	/**
	 * Remove the classpath entry
	 */
    public void removeEntry(String name) {
	   entries.removeElement(name);
	}

	
	/**
	 * Moves all non-directory entries behind the directories.
	 */
	private void sort() {
	   Vector s = new Vector();

	   int i = 0;	
	   while (i < entries.size()) {
	         String name = (String)entries.elementAt(i);
			 // Removal shifts later elements down, so i advances only past a kept directory.
			 // Relative order is kept within each group, e.g. [a.jar, d1, b.zip, d2] becomes [d1,
			 // d2, a.jar, b.zip].
			 if(!(new File(name).isDirectory())) {
		        entries.removeElement(name);
		        s.addElement(name);
		     }
			 else { 
			        i++;
			 }	
	   }
       for (int k =0; k<s.size(); k++) {
       	   entries.addElement(s.elementAt(k));
	   }		
	}
	
    /** Parse the entries into the vector.
     */
    private void split(String entry) {
        // Tokens are split on the platform separator, ';' on Windows and ':' elsewhere. An empty
        // string yields no entries.
        StringTokenizer st = new StringTokenizer(entry, File.pathSeparator);
	    while (st.hasMoreTokens()) {
		       File f = new File(st.nextToken());
		       // Entries that do not exist are dropped silently. Canonical paths make different
		       // spellings of one location collapse to one entry. An IOException is printed and
		       // that entry is skipped.
		       if (f.exists()) {
      	           try {
			          String canonicalPath = f.getCanonicalPath();
			          if (!entries.contains(canonicalPath))
		                  entries.addElement (canonicalPath);
		           }catch (IOException e) {
				   System.out.println(e);
				}
	       }
	    }    
	}
}
