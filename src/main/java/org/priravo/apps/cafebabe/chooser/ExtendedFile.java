package org.priravo.apps.cafebabe.chooser;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The <code>ExtendedFile</code> can be used to specify the files
 * within zip files (or jar files, names of which conforming to
 * zip file names format). Class inherits from class File and
 * adds following important members:
 *
 * <ul>
 *  <li>
 *    private String entryName: The name of the entry within zip archive
 *  </li>
 *
 *  <li>
 *    private ZipFile zipFile: the object of zip file
 *  </li>
 * </ul>
 *
 * Constructors with 2 arguments are used in contrast constructors of
 * class File to construct entities starting with ZIP archive file name.
 * In other words class ExtendedFile can specify as well files (both
 * from file system and archives) as file names within zip files (or
 * archives conforming to zip archive format). Thus, the couple of
 * File.getParent()/ExtendedFile.getParent() has a very important distinction:
 *
 * File.getParent() returns the parent of the file from file system.
 * The parent of ZIP archive is common file directory
 *
 * ExtendedFile.getParent() returns the archive file path plus the
 * parent path within the archive, if the entry has one. Otherwise it
 * returns the parent of the file from file system.
 *
 * @see java.io.File
 * @see java.util.zip.ZipFile
 */
public class ExtendedFile extends File {
	// The name of the entry within the zip archive,
	// or null if this instance denotes the archive itself
	private String entryName;

	// Path to zip file (without file name within zip archive)
	private String zipName;

	// Zip file, opened lazily by getZipFile()
	private ZipFile zipFile;

	/**
	 * Constructor
	 *
	 * @param zipName                   path to jar or zip file
	 */
	public ExtendedFile(String zipName) {
		// Denotes the zip archive itself, no entry within it
		super(zipName);

		// A null entryName marks the archive itself. exists, isDirectory, getName and getParent
		// all branch on it.
		this.zipName = zipName;
		this.entryName = null;
	}

	/**
	 * Constructor
	 *
	 * @param zipName                   path to jar or zip file
	 * @param entryName                 path of the file entry within jar or zip file
	 */
	public ExtendedFile(String zipName, String entryName) {
		// File joins and normalizes both parts for getPath, while entryName keeps the '/' form
		// used by zip entries. entryName must not be null here.
		super(zipName, entryName);

		this.zipName = zipName;
		this.entryName = entryName.replace('\\', '/');
	}

	/**
	 * The archive is not opened here. A bare child name is prefixed with the parent's folder
	 * inside the archive.
	 */
	public ExtendedFile(ExtendedFile parent, String entryName) {
		// Call java.io.File constructor with zip file path as
		// a parent path
		super(parent.zipName, entryName);

		// Convert 'entryName' into uniform format by replacing
		// inverted slashes with regular ones
		String name = entryName.replace('\\', '/');

		// Get parent's path, in the '/' form of zip entries
		String parentPath = parent.getPath().replace('\\', '/');

		// Does path end with "/"?
		if (!parentPath.endsWith("/")) {
			// No. Append a trailing slash
			parentPath += "/";
		}

		// Convert parent's path into lower cases to make zip files recognizable
		String metaPath = parentPath.toLowerCase();

		// Make 2 tries to find zip file name in 'parentPath'
		int espos = metaPath.indexOf(".zip");

		// Not zip file name?
		if (espos == -1) {
			// Try .jar file name
			espos = metaPath.indexOf(".jar");
		}

		// Runs once; break only leaves this block.
		do {
			// Zip file name is found?
			if (espos != -1) {
				// Not last 4 symbols?
				if (espos < metaPath.length() - 4) {
					// Example: for the parent "c:/lib/rt.jar/java/util/", espos is 9 and len is
					// 14, so the prefix is "java/util/" and "List.class" becomes
					// "java/util/List.class". For "c:/lib/rt.jar/", len equals the length and the
					// prefix is empty.
					int len = 0;

					if (parentPath.length() > espos + 4 + 1) {
						// Skip the archive name and the separator after it
						len = espos + 4 + 1;
					} else {
						len = parentPath.length();
					}

					// 'entryName' contains no "/"?
					if (entryName.indexOf("/") == -1) {
						// Prepend entry's name with the parent's
						// path within the archive
						name = parentPath.substring(len) + entryName.replace('\\', '/');
					}
				}

				break;
			}
		} while (false);

		// Assigns zip file path to the 'zipName' field
		zipName = parent.zipName;

		// Assign entry's name
		this.entryName = name;
	}

	/**
	 * The archive itself always reports true without touching the disk. An entry exists only if
	 * the archive, opened for this lookup and closed again, holds that exact name.
	 */
	public boolean exists() {
		// 'null' as a name of an entry within the zip archive
		// means that this instance denotes the zip file itself
		if (entryName == null) {
			return true;
		}

		// Look up the entry within the zip archive; one that cannot be opened holds none
		try (ZipFile zip = new ZipFile(zipName)) {
			if (zip.getEntry(entryName) == null) {
				return false;
			}
		} catch (IOException ex) {
			return false;
		}

		// If everything is fine return 'true'
		return true;
	}

	public String getEntryName() {
		return entryName;
	}

