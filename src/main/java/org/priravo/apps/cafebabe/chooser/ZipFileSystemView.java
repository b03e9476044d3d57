package org.priravo.apps.cafebabe.chooser;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * The <code>ZipFileSystemView</code> generates file objects to represent
 * either files from file system or files from archive. ZipFileSystemView
 * does not distinguish anyhow a zip file from a regular file or a directory
 * within ZIP archive from a file/directory without archive.
 *
 * @see javax.swing.JFileChooser
 * @see ClassFileChooser
 * @see ExtendedFile
 * @see javax.swing.filechooser.FileSystemView
 */
public class ZipFileSystemView extends FileSystemView {
	// Current FileSystemView to handle regular files
	private FileSystemView currentFileSystemView = null;

	/**
	 * Keeps the platform view for every operation that is not archive-specific.
	 */
	public ZipFileSystemView() {
		super();

		// Caches current FileSystemView to use
		// it to handle file access from file system
		currentFileSystemView = FileSystemView.getFileSystemView();
	}

	/**
	 * The method attempts to create an instance of
	 * <code>java.io.File</code> class for file specified
	 * with system independent path. The specified path
	 * is either path from file system or path within
	 * zip file. The method checks whether the parent
	 * refers zip file or not. In this case the method does
	 * not investigate whether the zip/jar file exist or not
	 * The method does not handle specially nested zip
	 * entries, i.e. (zip files within a zip file). 
	 *
	 * zipFile/a/b/c/
	 *
	 * @param parent        parent folder
	 * @param name          a name or a path of the file
	 *
	 * @return              an instance of <code>java.io.File</code> class to
	 *                      represent path to file from either file system
	 *                      or in zip/jar file.
	 */
	public File createFileObject(File parent, String name) {
		// 'null' parent means get access
		// to files from file system
		if (parent == null) {
			// With no parent the name is a plain file-system path, even when it names an archive.
			return new File(name);
		}

		// If 'parent' is instance of ExtendedFile?
		if (parent instanceof ExtendedFile) {
			// Casts it
			ExtendedFile extendedParent = (ExtendedFile) parent;

			// If the archive cannot be opened, the constructor throws. The code then falls through
			// to a plain File.
			try {
				return new ExtendedFile(extendedParent, name);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Children of a plain File stay plain Files, even when the parent is an archive.
		return new File(parent, name);
	}

	/**
	 * Creates a file object that represents the file with the specified name.
	 * The name is <code>/zip1.zip/a/b/c</code> for example for a file
	 * named "c" which resides in zip1.zip file within its entry named
	 * a/b. The method does not handle nested zip files.
	 * So <code>/zip1.zip/zip2.zip/a/b/c</code>
	 * path is not handled. Method will treat entry <code>zip2.zip/a/b/c</code>
	 * of <code>zip1.zip</code> as an ordinary entry.
	 *
	 * @param fileName          a path where the first zip/jar name
	 *                          separates 2 entities:
	 *                          (a) zip or jar archive (b) zip or
	 *                          jar entry name
	 *
	 * @return                  an instance of  java.io.File class to
	 *                          represent path to file from either file
	 *                          system or in zip/jar file.
	 */
	public File createFileObject(String fileName) {
		// Trace for ".zip" first, then for ".jar". If some name contains
		// ".zip" inside it cannot detect presence of zip file in a given path

		String metaFileName = fileName.toLowerCase();

		// Try to find ".zip" inside
		int espos = metaFileName.indexOf(".zip");

		// Not found? Try ".jar"
		if (espos == -1) {
			// Only the first match counts, and ".zip" wins over ".jar". So "x.jar/y.zip/c" splits
			// at "y.zip".
			espos = metaFileName.indexOf(".jar");
		}

		// Found?
		if (espos != -1) {
			try {
				// Path to the archive
				String parentName = fileName.substring(0, espos + 4);
				int len = 0;

				// Example: "c:/lib/a.jar/com/x" gives the archive "c:/lib/a.jar" and the entry
				// "com/x/". "c:/lib/a.jar" or "c:/lib/a.jar/" give the archive itself.
				if (fileName.length() > espos + 4 + 1) {
					// Skip the archive name and the separator after it
					len = espos + 4 + 1;
				} else {
					len = fileName.length();
				}

				// Get entry name
				String zipEntryName = fileName.substring(len);

				ExtendedFile zipFile = null;

				// Empty entry name denotes the archive itself,
				// otherwise make sure the entry is a directory
				if (zipEntryName.length() == 0) {
					zipFile = new ExtendedFile(parentName);
				} else if (zipEntryName.endsWith("/")) {
					zipFile = new ExtendedFile(parentName, zipEntryName);
				} else {
					// Names without a trailing slash are forced into folder form, so archive paths
					// always yield the archive or a directory entry.
					zipFile = new ExtendedFile(parentName, zipEntryName + "/");
				}

				return zipFile;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Common case? I.e. zip file was not found
		// within the 'fileName' path
		return new File(fileName);
	}

	/**
	 * Creates new folder with default folder name.
	 */
	public File createNewFolder(File containingDir) throws IOException {
		// Use native File System View
		return currentFileSystemView.createNewFolder(containingDir);
	}

	/**
	 * Lists an archive or a folder in it through ExtendedFile.list, which gives full entry names.
	 * Plain folders are listed by the native File System View.
	 */
	public File[] getFiles(File dir, boolean useFileHiding) {
		if (!(dir instanceof ExtendedFile)) {
			return currentFileSystemView.getFiles(dir, useFileHiding);
		}

		String[] names = dir.list();
		File[] files = new File[names.length];

		for (int i = 0; i < names.length; i++) {
			files[i] = createFileObject(dir, names[i]);
		}

		return files;
	}

	/**
	 * A name typed or selected in an archive is looked up among the listed files, so a folder
	 * keeps its trailing slash and stays a directory.
	 */
	public File getChild(File parent, String fileName) {
		if (parent instanceof ExtendedFile) {
			File[] files = getFiles(parent, false);

			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().equals(fileName)) {
					return files[i];
				}
			}
		}

		return createFileObject(parent, fileName);
	}

	/**
	 * The chooser hands over plain files for folders inside archives, which do not exist on
	 * disk. Those are traversable when the archive holds them as folders.
	 */
	public Boolean isTraversable(File f) {
		return Boolean.valueOf(f.exists() ? f.isDirectory() : createFileObject(f.getPath()).exists());
	}

	/**
	 * Returns parent directory of dir.
	 */
	public File getParentDirectory(File dir) {
		// A null dir, or one with no parent, gives null.
		if (dir != null) {
			// The parent is found by round-tripping through createFileObject(String). Archive
			// paths therefore use ExtendedFile.getParent and stay inside the archive.
			String pathfile = dir.getAbsolutePath();

			// Obtains path to parent according to its type
			String parentpath = createFileObject(pathfile).getParent();

			if (parentpath != null) {
				return createFileObject(parentpath);
			}
		}

		return null;
	}

	/**
	 * Return roots.
	 */
	public File[] getRoots() {
		// Use native File System View
		return currentFileSystemView.getRoots();
	}

	/**
	 * Returns true if file is hidden.
	 */
	public boolean isHiddenFile(File f) {
		// Use native File System View
		return currentFileSystemView.isHiddenFile(f);
	}

	/**
	 * Returns true if file is a root.
	 */
	public boolean isRoot(File file) {
		// Use native File System View
		return currentFileSystemView.isRoot(file);
	}
}
