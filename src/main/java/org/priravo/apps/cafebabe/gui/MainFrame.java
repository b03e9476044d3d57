/*
 * Builds the application window, whose content pane is a desktop pane, and a Tasks menu. Each task
 * item constructs a new Strip, Migrate or Compact frame, passing it the desktop, its default
 * layer, this window and the one chooser that every frame shares. Exit ends the program, as
 * closing the window does.
 */
package org.priravo.apps.cafebabe.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.priravo.apps.cafebabe.chooser.ClassFileChooser;
import org.priravo.apps.cafebabe.mdi.MdiDesktopPane;

/**
 * The main window: a desktop for the Strip, Migrate and Compact frames, which share one chooser.
 */
public class MainFrame extends JFrame {

    final MdiDesktopPane desktopPane = new MdiDesktopPane();
    /**
     * Created once with the window and handed to every task frame, so all frames use the same
     * chooser instance.
     */
    final ClassFileChooser chooser = new ClassFileChooser();

    public MainFrame() {
        super("CafeBabe");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setContentPane(desktopPane);
        JMenu menu = new JMenu("Tasks");
        menu.add(new JMenuItem("Strip...")).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // MainFrame.this is needed because a plain this inside the anonymous listener
                // would be the listener, not the window.
                new StripFrame(desktopPane, JLayeredPane.DEFAULT_LAYER, MainFrame.this, chooser);
            }
        });
        menu.add(new JMenuItem("Migrate...")).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                new MigrateFrame(desktopPane, JLayeredPane.DEFAULT_LAYER, MainFrame.this, chooser);
            }
        });
        menu.add(new JMenuItem("Compact...")).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                new CompactFrame(desktopPane, JLayeredPane.DEFAULT_LAYER, MainFrame.this, chooser);
            }
        });
        menu.addSeparator();
        menu.add(new JMenuItem("Exit")).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Ends the whole virtual machine, the same effect EXIT_ON_CLOSE gives when the
                // window is closed.
                System.exit(0);
            }
        });
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
        setSize(900, 700);
    }

    public static void main(String[] args) {
        // Creating and showing the frame is deferred to the Swing event dispatch thread rather
        // than done on the main thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
}