	/**
	 * Examples: "java/applet/" gives "applet", "java/applet/Applet.class" gives "Applet.class",
	 * and "a" gives "a".
	 */
	public String getName() {
		// If no entry's name specified for this instance of
		// ExtendedFile call base getName() and return immediately
		if (entryName == null) {
			return super.getName();
		}

		String entryPath = null;

		// Is entry's name is like 'c/d/dirname/' ?
		if (entryName.endsWith("/")) {
			entryPath = entryName.substring(0, entryName.length() - 1);
		} else {
			entryPath = entryName;
		}

		// Look up for slash == directory separator
		int slpos = entryPath.lastIndexOf("/");

		// Not found?
		if (slpos == -1) {
			return entryPath;
		}

		// Skip slash and extract name
		return entryPath.substring(slpos + 1);
	}

	/**
	 * Example: "java/applet/Applet.class" gives the archive name plus "/java/applet". For a
	 * top-level entry such as "java/", File's own parent is the archive path. slpos also indexes
	 * entryName, since only its last character was trimmed.
	 */
	public String getParent() {
		// If no entry's name specified for this instance of
		// ExtendedFile call base getParent() and return immediately
		if (entryName == null) {
			return super.getParent();
		}

		String name = entryName;

		// Is entry's name is like 'c/d/dirname/' ?
		if (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		}

		// Looks up for slash == directory separator
		int slpos = name.lastIndexOf('/');

		// Slash is found?
		if (slpos != -1) {
			return new File(zipName).getPath() + "/" + entryName.substring(0, slpos);
		} else {
			// Inherited method
			return super.getParent();
		}
	}

	/**
	 * The archive is opened once and cached; the caller that reads it closes it. On IOException the
	 * result is null and the field stays unset, so the next call tries again.
	 */
	public ZipFile getZipFile() {
		try {
			if (zipFile == null) {
				zipFile = new ZipFile(zipName);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return zipFile;
	}

	/**
	 * ZipEntry counts a name as a directory only when it ends with '/'. So "java/applet" without
	 * the slash counts as a file.
	 */
	public boolean isDirectory() {
		// If no entry's name specified (case of zip archive)
		// then return 'true' immediately
		if (entryName == null) {
			return true;
		}

		// The zip entry is directory if its name ends with slash separator
		if ((new ZipEntry(entryName)).isDirectory()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Exact complement of isDirectory, with no existence check.
	 */
	public boolean isFile() {
		if (isDirectory()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the immediate children of this folder as full entry names. Example: with prefix
	 * "java/" and entries "java/applet/Applet.class", "java/applet/AppletStub.class" and
	 * "java/Foo.class", the result is "java/applet/" and "java/Foo.class".
	 */
	public String[] list() {
		// 'list' can be applied only to
		// directories (including zip file root)
		if (isFile()) {
			return new String[0];
		}

		Vector list = new Vector();
		String prefix = entryName;

		if (prefix == null) {
			prefix = "";
		}

		// The archive is opened for the listing and closed again; one that cannot be opened
		// lists nothing
		try (ZipFile zip = new ZipFile(zipName)) {
			for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String name = entry.getName();

				// Entry is shorter than parent's name?
				if (prefix.length() > name.length()) {
					continue;
				}

				// Equal to parent's name?
				if (name.equals(prefix)) {
					continue;
				}

				// Starts with parent's name?
				if (name.startsWith(prefix)) {
					// Then cut parent's name from beginning
					name = name.substring(prefix.length());

					// Finds slash
					int p = name.indexOf('/');

					// Slash is not found?
					if (p == -1) {
						// Use the whole entry name
						name = prefix + name;
					} else {
						// Otherwise cut out all symbols after
						// found slash
						name = prefix + name.substring(0, p + 1);
					}

					// Many entries share one subfolder, so each child name is added only once.
					if (list.contains(name) == false) {
						list.addElement(name);
					}
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		String[] result = new String[list.size()];

		list.copyInto(result);
		return result;
	}

	// A simple test function
	public static void main(final String args[]) throws Exception {
		ExtendedFile ef = new ExtendedFile("d:\\jdk1.1\\lib\\classes.zip", "java/applet/");

		if (ef.exists() == false) {
			System.out.println("File " + ef + " does not exist");
		} else {
			if (ef.isDirectory()) {
				System.out.println(ef + " is directory");
			} else {
				if (ef.isFile()) {
					System.out.println(ef + " is file");
				}
			}
		}

		System.out.println("ef.getPath() " + ef.getPath());
		System.out.println("ef.getName() " + ef.getName());
		System.out.println("ef.getParent() " + ef.getParent());
		System.out.println("ef.getZipFile() " + ef.getZipFile());
		System.out.println("ef.getEntryName() " + ef.getEntryName());

		// Print the elements (directories and files) within the entry
		print(ef);
	}

	// Prints the elements listed within the specified file
	public static void print(ExtendedFile file) throws Exception {
		String[] everything = file.list();

		for (int i = 0; i < everything.length; i++) {
			System.out.println("! " + everything[i]);

			// Children are rebuilt from the archive path, because list returns full entry names.
			ExtendedFile ef = new ExtendedFile(file.getZipFile().getName(), everything[i]);

			if (ef.isDirectory()) {
				System.out.println(ef + " is directory. Path =" + ef.getPath() + " Name = " + ef.getName() + " " + ef.exists() + " Parent = " + ef.getParent());
			} else if (ef.isFile()) {
				System.out.println(ef + " is file. Path =" + ef.getPath() + " Name = " + ef.getName() + " " + ef.exists() + " Parent = " + ef.getParent());
			}
		}
	}
}
