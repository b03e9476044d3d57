package org.priravo.apps.cafebabe.task.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A default realisation of ManyContainer interface using Vectors to store collection of {@link org.priravo.apps.cafebabe.task.util.ManyElement ManyElement}'s.
 */
public class DefaultManyContainer implements ManyContainer {

  protected Vector list;

  /**
   * No-arg constructor
   */
  public DefaultManyContainer () {
	     list = new Vector();  
  }

	
  /**
   * Constructor
   * @param c some other collection
   */
  public DefaultManyContainer (Vector c) {
	     // The given vector is used directly, so changes made through either reference are shared.
	     // It must hold only ManyElement objects.
	     list = c;  
  }

	
  /**
   * No up-casting here :o), equality is tested only on values maintained by elements.
   */
  public boolean contains(Object elem) {
         for (int i=0; i<list.size(); i++) {
		      ManyElement elem0 = (ManyElement) list.elementAt(i);
		  	  // The argument is compared as a raw value, not as a ManyElement. Stored values must
		  	  // be non-null.
		  	  if (elem0.getValue().equals(elem))			  
			     return true;			  
		 }	 	
         return false; 
  }

  public Enumeration elements() {
       return list.elements();	
  }


  public int find(ManyElement elem) {
         for (int i=0; i<list.size(); i++) {
		      ManyElement elem0 = (ManyElement) list.elementAt(i);
		  	  if (elem0.getValue().equals(elem.getValue()))			  
			     return i;			  
		 }	 	
         return -1; 
  }

  
  public ManyElement put(ManyElement elem) {

      // This is a linear search by value. A duplicate is never stored; the element already held is
      // returned instead.
      int pos = find(elem); 
	  if (pos == -1) {
         list.addElement(elem);
  	     return elem; 	  	  
	  }
	  else 
	     return (ManyElement) list.elementAt(pos);	  

  }

}
