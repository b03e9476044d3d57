package org.priravo.apps.cafebabe.chooser;

import java.io.File;
import java.util.zip.ZipFile;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

import org.priravo.apps.cafebabe.util.IconProducer;

/**
 * The <code>ClassFileChooser</code> displays available class files
 * and allows user to select one or more files
 * Files are accepted with .class, .zip and .jar extensions
 *
 * @see javax.swing.JFileChooser
 * @see ZipFileSystemView
 * @see ExtendedFile
 */
public class ClassFileChooser extends JFileChooser {
	/**
	 * Installs the folder-like handling of zip and jar files, the extension filter and the icon
	 * view. The filter and view both rely on the static getExtension rules below.
	 */
	public ClassFileChooser() {
		super();

		// Sets the file selection mode. "Files and directories"
		setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		// A file or a directory which will be set as starting
		// directory for the JFileChooser
		File dir = null;

		// getCanonicalPath can throw, for instance IOException. The chooser then starts from the
		// relative "." path instead of failing.
		try {
			// Retrieves a canonical, absolute and normalized path for the current directory
			dir = new File(new File(".").getCanonicalPath());
		} catch (Exception ex) {
			// Uses a relative path for the current directory
			dir = new File(".");
		}

		// Sets the file selected by default to a dummy name,
		// so there is no file name in the file name field
		setSelectedFile(new File(""));

		// Sets current directory to the starting directory
		setCurrentDirectory(dir);

		// Sets an instance of ZipFileSystemView as
		// the FileSystemView for this JFileChooser
		// Just prepare to handle zip files as regular directories
		setup(new ZipFileSystemView());

		// The same filter instance is both the active filter and the single entry in the filter
		// list.
		ClassFileFilter classFileFilter = new ClassFileFilter(this);

		// Sets the current file filter
		setFileFilter(classFileFilter);

		// Adds the filter to the filter list
		addChoosableFileFilter(classFileFilter);

		// Sets the installed file view
		setFileView(new ClassFileView(this));
	}

	/**
	 * The chooser's UI hands over plain files, also for an archive or a folder inside it. The
	 * path is turned into a file object of the installed view, so those become ExtendedFile.
	 */
	public void setCurrentDirectory(File dir) {
		super.setCurrentDirectory(dir == null ? null : getFileSystemView().createFileObject(dir.getPath()));
	}

	/**
	 * Returns the extension of the file
	 *
	 * @param file          instance of File
	 * 
	 * @return              lower-case string, representing extension, if the file is recognized.
	 *                      Otherwise this method returns null
	 */
	public static String getExtension(File file) {
		// A null file yields null. Examples: "Foo.CLASS" gives "class" and "a.b.jar" gives "jar".
		// ".profile" (dot first) and "name." (dot last) give null.
		if (file != null) {
			// Gets the file name
			String filename = file.getName();

			// Looks for the last dot in the name
			int dot = filename.lastIndexOf('.');

			// Not a single dot in the name,
			// it is the first symbol or the last one?
			if ((dot <= 0) || (dot >= filename.length() - 1)) {
				// No extension here
				return null;
			}

			// Extracts the extension and converts it into lower case
			return filename.substring(dot + 1).toLowerCase();
		}

		return null;
	}

	/**
	 * Returns the extension of the file
	 *
	 * @param filename          string, containing file name
	 * 
	 * @return                  lower-case string, representing extension, if
	 *                          the file is recognized.
	 *                          Otherwise this method returns null
	 */
	public static String getExtension(String filename) {
		// Extract extension from file name
		return getExtension(new File(filename));
	}

	/**
	 * Returns instance of <code>ZipFile</code> for the specified instance
	 * of <code>File</code>
	 * The <code>zipFile</code> parameter is file within zip file
	 * In other words specified file is the instance of <code>ExtendedFile</code>
	 *
	 * @see ExtendedFile
	 * @see ExtendedFile#getZipFile()
	 *
	 * @return              instance of <code>ZipFile</code>. Returns
	 *                      <code>null</code> if file is regular file
	 */
	public static ZipFile getZipFile(File zipFile) {
		// Only ExtendedFile carries an archive. Even then the result is null if the archive could
		// not be opened.
		if (zipFile instanceof ExtendedFile) {
			return ((ExtendedFile) zipFile).getZipFile();
		} else {
			return null;
		}
	}

