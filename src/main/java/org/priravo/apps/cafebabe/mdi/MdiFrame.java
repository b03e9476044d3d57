package org.priravo.apps.cafebabe.mdi;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * A task frame on the MdiDesktopPane.
 */
public class MdiFrame extends JInternalFrame {

    public MdiFrame(String title, boolean resizable, boolean closable,
                    boolean maximizable, boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
    }

    /**
     * Shows the frame and selects it on its desktop.
     */
    public void open() {
        // Selection is tried only after the frame is visible; a vetoed selection leaves it
        // visible.
        setVisible(true);
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
            // the frame stays shown, unselected
        }
    }

    public void close() {
        dispose();
    }
}
