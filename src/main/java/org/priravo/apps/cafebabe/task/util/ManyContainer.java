package org.priravo.apps.cafebabe.task.util;

import java.util.Enumeration;

/**
 * Collection of elements supporting one to many relationship principles.
 * Provides 'contains' method and 'elements' method. The reason is to hide elements uniqueness checking from root-user of the class.
 * You must use 'equals' method defined for the type of resolved objects, not for {@link org.priravo.apps.cafebabe.task.util.ManyElement ManyElement}
 */
public interface ManyContainer {

  /**
   * @return true if element with given 'value' exsits in the collection.
   */
  boolean contains(Object o);		

  /**
   * @return the elements of the collection
   */
  Enumeration elements();

  /**
   * Add element if only it doesn't exist in the collection
   * @return either element that already exists in colection or newly added element.
   */
  ManyElement  put(ManyElement e); 
		
}
