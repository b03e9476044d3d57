/*
 * Runs a class-file migration over a source path and edits the rename rules that the migration
 * applies. The constructor fills the source field from the shared chooser, derives a destination
 * from it, builds a Task tab and a Migration Table tab, then adds the frame to the desktop. Rules
 * are "old:new" pairs of slash-separated package paths, held in the Vector behind the table. Load,
 * Save, Add, Remove and Default each edit that Vector and then notify the model. Start wraps a
 * MigrateTask in a GroupTask, runs it through MigrateLongOperation and locks the controls; that
 * operation's stopLoading unlocks them again.
 */
package org.priravo.apps.cafebabe.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.priravo.apps.cafebabe.chooser.ClassFileChooser;
import org.priravo.apps.cafebabe.mdi.MdiDesktopPane;
import org.priravo.apps.cafebabe.mdi.MdiFrame;
import org.priravo.apps.cafebabe.task.GroupTask;
import org.priravo.apps.cafebabe.task.Task;
import org.priravo.apps.cafebabe.task.event.NotificationEvent;
import org.priravo.apps.cafebabe.task.event.NotificationListener;
import org.priravo.apps.cafebabe.task.migrator.MigrateTask;
import org.priravo.apps.cafebabe.util.LongOperation;

public class MigrateFrame extends MdiFrame
{
    /**
     * The Start button doubles as Cancel. StartListener decides what a click means from the
     * button's current text, so renaming either label breaks that switch.
     */
    final JButton startButton = new JButton("Start");
    final JButton browseButton = new JButton("Browse");
    final JButton closeButton = new JButton("Close");

    /**
     * The source, recurse flag and destination are read once, when Start is pressed. The last
     * three text fields only show progress from task notifications.
     */
    final JTextField fromField = new JTextField();
    final JCheckBox recurseCheck = new JCheckBox("Recursively", true);
    final JTextField toField = new JTextField();
    final JTextField currFileField = new JTextField();
    final JTextField actionDescrField = new JTextField();
    final JTextField actionField = new JTextField();
    JTabbedPane tabbedPane = new JTabbedPane();

    private File selectedFile;
    /**
     * Replaced on every Start, so it always refers to the most recent run.
     */
    private GroupTask groupTask;

    private final MigrationRulesModel rulesModel = new MigrationRulesModel();
    private final JTable rulesTable = new JTable(rulesModel);
    /**
     * Rule list shown by rulesTable. Every edit to it is followed by fireTableDataChanged on
     * rulesModel so the table redraws. The same Vector is handed to MigrateTask on Start.
     */
    private final Vector data = rulesModel.getData();
    private MdiDesktopPane desktopPane;
    private JFrame parent;
    private ClassFileChooser chooser;

    public MigrateFrame(MdiDesktopPane desktopPane, Integer layer, JFrame parent, ClassFileChooser chooser)
    {
        super("Migrate Frame", false, true, false, true);
        this.desktopPane = desktopPane;
        this.parent = parent;
        this.chooser = chooser;
        // Must run before fillTaskPanel, which derives the destination path from the source text
        // set here.
        setSelectedFile();

        Rectangle dtRect = desktopPane.getBounds();
        // The frame is 650 by 360, centred horizontally and placed 65 pixels above vertical
        // centre. On a desktop at 0,0 sized 1000 by 800, x = 500 - 325 = 175 and y = 400 - 245 =
        // 155.
        setBounds(dtRect.x + dtRect.width/2 - 325, dtRect.y + dtRect.height/2 - 245,650,360);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel taskPanel = fillTaskPanel();
        JPanel optionPanel = fillOptionsPanel();
        tabbedPane = new JTabbedPane();
        setContentPane(tabbedPane);
        tabbedPane.addTab("Task", null, taskPanel, "Perform migration task");
        tabbedPane.addTab("Migration Table", null, optionPanel,
                          "Allows to setup migration table");
        tabbedPane.setSelectedIndex(0);

        // The frame joins the desktop at the caller's layer before open is called.
        desktopPane.add(this, layer);
        open();
        startButton.requestFocus();
    }

