package org.priravo.apps.cafebabe.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

public class IconProducer
{
  static String archiveName;
  static boolean is12Version = false;
  static boolean archiveExists;

  static
  {
    if (System.getProperty("java.version").startsWith("1.2")) {
      is12Version = true;
    }
  }

  /**
   * imageName needs a leading "/". It follows "!" in the jar: URL and makes getResourceAsStream
   * search from the classpath root rather than from this class's package. Returns null if
   * neither source yields an image.
   */
  public static ImageIcon getImageIcon(String imageName)
  {
    // On 1.2 the icon is loaded straight from the archive through a jar: URL
    if (is12Version) {
      if (archiveName != null && archiveExists) {
        try {
          URL url = new URL("jar:file:" + archiveName + "!" + imageName);
          return new ImageIcon(url);
        }
        catch (Exception exc) { }
      }
    }
    // Any failure on the jar path falls through to this classpath lookup.
    InputStream input = IconProducer.class.getResourceAsStream(imageName);
    if (input != null) {
      Image image;
      Toolkit tk = Toolkit.getDefaultToolkit();
      // The stream is read to its end, since available() and one read may cover only part of a
      // compressed resource, and closed after.
      try (InputStream in = input) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1;) {
          bytes.write(chunk, 0, n);
        }
        byte[] buffer = bytes.toByteArray();
        if ((image = tk.createImage(buffer)) != null) {
          return new ImageIcon(image);
        }
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }
    return null;
  }

  public static void setArchive(String fileName)
  {
    archiveName = fileName;
    // Existence is checked only here, not on each lookup.
    archiveExists = (new File(archiveName)).exists();
  }
}
