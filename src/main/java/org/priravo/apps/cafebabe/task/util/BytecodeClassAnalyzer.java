package org.priravo.apps.cafebabe.task.util;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.priravo.apps.cafebabe.classfile.ClassFile;
import org.priravo.apps.cafebabe.classfile.ConstPool;
import org.priravo.apps.cafebabe.classfile.EntryCollection;
import org.priravo.apps.cafebabe.classfile.FieldEntry;
import org.priravo.apps.cafebabe.classfile.MemberEntry;
import org.priravo.apps.cafebabe.classfile.MethodEntry;
import org.priravo.apps.cafebabe.classfile.Utf8Const;

/**
 * One of direct successors of {@link org.priravo.apps.cafebabe.task.util.ClassAnalyzer ClassAnalyzer} interface.
 * Sequentially fills specified tables by analysing reflection information of sequentially given classes.
 */
public class BytecodeClassAnalyzer implements ClassAnalyzer {

    /**
     * A null names table means only parent links are collected. Both name collectors are called
     * only when it is set.
     */
    private OneToManyTable classToNamesTable;
    private OneToManyTable classToParentsTable;
    private CustomClassPath classPathVariable;
	/**
	 * Every parent link found during one analyze call is recorded under this slash-notation name.
	 * For example, analyzing java.lang.String puts java/lang/Object under java/lang/String.
	 */
	private String currentClassName;

	/**
	 * @param classPath some classpath string used to find classes to analyse.
	 * @param parents one to many table to which analiser will put parent-children links.
	 */
    public BytecodeClassAnalyzer (String classPath, OneToManyTable parents) {
	    this(classPath, parents, null);
    }

	/**
	 * @param classPath some classpath string used to find classes to analyse.
	 * @param parents one to many table to which analiser will put parent-children links.
	 * @param names  one to many table to which analiser will put class-methods links.
	 */
    public BytecodeClassAnalyzer (String classPath, OneToManyTable parents, OneToManyTable names) {
        classPathVariable = new CustomClassPath(classPath);
	    classToParentsTable = parents;
	    classToNamesTable = names;
    }

    /**
     * Does the whole analysis job for single class and puts the result to corresponding tables
     * @param className name of the classfile/class. Can be either baked (eg: java.lang.String) or in classpath notation (eg: java/lang/String).
     */
    public void analyze(String className) {
        // The slash form is used as the table key.
        currentClassName = className.replace('.','/');
        seek(currentClassName); 	
    }
	
	private void getInterfaces(Class javaClass) {
        Class interfaces[] = javaClass.getInterfaces ();

        for (int i=0; i<interfaces.length; i++) {
	        String interfaceName = interfaces[i].getName().replace('.','/');
	        classToParentsTable.put (currentClassName, interfaceName);
	        // The recursion adds super-interfaces of each interface under the same key. On the
	        // reflection path, interfaces of superclasses are not walked.
	        getInterfaces(interfaces[i]);
        }
	}

	private void getInterfaces0(ClassFile cf) {
        String interfaces[] = cf.getInterfacesNames();
	    for (int i = 0; i <  interfaces.length; i++) {
	        String interfaceName = interfaces[i];
		    // A java/lang/Object entry in the interface list is never recorded or followed.
		    if (!interfaceName.equals("java/lang/Object")) {
		       classToParentsTable.put (currentClassName, interfaceName);
		       // Seeking a parent records that parent's own ancestors under currentClassName, and
		       // its names under its own class name.
		       seek(interfaceName);
		    }
		}		
	}
	
    public OneToManyTable  getNames() {
		return classToNamesTable;
	}	

