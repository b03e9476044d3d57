package org.priravo.apps.cafebabe.task.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Sequentially fills specified tables by analysing reflection information of sequentially given classes using user ClassLoaders.
 */
public class LoaderClassAnalyzer implements ClassAnalyzer {

    private OneToManyTable classToNamesTable;
    private OneToManyTable classToParentsTable;
    private FileClassLoader loader;
    /**
     * All parent links of one analyze call are recorded under this slash-notation name.
     */
    private String currentClassName;

	/**
	 * @param classPath some classpath string used to find classes to analyse.
	 * @param parents one to many table to which analiser will put parent-children links.
	 * @param names  one to many table to which analiser will put class-methods links.
	 */
    public LoaderClassAnalyzer(String classPath, OneToManyTable parents, OneToManyTable names) {
       loader = new FileClassLoader(classPath);
	   classToParentsTable = parents;
	   classToNamesTable = names;
    }

    /**
     * Does the whole analysis job for single class and puts the result to corresponding tables
     * @param className name of the classfile/class. Can be either baked (eg: java.lang.String) or in classpath notation (eg: java/lang/String).
     */
    public void analyze(String className) {
        currentClassName = className.replace('.','/');
        seek(currentClassName); 	
    }
	
	private void getInterfaces(Class javaClass) {
        Class interfaces[] = javaClass.getInterfaces ();

        for (int i=0; i<interfaces.length; i++) {
	        String interfaceName = interfaces[i].getName().replace('.','/');
	        classToParentsTable.put (currentClassName, interfaceName);
	        // Super-interfaces are added under the same key. Interfaces of superclasses are
	        // reached through seek in getSuperclass.
	        getInterfaces(interfaces[i]);
        }
	}

    public OneToManyTable  getNames() {
		return classToNamesTable;
	}	

	public void getNames(Class javaClass) { 
        String name  = javaClass.getName().replace('.','/');
        Method m[] = javaClass.getDeclaredMethods();
	    for (int i=0; i<m.length; i++) {
	       classToNamesTable.put(name,m[i].getName());
	    }
        Field f[] = javaClass.getDeclaredFields();
	    for (int i=0; i<f.length; i++) {
	       classToNamesTable.put(name,f[i].getName());
	    }	
    }

    public OneToManyTable getParents() { 
	   return classToParentsTable; 
	}

    private void getSuperclass (Class javaClass) {
        Class superclass = javaClass.getSuperclass();
        if (superclass != null) {
            String superclassName = superclass.getName().replace('.','/');
	        classToParentsTable.put (currentClassName, superclassName);
	        // Following the superclass through seek records each ancestor's superclass and
	        // interfaces under currentClassName, and its names under its own name. The chain ends
	        // at Object, whose superclass is null.
	        seek(superclassName);
        }
    }

    public static void main(String argv[]) {
   

      // Simple example usage of tool.
	  String classpath = "d:\\Work\\CafeBabe\\lib\\ppp";
	  OneToManyTable p = new OneToManyTable();
	  OneToManyTable n = new OneToManyTable();
      ClassAnalyzer anz = new LoaderClassAnalyzer(classpath,p,n);
	  Vector tst = new Vector();
	  tst.addElement("Slider");

      Enumeration en = tst.elements();
	  while (en.hasMoreElements()) {
   	   try {
	        anz.analyze((String)en.nextElement());
	   }
	   catch (Exception e) { e.printStackTrace(); return; }	
       System.out.println("Class->Parents:");
	   anz.getParents().print();
	   System.out.println("Class->Names:");
	   anz.getNames().print();	  
	 }
  }

  private void seek (String className) 
  { className = className.replace('/','.'); 
     try {
   	  // Only an Exception falls back to the user loader. Errors thrown by Class.forName propagate
   	  // out of analyze.
   	  Class javaClass = Class.forName(className);
	  getSuperclass(javaClass);
      getInterfaces(javaClass);
	  getNames(javaClass);
     }
     catch (Exception e) {
	     seek0 (className.replace('.','/')); 
     }	
  }

  private void seek0 (String className) 
  {	 
	Class  javaClass = null;
	try {
        // Throwable is caught, so linkage errors from the user loader are reported to stderr
        // instead of thrown.
        javaClass = loader.loadClass(className.replace('/','.'),true);
        getSuperclass(javaClass);
        getInterfaces(javaClass);
        getNames(javaClass);
     }
     catch (Throwable e) {
		System.err.println("Error reading class "+className);		
	 }
  }
}
