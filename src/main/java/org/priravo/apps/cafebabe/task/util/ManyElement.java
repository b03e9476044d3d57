package org.priravo.apps.cafebabe.task.util;

/**
 * Element that is suitable to store in collection of elements supporting one to many relationship principles.
 * Provides methods to tie-up some internal value with itself.
 * You must use 'equals' method defined for the type of resolved objects, not this interface semantic (getValue+equality check of values).
 */
public interface ManyElement {

   /**
    * @return the value tied-up with this element.
    */
   Object getValue();
		
}