	private void getNames(Class javaClass) { 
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

	private void getNames0(ClassFile cf) { 
        String name = cf.getClassName();
        ConstPool cp = cf.getConstPool();

	    EntryCollection ma = cf.methods();
	    for (short m=0; m<ma.size(); m++) {	    	
		    MemberEntry me = (MethodEntry) ma.elementAt(m);
		    short nameindex = me.getNameIndex(); 
		    // The name index must point at a Utf8Const entry, or the cast throws
		    // ClassCastException.
		    Utf8Const mname = (Utf8Const)cp.getEntry(nameindex);
   	        classToNamesTable.put (name, mname.getValue());
		}
	    EntryCollection fa = cf.fields();
	    for (short f=0; f<fa.size(); f++) {	    	
		    MemberEntry fe = (FieldEntry) fa.elementAt(f);
		    short nameindex = fe.getNameIndex(); 
		    Utf8Const fname = (Utf8Const)cp.getEntry(nameindex);
   	        classToNamesTable.put (name, fname.getValue());
		}
    }	
	
  public OneToManyTable getParents() { return classToParentsTable; }

  private void getSuperclass (Class javaClass) {
    Class superclass = javaClass.getSuperclass();
    if (superclass != null) {
        String superclassName = superclass.getName().replace('.','/');
	    classToParentsTable.put (currentClassName, superclassName);
	    getSuperclass(superclass);	   
    }
  }

  private void getSuperclasses0 (ClassFile cf) {
     String superclassName = cf.getSuperclassName();
     // Object is recorded as a parent only for classes, not interfaces. The recursion stops here,
     // so Object itself is never read.
     if (superclassName.equals("java/lang/Object")) {
	     if (!cf.getAccessFlags().isInterface()) {
		       classToParentsTable.put (currentClassName, superclassName);
		 }		
	 }	 
     else {
	       classToParentsTable.put (currentClassName, superclassName);
	       seek (superclassName); 
	 }	   
  }
	
  public static void main(String argv[]) {
      String lang = "java/lang/String";

      String classpath = "d:\\jdk1.1\\lib\\classes.zip;d:\\swing\\swingall.jar;.;classes;..\\ppp";

	  OneToManyTable p = new OneToManyTable();
	  OneToManyTable n = new OneToManyTable();

     ClassAnalyzer anz = new BytecodeClassAnalyzer(classpath,p,n);
     anz.analyze("classfile/IMethodConst");
	 anz.analyze(lang);
		
	 System.out.println("Class->Parents:");
	 anz.getParents().print();
	 System.out.println("Class->Names:");
	 anz.getNames().print();	  	
  }

  public static ClassFile read(String entryname, String classname) 
              throws Exception {		
         ClassFile cf = new ClassFile();		 	  
		 
         // A non-directory entry is opened as a zip or jar, and closed again after the lookup. A
         // missing entry returns null so the caller tries the next class path element.
         if (!new File(entryname).isDirectory()) {
            ZipFile classes = new ZipFile(entryname);
            try {
            ZipEntry ze = classes.getEntry(
	        (classname+".class"));
	        if (ze != null) {
	          cf.read (classes.getInputStream(ze));
	        }
	        else
			  return null;
            } finally {
              classes.close();
            }
         }
         else {
	        // The class name becomes a relative file path, e.g. java/lang/String becomes
	        // java\lang\String.class on Windows.
	        classname+=".class";
	        classname = classname.replace('/',File.separatorChar);
	        try {
	             cf.read (entryname+File.separator+classname);
	        }
	        catch (Exception e)	{
		       // retry with the bare file name directly in the directory
		       String s = classname;
		       // The substring keeps the leading separator, so the retry path is the directory,
		       // two separators, then the file name, e.g. dir\\String.class.
		       int pos = classname.lastIndexOf(File.separatorChar);
		       if (pos != -1)
	           s = classname.substring(pos);
		       cf.read (entryname+File.separator+s);
	        }
         }
         return cf;
  }

  private void seek (String className) 
  { 
     className = className.replace('/','.'); 
     try {
      // Classes the analyzer's own loader can load are walked by reflection. Any exception during
      // that walk falls back to reading class files.
      Class javaClass = Class.forName(className);
	  getSuperclass(javaClass);
      getInterfaces(javaClass);
	  if (classToNamesTable != null) 
	      getNames(javaClass);
     }
     catch (Exception e) {
	   seek0 (className.replace('.','/')); 
     }
	  
  }

  private void seek0 (String className) 
  {	 
     ClassFile cf = null;
	 Enumeration en = classPathVariable.elements();
	 // Entries are tried in class path order and the first one that yields the class wins. A read
	 // failure on one entry just moves on to the next.
	 while (en.hasMoreElements() && cf == null) {
	       String entryname = (String)en.nextElement();   
		   try {           
              cf = read(entryname,className);
		   }
	       catch (Exception e)	{
           }
	 }
	 // A class found on no entry is reported to stderr only, and analysis of the rest continues.
	 if (cf != null)
	   seek0(cf);
	 else  
	 System.err.println("Error reading class "+className);		
  }

  /**
   * Links are recorded under currentClassName, so analyze must have set it before this is called
   * directly.
   */
  public void seek0(ClassFile cf)
  {	 
     getSuperclasses0(cf);
	 getInterfaces0(cf);  	
	 if (classToNamesTable != null) 
	    getNames0(cf);
  }

}
