/*
 * Internal frame that collects settings for a compaction run, starts the run in the background and
 * shows its progress. The constructor derives the From, To and CLASSPATH fields from the shared
 * class-file chooser. It then builds two tabs: a Task tab with the locations, progress lines and
 * the Start and Close buttons, and a Configuration tab with the main class, classpath, archive,
 * bounds and the Load and Save buttons. Start checks the fields and creates a
 * CompactLongOperation. Its execute reads the fields, runs a CompleteFinder with an Archiver and a
 * Copier, and zips the found classes if asked. Its stopLoading reports the outcome and re-enables
 * the controls that Start disabled. Load and Save move settings between the form and one static
 * CompactTaskDescription shared by every frame.
 */
package org.priravo.apps.cafebabe.gui;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.priravo.apps.cafebabe.chooser.ClassFileChooser;
import org.priravo.apps.cafebabe.mdi.MdiDesktopPane;
import org.priravo.apps.cafebabe.mdi.MdiFrame;
import org.priravo.apps.cafebabe.task.compactor.Archiver;
import org.priravo.apps.cafebabe.task.compactor.ClasspathBounds;
import org.priravo.apps.cafebabe.task.compactor.CompactTaskDescription;
import org.priravo.apps.cafebabe.task.compactor.CompleteFinder;
import org.priravo.apps.cafebabe.task.compactor.Copier;
import org.priravo.apps.cafebabe.task.compactor.DependenciesFinder;
import org.priravo.apps.cafebabe.task.event.NotificationEvent;
import org.priravo.apps.cafebabe.task.event.NotificationListener;
import org.priravo.apps.cafebabe.util.LongOperation;

/**
  *  <p> Compactization configuration panel </p>
  *  supports
  *  	- saving options to file and loading from file ( including classpath params )
  * This class allow to choice additional paramaters for compactization
  *       and see the progress of compation process                                                           <br /> <br />
  */
public class CompactFrame extends MdiFrame {

    /**
     * The form fields are final and created with the frame. The panel builders, the listeners and
     * the static CompactLongOperation, which reaches them through its frame reference, all read
     * and write the same instances.
     */
    final JTextField fromField = new JTextField() ;
    final JTextField toField = new JTextField() ;
    /**
     * Output only: fillTaskPanel disables this field and the one below. The notification listeners
     * in execute write the current action and file into them, and stopLoading clears them.
     */
    final JTextField actionField = new JTextField() ;
    final JTextField currFileField = new JTextField() ;
    final JTextField mainClassField = new JTextField();
    final JTextField classPathField = new JTextField() ;
    final JTextField classpathBoundsField = new JTextField() ;
    final JTextField packagesBoundsField = new JTextField() ;
    final JTextField archiveField = new JTextField() ;
    /**
     * Starts ticked, so archiveField starts enabled. LoadListener ticks it only when the loaded
     * archive name is not null.
     */
    final JCheckBox createArchiveCheck = new JCheckBox("Create archive", true) ;
    /**
     * The label doubles as the run state. StartListener compares it with "Start" and "Cancel", and
     * stopLoading sets it back to "Start".
     */
    final JButton startButton = new JButton("Start") ;
    final JButton browseButton = new JButton("Browse") ;
    final JButton closeButton = new JButton("Close");
    /**
     * The constructor assigns a new pane here before adding tabs. Tab index 1 is Configuration,
     * which StartListener locks during a run.
     */
    JTabbedPane tabbedPane = new JTabbedPane() ;
    File selectedFile ;
    MdiDesktopPane desktopPane ;
    JFrame parent ;
    ClassFileChooser chooser ;
    /**
     * Set by StartListener when a run starts and cleared on Cancel. stopLoading leaves it as it
     * is.
     */
    LongOperation launcher ;
    /**
     * Static, so every CompactFrame loads into and saves from the same description object.
     */
    static CompactTaskDescription td = new CompactTaskDescription();
    /**
     * This list and dllList are filled by execute from the finder after analyze, and read by
     * stopLoading for the success message.
     */
    Vector classesList ;
    Vector dllList ;


