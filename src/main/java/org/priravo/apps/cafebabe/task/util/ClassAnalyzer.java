package org.priravo.apps.cafebabe.task.util;

/**
 * Analyse the class/classfile structure and fills parent-child tables for methods/fields and classes.
 */
public interface ClassAnalyzer {

   /**
     * Does the whole analysis job for single class and puts the result to corresponding tables
     * @param className name of the classfile/class. Can be either baked (eg: java.lang.String) or in classpath notation (eg: java/lang/String).
     */
   void    analyze(String className);
   
	/**
	 * @return table containing links classname -> class parents/interfaces 
	 */
   OneToManyTable getParents();
   
	/**
	 * @return table containing links classname -> names of its methods/fields 
	 */
   OneToManyTable getNames();
}