	/**
	* A simple test function
	*/
	public static void main(final String args[]) throws Exception {
		// Manual check that opens the chooser on a folder inside an archive.
		JFileChooser fc = new ClassFileChooser();
		ExtendedFile ef = new ExtendedFile("d:\\jdk1.1\\lib\\classes.zip", "java/applet/");

		System.out.println("ef.getPath() " + ef.getPath());
		System.out.println("ef.getName() " + ef.getName());
		System.out.println("ef.getParent() " + ef.getParent());
		System.out.println("ef.getZipFile() " + ef.getZipFile());
		System.out.println("ef.getEntryName() " + ef.getEntryName());

		fc.setSelectedFile(new File(""));
		fc.setCurrentDirectory(new File(ef.getParent()));
		int returnVal = fc.showOpenDialog(null);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			System.out.println("You chose to open this file: " + file);

			File dir = fc.getCurrentDirectory();
			System.out.println("You chose to open this directory: " + dir);

			if (file instanceof ExtendedFile) {
				ExtendedFile zefile = (ExtendedFile) file;
				ZipFile zf = zefile.getZipFile();
				System.out.println("File " + zefile.getEntryName() + " is from archive " + zf.getName());

				System.out.println("ef.getPath() " + zefile.getPath());
				System.out.println("ef.getName() " + zefile.getName());
				System.out.println("ef.getParent() " + zefile.getParent());
				System.out.println("ef.getZipFile() " + zefile.getZipFile());
				System.out.println("ef.getEntryName() " + zefile.getEntryName());

				// Entry paths keep '/' separators, so they are rewritten as '\\' before
				// navigating.
				fc.setCurrentDirectory(new File(file.getPath().replace('/', '\\')));

				System.out.println("chooser.getCurrentDirectory() " + fc.getCurrentDirectory());
			}
		} else if (returnVal == JFileChooser.ERROR_OPTION) {
			System.out.println("Error!");
		} else {
			System.out.println("No file chosen");
		}
	}

	// Class file filter. Accepts directories and files
	// with .class, .zip or .jar extensions. Used by
	// ClassFileChooser to filter the file set
	// within current directory
	static class ClassFileFilter extends FileFilter {
		// The chooser this filter belongs to
		private ClassFileChooser chooser = null;

		ClassFileFilter(ClassFileChooser chooser) {
			// Initializes the chooser field with specified
			// instance of ClassFileChooser
			this.chooser = chooser;
		}

		/**
		 * @see FileFilter#accept(File)
		 */
		public boolean accept(File f) {
			// Checks file object
			if (f != null) {
				// Is it directory?
				if (f.isDirectory()) {
					// Every directory passes, including archives and archive folders reporting
					// isDirectory, so the user can always navigate.
					return true;
				}
				// Gets the extension of the file
				String extension = getExtension(f);
				// Accept the file with class, zip or jar extension
				if (extension != null) {
					// The extension is already lower-cased, so "Lib.JAR" matches too.
					if (extension.equals("class") || extension.equals("zip") || extension.equals("jar")) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * @see FileFilter#getDescription()
		 */
		public String getDescription() {
			return new String("Class files (*.class, *.zip, *.jar)");
		}

	}

	// Class file view. It has been written to display icons.
	// Displays a class icon for class files and a zip icon
	// for zip and jar files. ClassFileView does not provide
	// a name, a description and a type description string for files
	static class ClassFileView extends FileView {
		// The chooser this view belongs to
		private ClassFileChooser chooser = null;

		// Icon to display with class file
		ImageIcon classIcon = null;

		// Icon to display with zip and jar files
		ImageIcon zipIcon = null;

		/**
		 * Icons are loaded once per view and shared by every getIcon call.
		 */
		ClassFileView(ClassFileChooser chooser) {
			// Assigns specified ClassFileChooser to
			// the 'chooser' field
			this.chooser = chooser;

			// Loads and assigns class icon to the field
			classIcon = IconProducer.getImageIcon("/Icons/cafebabe2.gif");

			// Loads and assigns zip icon to the field
			zipIcon = IconProducer.getImageIcon("/Icons/zip.gif");
		}

		/**
		 * @see FileView#getDescription(File)
		 */
		public String getDescription(File f) {
			// We do not provide description string, so just return 'null'
			return null;
		}

		/**
		 * @see FileView#getIcon(File)
		 */
		public Icon getIcon(File f) {
			// Query extension of specified file
			String extension = getExtension(f);

			// Returning null lets the look-and-feel supply its default icon, which is what happens
			// for directories and other files.
			if (extension != null) {
				if (extension.equals("class")) {
					return classIcon;
				} else if (extension.equals("zip") || extension.equals("jar")) {
					return zipIcon;
				}
			}

			return null;
		}

		/**
		 * @see FileView#getName(File)
		 */
		public String getName(File f) {
			// Leaves the name to the default view
			return null;
		}

		/**
		 * @see FileView#getTypeDescription(File)
		 */
		public String getTypeDescription(File f) {
			// Leaves the type description to the default view
			return null;
		}

		/**
		 * @see FileView#isTraversable(File)
		 */
		public Boolean isTraversable(File f) {
			// Gets an extension of f file
			String extension = getExtension(f);

			// Zip and jar files can be opened like directories
			if (extension != null) {
				// Archives are reported traversable so the chooser opens them like folders. Null
				// defers every other file to the default view's decision.
				if (extension.equals("zip") || extension.equals("jar")) {
					return Boolean.TRUE;
				}
			}

			return null;
		}
	}
}