    public CompactFrame(final MdiDesktopPane desktopPane  ,
                               Integer layer ,
                               final JFrame parent ,
                               final ClassFileChooser chooser) {

        super("Compact Frame", false, true, false, true);
        this.desktopPane = desktopPane ;
        this.parent = parent ;
        this.chooser = chooser ;

        // Order matters. setSelectedFile fills fromField, setClassPath appends that value to the
        // JVM classpath, and fillTaskPanel below derives the To field from it, so both calls must
        // come before the panel builders.
        setSelectedFile() ;
        setClassPath() ;

        // The horizontal offset is half the 650 pixel width. With desktop bounds (0, 0, 1000, 800)
        // the frame lands at x 175 (500 - 325) and y 155 (400 - 245), sized 650 by 360.
        Rectangle bounds = desktopPane.getBounds() ;
        setBounds((bounds.x + bounds.width / 2 - 325), (bounds.y
            + bounds.height / 2 - 245), 650, 360);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel taskPanel = fillTaskPanel() ;
        JPanel optionsPanel = fillOptionsPanel();
        tabbedPane = new JTabbedPane() ;
        setContentPane(tabbedPane);
        // Each time the Configuration tab (index 1) becomes selected, CLASSPATH is recomputed from
        // the current From field. A classpath typed or loaded there is therefore replaced when the
        // tab is entered again.
        tabbedPane.addChangeListener(new ChangeListener() {
                                public void stateChanged(ChangeEvent e) {
                                      if (tabbedPane.getSelectedIndex() == 1)
                                                     setClassPath() ;
                                }});

        tabbedPane.addTab("Task", null, taskPanel, "Perform compact task");
        tabbedPane.addTab("Configuration", null, optionsPanel,
            "Allows to configure compact process");
        // Adding the first tab already selects index 0, so the listener's index-1 branch does not
        // run during setup.
        tabbedPane.setSelectedIndex(0) ;
        // The frame is placed on the desktop at the given layer before open is called, and Start
        // takes the initial focus.
        desktopPane.add(this, layer);
        open();
        startButton.requestFocus() ;
        }