    private JPanel fillOptionsPanel()
    {
        JButton loadButton = new JButton("Load");
        JButton saveButton = new JButton("Save");
        JButton addButton = new JButton("Add");
        JButton removeButton = new JButton("Remove");
        JButton defaultButton = new JButton("Default");
        loadButton.addActionListener(new LoadListener());
        saveButton.addActionListener(new SaveListener());
        // Appends an empty rule, a lone colon, and selects it as the new last row; with three
        // rules already present the new row has index 3.
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                data.addElement(":");
                rulesModel.fireTableDataChanged();
                int lastRow = rulesTable.getRowCount()-1;
                rulesTable.setRowSelectionInterval(lastRow, lastRow);
            }
        });
        // Nothing happens when no row is selected; otherwise the selected rule is removed and the
        // later rows move up by one.
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                int selectedRow = rulesTable.getSelectedRow();
                if (selectedRow < 0) {
                    return;
                }
                data.removeElementAt(selectedRow);
                rulesModel.fireTableDataChanged();
            }
        });
        // Replaces the whole list with six built-in rules and discards any edits. Four of the six
        // map a package to itself.
        defaultButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                data.removeAllElements();
                data.addElement("com/sun/java/swing:javax/swing");
                data.addElement("com/sun/java/swing/plaf/windows:com/sun/java/swing/plaf/windows");
                data.addElement("com/sun/java/swing/plaf/motif:com/sun/java/swing/plaf/motif");
                data.addElement("com/sun/java/swing/plaf/mac:com/sun/java/swing/plaf/mac");
                data.addElement("com/sun/java/accessibility:javax/accessibility");
                data.addElement("com/sun/java/accessibility/util:com/sun/java/accessibility/util");
                rulesModel.fireTableDataChanged();
            }
        });
        rulesTable.setRowSelectionInterval(0,0);

        JPanel rulesRow = new JPanel();
        rulesRow.setLayout(new BoxLayout(rulesRow, BoxLayout.X_AXIS));
        rulesRow.add(Box.createRigidArea(new Dimension(10, 0)));
        rulesRow.add(new JScrollPane(rulesTable));
        rulesRow.add(Box.createRigidArea(new Dimension(10, 0)));

        JPanel buttonRow = new JPanel();
        buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));
        buttonRow.add(defaultButton);
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));
        buttonRow.add(loadButton);
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));
        buttonRow.add(saveButton);
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));
        buttonRow.add(addButton);
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));
        buttonRow.add(removeButton);
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));

        JPanel finalPanel = new JPanel();
        finalPanel.setLayout(new BoxLayout(finalPanel, BoxLayout.Y_AXIS));
        finalPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        finalPanel.add(rulesRow);
        finalPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        finalPanel.add(buttonRow);
        finalPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        return finalPanel;
    }

    private JPanel fillTaskPanel()
    {
        // Each label is padded with spaces to 13 characters, so in the monospaced font the fields
        // after them start in line.
        JLabel fromLabel = new JLabel("From        :");
        JLabel toLabel = new JLabel("To          :");
        JLabel fileLabel = new JLabel("File        :");
        JLabel descrLabel = new JLabel("Description :");
        JLabel actionLabel = new JLabel("Action      :");

        Font labelFont = new Font( "Monospaced", Font.BOLD, 14 );
        Font textFont = new Font( "Monospaced", Font.BOLD, 12 );
        fromLabel.setFont(labelFont);
        toLabel.setFont(labelFont);
        fileLabel.setFont(labelFont);
        descrLabel.setFont(labelFont);
        actionLabel.setFont(labelFont);
        fromField.setFont(labelFont);
        toField.setFont(labelFont);
        currFileField.setFont(textFont);
        actionDescrField.setFont(textFont);
        actionField.setFont(textFont);
        // The three progress fields are disabled so the user cannot type in them; only
        // notifications set their text.
        currFileField.setEnabled(false);
        actionDescrField.setEnabled(false);
        actionField.setEnabled(false);

        // A root, which has no parent, stands for itself, so "/" becomes "/Result". A parent that
        // already ends in a separator, like a drive root, is not given a second one.
        // "/home/u/classes" becomes "/home/u/Result", and "C:\classes" becomes "C:\Result".
        String parentPath = new File(fromField.getText()).getParent();
        if (parentPath == null) {
            parentPath = fromField.getText();
        }
        if (parentPath.endsWith(File.separator)) {
            toField.setText(parentPath + "Result");
        } else {
            toField.setText(parentPath + File.separatorChar + "Result");
        }
        actionField.setForeground(Color.green);

        startButton.addActionListener(new StartListener());
        browseButton.addActionListener(new BrowseListener());
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                close();
            }
        });

        JPanel fromRow = new JPanel();
        fromRow.setLayout(new BoxLayout(fromRow, BoxLayout.X_AXIS));
        fromRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fromRow.add(fromLabel);
        fromRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fromRow.add(fromField);
        fromRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fromRow.add(browseButton);
        fromRow.add(Box.createRigidArea(new Dimension(10, 0)));

        JPanel recurseRow = new JPanel();
        recurseRow.setLayout(new BoxLayout(recurseRow, BoxLayout.X_AXIS));
        recurseRow.add(Box.createRigidArea(new Dimension(10, 0)));
        recurseRow.add(recurseCheck);
        recurseRow.add(Box.createGlue());

        JPanel toRow = new JPanel();
        toRow.setLayout(new BoxLayout(toRow, BoxLayout.X_AXIS));
        toRow.add(Box.createRigidArea(new Dimension(10, 0)));
        toRow.add(toLabel);
        toRow.add(Box.createRigidArea(new Dimension(10, 0)));
        toRow.add(toField);
        toRow.add(Box.createRigidArea(new Dimension(10, 0)));

        JPanel fileRow = new JPanel();
        fileRow.setLayout(new BoxLayout(fileRow, BoxLayout.X_AXIS));
        fileRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fileRow.add(fileLabel);
        fileRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fileRow.add(currFileField);
        fileRow.add(Box.createRigidArea(new Dimension(10, 0)));

        JPanel descrRow = new JPanel();
        descrRow.setLayout(new BoxLayout(descrRow, BoxLayout.X_AXIS));
        descrRow.add(Box.createRigidArea(new Dimension(10, 0)));
        descrRow.add(descrLabel);
        descrRow.add(Box.createRigidArea(new Dimension(10, 0)));
        descrRow.add(actionDescrField);
        descrRow.add(Box.createRigidArea(new Dimension(10, 0)));

        JPanel actionRow = new JPanel();
        actionRow.setLayout(new BoxLayout(actionRow, BoxLayout.X_AXIS));
        actionRow.add(Box.createRigidArea(new Dimension(10, 0)));
        actionRow.add(actionLabel);
        actionRow.add(Box.createRigidArea(new Dimension(10, 0)));
        actionRow.add(actionField);
        actionRow.add(Box.createRigidArea(new Dimension(10, 0)));

        JPanel buttonRow = new JPanel();
        buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0)));
        buttonRow.add(startButton);
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0)));
        buttonRow.add(closeButton);

        JPanel finalPanel = new JPanel();
        finalPanel.setLayout(new BoxLayout(finalPanel, BoxLayout.Y_AXIS));
        finalPanel.add(Box.createRigidArea(new Dimension(0, 20)));
        finalPanel.add(fromRow);
        finalPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        finalPanel.add(recurseRow);
        finalPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        finalPanel.add(toRow);
        finalPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        finalPanel.add(fileRow);
        finalPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        finalPanel.add(descrRow);
        finalPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        finalPanel.add(actionRow);
        finalPanel.add(Box.createRigidArea(new Dimension(0, 30)));
        finalPanel.add(buttonRow);
        finalPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        return finalPanel;
    }

    /**
     * Sets the source field from the chooser's current file. It is called again by BrowseListener,
     * but the destination field is not recomputed then and keeps its first value.
     */
    private void setSelectedFile()
    {
        File selectedFile = chooser.getSelectedFile();

        if (selectedFile == null) {
            try {
                // With nothing chosen, the source defaults to the parent of the working directory,
                // or to that directory itself at the root and when it cannot be resolved.
                selectedFile = new File(new File(".").getCanonicalPath());
                if (selectedFile.getParentFile() != null) {
                    selectedFile = selectedFile.getParentFile();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                selectedFile = new File("").getAbsoluteFile();
            }
        } else if (!selectedFile.exists()) {
            selectedFile = new File(new File(selectedFile.getAbsolutePath()).getParent());
        }

        String strFile = selectedFile.toString();
        // A plain file whose name ends in neither zip nor jar is replaced by the directory holding
        // it. For example "/w/p/A.class" gives "/w/p", while "/w/lib.jar" and any directory are
        // used as they are.
        if (!selectedFile.isDirectory() && !strFile.endsWith("zip") && !strFile.endsWith("jar")) {
            fromField.setText((new File(selectedFile.getAbsolutePath())).getParent());
        } else {
            fromField.setText(strFile);
        }
    }

// Inner classes

    class StartListener implements ActionListener
    {
        LongOperation migrateLauncher;

        public void actionPerformed(ActionEvent event)
        {
            if (startButton.getText().equals("Start")) {
                // An empty rule list stops the run before any task is built.
                if (data.size() == 0) {
                    JOptionPane.showMessageDialog(desktopPane,
                                                  "You should define migrations rules.",
                                                  "Warning", JOptionPane.WARNING_MESSAGE);
                    return;
                }

                String fromPath = fromField.getText();
                // MigrateTask gets the destination text and the rule Vector. GroupTask applies
                // that task over the source path and recurses when the box is ticked.
                Task singleTask = new MigrateTask(toField.getText(), data);
                groupTask = new GroupTask(singleTask, fromPath, recurseCheck.isSelected());

                // Notifications from the single task fill Description and Action. The group task's
                // own notifications fill File with the current item.
                singleTask.addNotificationListener(new NotificationListener(){
                    public void notification(NotificationEvent event)
                    {
                        actionDescrField.setText(event.getDescription());
                        actionField.setText(event.getNotification());
                    }
                });
                groupTask.addNotificationListener(new NotificationListener(){
                    public void notification(NotificationEvent event)
                    {
                        currFileField.setText(event.getDescription());
                    }
                });

                // Creating MigrateLongOperation starts the work, because its constructor calls
                // startLoading. The handle is kept so that Cancel can stop it.
                migrateLauncher = new MigrateLongOperation(MigrateFrame.this, groupTask);

                // Every input that could change the running job is disabled, including the
                // Migration Table tab at index 1. MigrateLongOperation.stopLoading re-enables the
                // same set.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                setClosable(false);
                startButton.setText("Cancel");
                browseButton.setEnabled(false);
                closeButton.setEnabled(false);
                recurseCheck.setEnabled(false);
                fromField.setEnabled(false);
                toField.setEnabled(false);
                tabbedPane.setEnabledAt(1, false);
            } else if (startButton.getText().equals("Cancel") && migrateLauncher != null) {
                migrateLauncher.stop();
                migrateLauncher = null;
            }
        }
    }

    /**
     * A static nested class, so it reaches the frame only through its own field. It uses that
     * field to place result dialogs and to reset the frame's controls.
     */
    static class MigrateLongOperation extends LongOperation
    {
        private MigrateFrame frame;
        private GroupTask groupTask;

        MigrateLongOperation(MigrateFrame migrateFrame, GroupTask groupTask)
        {
            super(100);
            frame = migrateFrame;
            this.groupTask = groupTask;
            super.startLoading();
        }

        protected void execute() throws Exception
        {
            // All the work is delegated to the group task, which walks the source and applies the
            // single migration task.
            groupTask.processing();
        }

        /**
         * The result code is read only after the inherited stopLoading has run. Codes other than 0
         * and 2 show no dialog, but the controls are still restored and the progress fields
         * cleared in every case.
         */
        public synchronized void stopLoading()
        {
            super.stopLoading();
            int result = getResultType(); 

            // 0: finished normally, 2: finished with failure
            if ( result == 0) {
                // The three counts are taken from the group task once the run has ended.
                JOptionPane.showMessageDialog(frame.desktopPane,
                             "Migration process was succesfully finished.\n"
                             + groupTask.getProcessedFiles() + " files processed." + "\n"
                             + groupTask.getMovements() + " movements occured." + "\n"
                             + groupTask.getReplacements() + " replacements occured."
                             , "Success",JOptionPane.INFORMATION_MESSAGE);
            } else if ( result == 2) {
                JOptionPane.showMessageDialog(frame.desktopPane,
                             "Error during file processing \n" + getResultMessage()                           
                             , "Failure", JOptionPane.ERROR_MESSAGE);
            }

            frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            frame.setClosable(true);
            frame.startButton.setText("Start");
            frame.browseButton.setEnabled(true);
            frame.recurseCheck.setEnabled(true);
            frame.fromField.setEnabled(true);
            frame.toField.setEnabled(true);
            frame.tabbedPane.setEnabledAt(1, true);
            frame.closeButton.setEnabled(true);
            frame.currFileField.setText("");
            frame.actionDescrField.setText("");
            frame.actionField.setText("");
        }
    }

    class BrowseListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
                setSelectedFile();
            }
        }
    }

    class LoadListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Opens a chooser set up for .mig files; the list changes only if a file is approved.
            JFileChooser fc = DescriptionChooser.getInstance(".mig", "Migration  files *.mig");
            if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
    
                Vector vec = null;
                // The reader is closed also when reading fails.
                try (BufferedReader reader = new BufferedReader(new FileReader(file.getPath()))) {
                    vec = new Vector();
    
                    String line = null;
                    while ((line = reader.readLine()) != null){
                        // Each line is trimmed and its dots become slashes, so "a.b.C:x.y" is
                        // stored as "a/b/C:x/y". Blank lines are dropped.
                        line = line.trim().replace('.', '/');
                        if (line.length() > 0) {
                            vec.addElement(line);
                        }
                    }
                } catch (Exception exc) {
                    // On any read failure the warning is shown and the current rules stay as they
                    // were, because the list is replaced only after the whole file has been read.
                    JOptionPane.showMessageDialog(MigrateFrame.this,  
                                  "Error reading file " + file.getPath() + "."
                                  ,"Error",JOptionPane.WARNING_MESSAGE);                
                    return;
                }
    
                if (vec != null) {
                    // A readable but empty file clears every rule.
                    data.removeAllElements();
                    for (int i = 0; i < vec.size(); i++) {
                        data.addElement(vec.elementAt(i));
                    }
                    rulesModel.fireTableDataChanged();
                }
            }
        }
    }

    class SaveListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            JFileChooser fc = DescriptionChooser.getInstance(".mig", "Migration  files *.mig");
            if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
    
                // The writer is closed also when writing fails.
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(file.getPath()))) {
                    for (int i = 0; i < data.size(); i++){
                        String line = (String)data.elementAt(i);
                        writer.write(line, 0, line.length());
                        writer.newLine();
                    }
                } catch (Exception exc) {
                    JOptionPane.showMessageDialog(MigrateFrame.this,  
                                  "Error writing file " + file.getPath() + "."
                                  ,"Error",JOptionPane.WARNING_MESSAGE);                
                    return;
                }
            }
        }
    }
}
