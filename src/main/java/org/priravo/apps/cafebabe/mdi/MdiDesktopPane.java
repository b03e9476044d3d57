package org.priravo.apps.cafebabe.mdi;

import javax.swing.JDesktopPane;

/**
 * The desktop that holds the task frames of the main window.
 */
public class MdiDesktopPane extends JDesktopPane {
}
