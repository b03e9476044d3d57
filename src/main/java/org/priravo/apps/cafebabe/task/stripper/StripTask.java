package org.priravo.apps.cafebabe.task.stripper;

import java.util.Arrays;
import java.util.List;

import org.priravo.apps.cafebabe.classfile.AttributeEntry;
import org.priravo.apps.cafebabe.classfile.ClassFile;
import org.priravo.apps.cafebabe.classfile.CodeAttribute;
import org.priravo.apps.cafebabe.classfile.ConstPool;
import org.priravo.apps.cafebabe.classfile.EntryCollection;
import org.priravo.apps.cafebabe.classfile.MethodEntry;
import org.priravo.apps.cafebabe.classfile.SourceFileAttribute;
import org.priravo.apps.cafebabe.task.Task;

/**
 * Strips compiled class-file. 
 */
public class StripTask extends Task {
    private  String SOURCE_FILE  = "SourceFile";
    private  String INNER_CLASSES  = "InnerClasses";
    // the class attributes the JVM needs to load and link a class; they are kept like InnerClasses
    private static final List NEEDED =
            Arrays.asList(new String[]{"BootstrapMethods", "NestHost", "NestMembers", "Module"});
    private  String CODE = "Code";


    private boolean  rmUnknown;
    private boolean  rmSrcFile;
    private boolean  rmOptInfo;


    /**
     * StripTask constructor.
     * @param name the name of the task.
     * @param options array of booleans of removal options. 
     * Each element means remove unknown class attribute, remove source file name class attribute, remove optional info correspondingly.
     */
    public StripTask(String name,boolean[] options) {
        super(name);
        // The options array needs at least three elements: index 0 removes unknown attributes, 1
        // removes the source file attribute, 2 removes optional method info.
        rmUnknown   = options[0];
        rmSrcFile   = options[1];
        rmOptInfo   = options[2];
    }

	/**
	 * Start the task body.
	 * @param cf classfile to strip
	 */
    public void body(ClassFile cf) {
          // Class attributes are visited only when one of the two class-level flags is set. Method
          // code is handled independently by the third flag.
          if (rmUnknown || rmSrcFile)
            removeOptionalClassAttributes(cf);
		  if (rmOptInfo)
            removeOptionalMethodInfo(cf);
	}		

	private void removeOptionalClassAttributes(ClassFile cf) {
	    ConstPool cp = cf.getConstPool();		
	    EntryCollection ea = cf.attributes();		
	    // iterate over a copy, entries are removed from the original
	    EntryCollection ca = (EntryCollection) ea.clone ();
	    // The size is read once from the copy, so removals from the original collection do not
	    // shift the indices read here.
	    short size = (short) ca.size();
		for (short i=0; i<size; i++) {
		    AttributeEntry ae = (AttributeEntry) ca.elementAt (i);
			String name = ae.getName(cp);
						
			// Names are matched case-insensitively. The constant-pool UTF entries for the
			// attribute name and the file name are blanked to empty text.
			if (rmSrcFile && name.equalsIgnoreCase(SOURCE_FILE)) {
			   ea.remove( ae );
			   cp.modifyUTF(ae.getNameIndex(),""); 
			   // The removed entry is wrapped only to read its file-name index.
			   SourceFileAttribute sfa = new SourceFileAttribute(ae);
			   cp.modifyUTF(sfa.getFileNameIndex(),""); 
		       fireNotification("","Removing class attribute \"source file\"");
			}
		    else if (rmUnknown && !name.equalsIgnoreCase(INNER_CLASSES) && !name.equalsIgnoreCase(SOURCE_FILE)
			         && !NEEDED.contains(name)) {
			   ea.remove( ae );
			   cp.modifyUTF(ae.getNameIndex(),"");
		       fireNotification("","Removing class attribute \"unknown\"");
			}
		}
	
	}

    /**
     * Removes the optional information from code segments for each method.
     */
    private void removeOptionalMethodInfo(ClassFile cf) {
	    ConstPool cp = cf.getConstPool();		
		
	    EntryCollection ma = cf.methods();

		for (short m=0; m<ma.size(); m++) {	
		
		    MethodEntry me = (MethodEntry) ma.elementAt(m);
		    String stgarr[][] = null;
		    try {
		        // If resolve throws, stgarr stays null. stgarr[0] supplies the two strings that
		        // name the method in the notification.
		        stgarr = me.resolve(cp);
			}
			catch (Exception e) {
			}
		    EntryCollection ea = me.getAttributes();
		    for (short i=0; i<ea.size(); i++) {
			    AttributeEntry ae = (AttributeEntry) ea.elementAt (i);
				String name = ae.getName(cp);		
				// Only Code attributes are rewritten. A notification is fired only when
				// removeOptionalInfo returns true.
				if (name.equalsIgnoreCase(CODE)) {
				    CodeAttribute ca = new CodeAttribute(ae);
					try{
					    if (ca.removeOptionalInfo()) { 
	   					   fireNotification(stgarr[0][0]+" "+stgarr[0][1],"Removing optional info for method"); 
                         }					   
				    }
					catch(Exception ee) {ee.printStackTrace();}		
				}
			}
		}
		
	}

	
	
}
