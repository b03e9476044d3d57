/*
 * Hands out one static JFileChooser, opened on the working directory. Its single filter shows
 * directories and files ending in the most recently requested extension. getInstance reconfigures
 * the shared chooser only when the extension or description changes. The filter reads those same
 * static fields, so every caller sees the latest settings.
 */
package org.priravo.apps.cafebabe.gui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class DescriptionChooser {

    private static JFileChooser fileChooser = new JFileChooser(".") ;
    private static DescriptionFilter filter = new DescriptionFilter() ;
    private static String extension ;
    private static String description ;


    /**
      *  Not instantiable; the shared chooser is reached through the static methods.
      */
    private DescriptionChooser() {};

    /**
     *   get current directory
     *  @return current directory file
     */
    public static  File getCurrentDirectory() {
     return fileChooser.getCurrentDirectory();
    }

    public static JFileChooser getInstance(String _extension, String _description) {
       // Both arguments must be non-null, because equals is called on them. The first call always
       // reconfigures, since the stored values start as null.
       if (_extension.equals(extension) && _description.equals(description))
           return fileChooser ; 

       extension = _extension ;
       description = _description;
       fileChooser.resetChoosableFileFilters();
       fileChooser.setFileFilter(filter);
       fileChooser.addChoosableFileFilter(filter);
       return fileChooser ;
    }

    /**
     * Sets the current directory.
     * @param dir the current directory to point to
     */
    public static void setCurrentDirectory(File dir) {fileChooser.setCurrentDirectory(dir);}

    static class  DescriptionFilter extends FileFilter {

        public boolean accept(File f) {
            if (f != null) { 
             if (f.isDirectory())
                 return true ;
             // A plain suffix test: with extension ".cmp", "opts.cmp" is shown and "opts.txt" is
             // hidden.
             return  (f.getName().endsWith(extension)) ;
            }
            return false;
        }

        public String getDescription() { return description; }
    }

}