    /**
     * Builds the Configuration tab. Each setting gets its own horizontal row with 10 pixel gaps.
     * The rows are stacked in this order: main class, classpath, archive check, archive name,
     * packages bounds, classpath bounds, then the Load and Save row.
     */
    private JPanel fillOptionsPanel() {
        JComponent mainClassLabel = new JLabel  ("Main Class   :") ;
        JComponent classPathLabel = new JLabel  ("CLASSPATH    :") ;
        JComponent classpathBoundsLabel = new JLabel  ("CLASSPATH bounds :") ;
        JComponent packagesBoundsLabel = new JLabel  ("Packages bounds  :") ;
        JComponent archiveLabel = new JLabel  ("Archive name :") ;
        Font labelFont = new Font("Monospaced", Font.BOLD, 14) ;
        mainClassLabel.setFont(labelFont) ;
        classPathLabel.setFont(labelFont);
        classpathBoundsLabel.setFont(labelFont) ;
        packagesBoundsLabel.setFont(labelFont) ;
        archiveLabel.setFont(labelFont) ;

        AbstractButton loadButton = new JButton("Load") ;
        AbstractButton saveButton = new JButton("Save") ;

        loadButton.addActionListener(new LoadListener()) ;
        saveButton.addActionListener(new SaveListener()) ;

        // The archive name field follows the box: enabled when ticked, disabled when cleared.
        // execute checks the box again before zipping.
        createArchiveCheck.addItemListener(new ItemListener() {
                                public void itemStateChanged(ItemEvent e) {
                                           if (e.getStateChange() == ItemEvent.SELECTED)
                                                      archiveField.setEnabled(true);
                                           else if (e.getStateChange() == ItemEvent.DESELECTED)
                                                      archiveField.setEnabled(false) ;

                                }
                                    });

        Container mainClassRow = new JPanel();
        mainClassRow.setLayout(new BoxLayout(mainClassRow, BoxLayout.X_AXIS));
        mainClassRow.add(Box.createRigidArea(new Dimension(10, 0)));
        mainClassRow.add(mainClassLabel) ;
        mainClassRow.add(Box.createRigidArea(new Dimension(10, 0)));
        mainClassRow.add(mainClassField) ;
        mainClassRow.add(Box.createRigidArea(new Dimension(10, 0))) ;

        Container classPathRow = new JPanel();
        classPathRow.setLayout(new BoxLayout(classPathRow, BoxLayout.X_AXIS));
        classPathRow.add(Box.createRigidArea(new Dimension(10, 0)));
        classPathRow.add(classPathLabel) ;
        classPathRow.add(Box.createRigidArea(new Dimension(10, 0)));
        classPathRow.add(classPathField) ;
        classPathRow.add(Box.createRigidArea(new Dimension(10, 0))) ;

        Container archiveCheckRow = new JPanel();
        archiveCheckRow.setLayout(new BoxLayout(archiveCheckRow, BoxLayout.X_AXIS));
        archiveCheckRow.add(Box.createRigidArea(new Dimension(10, 0)));
        archiveCheckRow.add(createArchiveCheck) ;
        archiveCheckRow.add(Box.createGlue());
        archiveCheckRow.add(Box.createRigidArea(new Dimension(10, 0))) ;


        Container archiveNameRow = new JPanel();
        archiveNameRow.setLayout(new BoxLayout(archiveNameRow, BoxLayout.X_AXIS));
        archiveNameRow.add(Box.createRigidArea(new Dimension(10, 0)));
        archiveNameRow.add(archiveLabel) ;
        archiveNameRow.add(Box.createRigidArea(new Dimension(10, 0)));
        archiveNameRow.add(archiveField) ;
        archiveNameRow.add(Box.createRigidArea(new Dimension(10, 0))) ;

        Container classpathBoundsRow = new JPanel();
        classpathBoundsRow.setLayout(new BoxLayout(classpathBoundsRow, BoxLayout.X_AXIS));
        classpathBoundsRow.add(Box.createRigidArea(new Dimension(10, 0)));
        classpathBoundsRow.add(classpathBoundsLabel) ;
        classpathBoundsRow.add(Box.createRigidArea(new Dimension(10, 0)));
        classpathBoundsRow.add(classpathBoundsField) ;
        classpathBoundsRow.add(Box.createRigidArea(new Dimension(10, 0))) ;

        Container packagesBoundsRow = new JPanel();
        packagesBoundsRow.setLayout(new BoxLayout(packagesBoundsRow, BoxLayout.X_AXIS));
        packagesBoundsRow.add(Box.createRigidArea(new Dimension(10, 0)));
        packagesBoundsRow.add(packagesBoundsLabel) ;
        packagesBoundsRow.add(Box.createRigidArea(new Dimension(10, 0)));
        packagesBoundsRow.add(packagesBoundsField) ;
        packagesBoundsRow.add(Box.createRigidArea(new Dimension(10, 0))) ;

        Container buttonRow = new JPanel();
        buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0))) ;
        buttonRow.add(loadButton) ;
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0))) ;
        buttonRow.add(saveButton) ;
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0))) ;

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createRigidArea(new Dimension(0, 20)));
        panel.add(mainClassRow);
        panel.add(Box.createRigidArea(new Dimension(0, 10)));
        panel.add(classPathRow) ;
        panel.add(Box.createRigidArea(new Dimension(0, 10)));
        panel.add(archiveCheckRow) ;
        panel.add(Box.createRigidArea(new Dimension(0, 10)));
        panel.add(archiveNameRow) ;
        panel.add(Box.createRigidArea(new Dimension(0, 10)));
        panel.add(packagesBoundsRow) ;
        panel.add(Box.createRigidArea(new Dimension(0, 10)));
        panel.add(classpathBoundsRow) ;
        panel.add(Box.createRigidArea(new Dimension(0, 60)));
        panel.add(buttonRow) ;
        panel.add(Box.createRigidArea(new Dimension(0, 40)));

        return panel;
    }


    /**
     * Builds the Task tab and wires the Start, Browse and Close buttons. It reads fromField, so
     * the From value must already be set when it runs.
     */
    private JPanel fillTaskPanel() {

        // labels
        JComponent fromLabel = new JLabel  ("From dir :") ;
        JComponent toLabel = new JLabel  ("To dir   :");
        JComponent fileLabel = new JLabel  ("File     :");
        JComponent actionLabel = new JLabel  ("Action   :") ;
        // fonts
        Font labelFont = new Font("Monospaced", Font.BOLD, 14) ;
        Font fieldFont = new Font("Monospaced", Font.BOLD, 11) ;
        fromLabel.setFont(labelFont) ;
        toLabel.setFont(labelFont);
        actionLabel.setFont(labelFont) ;
        fileLabel.setFont(labelFont) ;
        fromField.setFont(labelFont) ;
        toField.setFont(labelFont);
        classPathField.setFont(fieldFont);
        actionField.setFont(fieldFont);
        currFileField.setFont(fieldFont);
        actionField.setEnabled(false) ;
        currFileField.setEnabled(false);

        // The default To location is a Result folder beside the From location. For example, From
        // "/home/u/work" gives To "/home/u/Result".
        String parent = new File(fromField.getText()).getParent();
        // The separator is added only when the parent lacks one. Parent "/home/u" gives
        // "/home/u/Result", while a parent already ending in it, such as the drive root "C:\",
        // gives "C:\Result". A root has no parent and stands for itself.
        if (parent == null)
            parent = fromField.getText();
        if (parent.endsWith(File.separator))
            toField.setText(parent + "Result");
        else
            toField.setText(parent + File.separatorChar + "Result");

        // Default bounds for a new frame. execute hands both strings to the finder exactly as they
        // stand in the fields.
        packagesBoundsField.setText("java. javax.swing.") ;
        classpathBoundsField.setText(ClasspathBounds.DEFAULT_BOUNDS); 

        startButton.addActionListener(new StartListener()) ;
        browseButton.addActionListener(new BrowseListener());
        // Close is disabled during a run, as is the frame's own close box.
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { close();}});

        Container fromRow = new JPanel();
        fromRow.setLayout(new BoxLayout(fromRow, BoxLayout.X_AXIS));
        fromRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fromRow.add(fromLabel);
        fromRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fromRow.add(fromField);
        fromRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fromRow.add(browseButton) ;
        fromRow.add(Box.createRigidArea(new Dimension(10, 0)));

        Container toRow = new JPanel();
        toRow.setLayout(new BoxLayout(toRow, BoxLayout.X_AXIS));
        toRow.add(Box.createRigidArea(new Dimension(10, 0)));
        toRow.add(toLabel);
        toRow.add(Box.createRigidArea(new Dimension(10, 0)));
        toRow.add(toField);
        toRow.add(Box.createRigidArea(new Dimension(10, 0)));

        Container actionRow = new JPanel();
        actionRow.setLayout(new BoxLayout(actionRow, BoxLayout.X_AXIS));
        actionRow.add(Box.createRigidArea(new Dimension(10, 0)));
        actionRow.add(actionLabel);
        actionRow.add(Box.createRigidArea(new Dimension(10, 0)));
        actionRow.add(actionField);
        actionRow.add(Box.createRigidArea(new Dimension(10, 0)));

        Container fileRow = new JPanel();
        fileRow.setLayout(new BoxLayout(fileRow, BoxLayout.X_AXIS));
        fileRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fileRow.add(fileLabel);
        fileRow.add(Box.createRigidArea(new Dimension(10, 0)));
        fileRow.add(currFileField);
        fileRow.add(Box.createRigidArea(new Dimension(10, 0)));

        Container buttonRow = new JPanel();
        buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0))) ;
        buttonRow.add(startButton) ;
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0))) ;
        buttonRow.add(closeButton) ;
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0))) ;

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createRigidArea(new Dimension(0, 20)));
        panel.add(fromRow);
        panel.add(Box.createRigidArea(new Dimension(0, 20)));
        panel.add(toRow) ;
        panel.add(Box.createRigidArea(new Dimension(0, 20)));
        panel.add(fileRow);
        panel.add(Box.createRigidArea(new Dimension(0, 20)));
        panel.add(actionRow);
        panel.add(Box.createRigidArea(new Dimension(0, 50)));
        panel.add(buttonRow) ;
        panel.add(Box.createRigidArea(new Dimension(0, 40)));


        return panel;
    }


    /**
     * Overwrites CLASSPATH with the JVM classpath followed by the From location. For example,
     * java.class.path "app.jar" and From "/home/u" give "app.jar:/home/u" where the path separator
     * is ':'.
     */
    private void setClassPath() {  
        String classPath = System.getProperty("java.class.path") + File.pathSeparator + fromField.getText() ;
        classPathField.setText(classPath);
    }



    /**
     * Rules for the From location: no selection gives the parent of the canonical working
     * directory (working dir "/home/u/work" gives "/home/u"; at the root, or when it cannot be
     * resolved, the working directory itself), and a selection that does not exist is replaced by
     * its parent. A plain file is then replaced by its parent directory, unless its
     * name ends in "zip" or "jar", which is kept as it is.
     */
    private void setSelectedFile() {
        // The current selection of the shared chooser passed to the constructor decides the From
        // location; no dialog is shown here.
        File f = chooser.getSelectedFile();
        if (f == null) {
            try {
                f = new File(new File(".").getCanonicalPath());
                if (f.getParentFile() != null)
                    f = f.getParentFile();
            }
            catch (Exception ex) { ex.printStackTrace() ; f = new File("").getAbsoluteFile(); }
        }
        else if (!f.exists())
            f = new File(new File(f.getAbsolutePath()).getParent());

        String fFile = f.toString() ;
        if (!f.isDirectory() && !fFile.endsWith("zip") && !fFile.endsWith("jar")) {
            // Example: a selected "/home/u/A.class" gives From "/home/u", while "/home/u/lib.jar"
            // is used as it stands.
            fromField.setText(new File(f.getAbsolutePath()).getParent());
        }
        else
            fromField.setText(fFile);

    }



    /**
     * Reads a .cmp file into the shared description, then copies every stored setting into the
     * form. On a read error it shows a warning and returns before touching any field.
     */
    class LoadListener implements ActionListener { // ( from File dialog )
        public void actionPerformed(ActionEvent e) {
                        JFileChooser f = DescriptionChooser.getInstance(".cmp", "Compact files *.cmp");
                        int result = f.showOpenDialog(null) ;
                        if (result == JFileChooser.APPROVE_OPTION) {
                             File file = f.getSelectedFile() ;
                             try {
                             td.load(file.getPath());
                             }
                             catch (Exception ex) {
                                  JOptionPane.showMessageDialog(CompactFrame.this, "Error reading file "+ file.getPath() + ".",
                                                         "Error", JOptionPane.WARNING_MESSAGE);
                                  return ;
                             }

                             fromField.setText(td.getFrom());
                             toField.setText(td.getTo());
                             classPathField.setText(td.getClassPath());
                             mainClassField.setText(td.getMainClass());
                             String archiveName = td.getArchiveName();
                             archiveField.setText(archiveName);
                             // A null archive name clears the box, and the box's item listener
                             // then disables the archive field. Any other name, even an empty one,
                             // ticks it.
                             if (archiveName == null)
                                 createArchiveCheck.setSelected(false) ;
                             else
                                 createArchiveCheck.setSelected(true);
                             classpathBoundsField.setText(td.getClasspathBounds());
                             packagesBoundsField.setText(td.getPackagesBounds());
                        }
        }

    }


    /**
     * Copies every form field into the shared description and writes it. The archive name is
     * stored whatever the box state, and the box itself is not stored.
     */
    class SaveListener implements ActionListener { // ( from File dialog )
        public void actionPerformed(ActionEvent e) {
                        JFileChooser f = DescriptionChooser.getInstance(".cmp", "Compact files *.cmp");
                        int result = f.showSaveDialog(null) ;
                        if (result == JFileChooser.APPROVE_OPTION) {

                             File file = f.getSelectedFile() ;
                             td.setFrom(fromField.getText());
                             td.setTo(toField.getText());
                             td.setClassPath(classPathField.getText());
                             td.setMainClass(mainClassField.getText());
                             td.setArchiveName(archiveField.getText());
                             td.setClasspathBounds(classpathBoundsField.getText());
                             td.setPackagesBounds(packagesBoundsField.getText());

                             String path = file.getPath() ;
                             // Example: "opts" is saved as "opts.cmp", and "opts.cmp" is kept as
                             // it is.
                             if (!path.endsWith(".cmp")) // check if name already has needed extension
                                  path += ".cmp" ;
                             try {
                                  td.save(path) ;
                             }
                             catch (Exception ex) {
                                  JOptionPane.showMessageDialog(CompactFrame.this, "Error writing file "+ path + ".",
                                                         "Error", JOptionPane.WARNING_MESSAGE);
                             }

                        }
           }
    }



    /* action listener actions behaviour */
    class StartListener implements ActionListener {
        /**
         * Branches on the Start button's label: "Start" checks the inputs and launches a run, and
         * "Cancel" stops the running operation.
         */
        public void actionPerformed(ActionEvent e) {

                        String action = startButton.getText();

                        if (action.equals("Start")) {

                            String classPath = classPathField.getText() ;
                            String mainClass = mainClassField.getText() ;
                            // Both values come from the Configuration tab. If either is empty, the
                            // listener shows a warning and returns, so nothing is launched or
                            // disabled.
                            if (classPath == null || classPath.length() == 0) {
                                JOptionPane.showMessageDialog(desktopPane, "Please define CLASSPATH variable in Configuration panel",
                                                              "Warning",  JOptionPane.WARNING_MESSAGE);
                                return ;
                            }
                            if (mainClass == null ||  mainClass.length() == 0) {
                                JOptionPane.showMessageDialog(desktopPane, "Please define main class in Configuration panel",
                                                              "Warning",  JOptionPane.WARNING_MESSAGE);
                                return ;
                            }

                            // The CompactLongOperation constructor calls startLoading itself, so
                            // the run begins on this line, before the controls below are disabled.
                            launcher = new CompactLongOperation(CompactFrame.this) ;

                            // set processing view
                            setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            // Locks closing, browsing, the From and To fields and the
                            // Configuration tab. stopLoading re-enables each of them.
                            setClosable(false) ;
                            startButton.setText("Cancel");
                            browseButton.setEnabled(false);
                            fromField.setEnabled(false);
                            toField.setEnabled(false);
                            closeButton.setEnabled(false);
                            tabbedPane.setEnabledAt(1, false);
                        }

                        else if(action.equals("Cancel")) {
                                 // Cancel stops the operation and drops the reference. Restoring
                                 // the controls is left to stopLoading, which this listener does
                                 // not call.
                                 if (launcher != null) {
                                          launcher.stop();
                                          launcher = null;
                                 }
                        }
                    }
    }




    /**
     * Static nested operation bound to one frame. execute does the work and stores the results on
     * the frame. stopLoading turns the result type into a dialog and restores the form.
     */
    static class CompactLongOperation extends LongOperation {
                  private CompactFrame frame ;

                  CompactLongOperation(CompactFrame frame) {
                                         // The constructor starts the operation at once, so
                                         // creating one is enough to launch it.
                                         super(100) ;
                                         this.frame = frame ;
                                         super.startLoading(); // start operation
                  }

                  protected void execute() throws Exception {

                      // All inputs are read from the frame's fields at the moment execute runs.
                      String mainClass = frame.mainClassField.getText() ;

                      String from = frame.fromField.getText();
                      String to = frame.toField.getText();
                      // The From location is appended with the platform path separator. For
                      // example, CLASSPATH "a.jar" and From "/src" give "a.jar:/src" on a ':'
                      // system.
                      String classPath = frame.classPathField.getText() + File.pathSeparator + from ;
                      String archiveName = frame.archiveField.getText() ;
                      String classpathBounds = frame.classpathBoundsField.getText() ;
                      String packagesBounds = frame.packagesBoundsField.getText() ;

                      Archiver archiver = new Archiver();
                      Copier copier = new Copier() ;
                      // The finder receives the archiver and the copier, so a single analyze call
                      // drives all three.
                      DependenciesFinder finder = new CompleteFinder(classPath, from, to, archiver, copier)  ;
                      // All three sources report the same way: the notification text goes to the
                      // File field and the description goes to the Action field.
                      archiver.addNotificationListener(new NotificationListener() {
                                         public void notification(NotificationEvent e) {
                                                   frame.currFileField.setText(e.getNotification());
                                                   frame.actionField.setText(e.getDescription());
                                          }});
                      copier.addNotificationListener(new NotificationListener() {
                                         public void notification(NotificationEvent e) {
                                                   frame.currFileField.setText(e.getNotification());
                                                   frame.actionField.setText(e.getDescription());
                                          }});
                      finder.addNotificationListener(new NotificationListener() {
                                         public void notification(NotificationEvent e) {
                                                   frame.currFileField.setText(e.getNotification());
                                                   frame.actionField.setText(e.getDescription());
                                          }});

                      finder.setClasspathBounds(classpathBounds);
                      finder.setPackagesBounds(packagesBounds);

                      // If analyze throws, the exception leaves execute before the two result
                      // lists below are stored.
                      finder.analyze(mainClass); // make all process here

                      // The results are kept on the frame so that stopLoading can report their
                      // sizes and the library names.
                      frame.classesList = finder.getFoundedClasses() ;
                      frame.dllList = finder.getDllList() ;

                      // Zipping needs the Create archive box ticked and an archive name.
                      if (frame.createArchiveCheck.isSelected() && archiveName != null && archiveName.length() > 0) {
                               frame.actionField.setText("Zipping...");
                               // The archive path joins To and the name with '/'. For example, To
                               // "/home/u/Result" and name "app.jar" give
                               // "/home/u/Result/app.jar". Only the found classes are zipped.
                               archiver.zip(frame.classesList, to, to +"/"+archiveName) ;
                     }
                 }

                /**
                 * super.stopLoading runs first, then the result type is read. Only types 0 and 2
                 * show a dialog, but every type restores the controls.
                 */
                public synchronized void stopLoading() {
                          super.stopLoading();

                          int resultType = getResultType() ;

                          if (resultType == 0) { // finished successfully
                               // Library names are joined with single spaces: ["a.dll", "b.dll"]
                               // gives "(a.dll b.dll)." in the message. An empty list ends that
                               // line with ".".
                               StringBuffer dllNames = new StringBuffer() ;
                               for (int i = 0; i < frame.dllList.size(); i++) {
                                    if (i > 0)
                                        dllNames.append(" ");
                                   dllNames.append(frame.dllList.elementAt(i));
                               }
                               JOptionPane.showMessageDialog(frame.desktopPane,
                               "Compact process was succesfully finished.\n" +
                                frame.classesList.size() + " files founded." + "\n" +
                                frame.dllList.size() + " dynamic libraries discovered" +
                               ((frame.dllList.size() == 0 ) ? "." : ":\n("+ dllNames +").") ,
                                "Success", JOptionPane.INFORMATION_MESSAGE);
                          }
                          else if (resultType == 2) { // failed
                               JOptionPane.showMessageDialog(frame.desktopPane,
                               "Error during file processing \n" + getResultMessage(), "Failure",
                               JOptionPane.ERROR_MESSAGE);
                          }
                          // Undoes each lock that StartListener set and clears both status fields.
                          frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR))  ;
                          frame.setClosable(true);
                          frame.startButton.setText("Start");
                          frame.browseButton.setEnabled(true);
                          frame.fromField.setEnabled(true);
                          frame.toField.setEnabled(true);
                          frame.tabbedPane.setEnabledAt(1, true);
                          frame.closeButton.setEnabled(true);
                          frame.actionField.setText("") ;
                          frame.currFileField.setText("");

                  }
         } // end compactLongOperation




    /**
     * When a file is approved, recomputes From and CLASSPATH from the chooser. The To field keeps
     * its value, since only fillTaskPanel derives it.
     */
    class BrowseListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
                        int result = chooser.showOpenDialog(null);
                        if (result == JFileChooser.APPROVE_OPTION) {
                            setSelectedFile() ;
                            setClassPath();
                        }
        }
    }

}
