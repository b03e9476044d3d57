/*
 * Builds an internal frame whose Task tab collects a source path, a destination directory and a
 * recurse flag, and whose Setup tab holds three strip options; Start wraps a StripTask in a
 * GroupTask and runs it through a LongOperation. The constructor fills the source field from the
 * shared chooser before building the Task tab, because the default destination is derived from
 * that text. Start locks the inputs and relabels itself Cancel, and StripLongOperation.stopLoading
 * reports the outcome and unlocks them. Notification listeners on the two tasks feed the three
 * read-only progress fields.
 */
package org.priravo.apps.cafebabe.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.priravo.apps.cafebabe.chooser.ClassFileChooser;
import org.priravo.apps.cafebabe.mdi.MdiDesktopPane;
import org.priravo.apps.cafebabe.mdi.MdiFrame;
import org.priravo.apps.cafebabe.task.GroupTask;
import org.priravo.apps.cafebabe.task.Task;
import org.priravo.apps.cafebabe.task.event.NotificationEvent;
import org.priravo.apps.cafebabe.task.event.NotificationListener;
import org.priravo.apps.cafebabe.task.stripper.StripTask;
import org.priravo.apps.cafebabe.util.LongOperation;

/**
 * <u><b>Class StripFrame</b></u>
 * This class control JInternalFrame that interacts with user to strip
 * debugging information from java class files and archives.
 */
public class StripFrame extends MdiFrame {
	/**
	 * Its label doubles as the run state: StartListener launches when it reads "Start" and stops
	 * when it reads "Cancel", and stopLoading sets it back to "Start".
	 */
	final JButton startButton = new JButton("Start");
	final JButton browseButton = new JButton("Browse");
	final JButton closeButton = new JButton("Close");
	final JTextField fromField = new JTextField();
	final JCheckBox recurseCheck = new JCheckBox("Recursively", true);
	final JTextField toField = new JTextField();
	/**
	 * This field and the two below are disabled, so only code writes them: task notifications fill
	 * them during a run and stopLoading empties them.
	 */
	final JTextField currFileField = new JTextField();
	final JTextField actionDescrField = new JTextField();
	final JTextField actionField = new JTextField();
	final JCheckBox unknownAttributesCheck 
		= new JCheckBox("Unknown class attributes", true);
	final JCheckBox sourceFileCheck 
		= new JCheckBox("SourceFile attribute", true);
	final JCheckBox optionalMethodInfoCheck 
		= new JCheckBox("Optional info inside method body", true);
	JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Rebuilt on every Start; StripLongOperation keeps its own reference to the run it was given.
	 */
	GroupTask groupTask;
	MdiDesktopPane desktopPane;
	JFrame parent; /* parent frame for all dialogs initiated from this frame */
	/**
	 * Shared chooser whose current selection seeds the From field, both at construction and after
	 * each approved Browse.
	 */
	ClassFileChooser chooser;
	/**
	 * Constructor StripFrame.
	 * Initialize the components.
	 * @param desktopLocal super desktop pane, where this frame will be placed
	 * @param layerLocal layer of the frame in desktop pane
	 * @param parentLocal the frame, that has created this frame 
	 * @param chooserLocal file chooser to select the source file
	 */
	public StripFrame(MdiDesktopPane desktopLocal, Integer layerLocal, 
		JFrame parentLocal, ClassFileChooser chooserLocal)
	{
		super("Strip Frame", false, true, false, true);
		desktopPane = desktopLocal;
		parent = parentLocal;
		chooser = chooserLocal;
		// Must come before fillTaskPanel, which reads fromField to derive the default To
		// directory.
		setSelectedFile();
		Rectangle desktopRect = desktopLocal.getBounds();
		// Offsets put the 650x360 frame at the desktop center horizontally and 65 pixels above
		// center vertically; for desktop bounds (0,0,1000,800) it lands at (175,155).
		setBounds(desktopRect.x + desktopRect.width/2 - 325, 
			desktopRect.y + desktopRect.height/2 - 245, 650, 360);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel taskPanel = fillTaskPanel();
		JPanel optionsPanel = fillOptionsPanel();
		tabbedPane = new JTabbedPane();
		setContentPane(tabbedPane);
		tabbedPane.addTab("Task", null, taskPanel, "Perform obfuscation task");
		tabbedPane.addTab("Setup", null, optionsPanel, 
			"Allows to setup options");
		tabbedPane.setSelectedIndex(0);
		// The frame is added at the caller's layer before open(), so it is on the desktop when it
		// is shown.
		desktopLocal.add(this, layerLocal);
		open();
		startButton.requestFocus();
	}
	/* Create and fill panel for options tab
	 */
	private JPanel fillOptionsPanel() {
		// The three boxes are read only when Start is pressed, so changes apply to the next run.
		JPanel checksPanel = new JPanel();
		checksPanel.setLayout(new BoxLayout(checksPanel, BoxLayout.Y_AXIS));
		checksPanel.add(optionalMethodInfoCheck);
		checksPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		checksPanel.add(sourceFileCheck);
		checksPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		checksPanel.add(unknownAttributesCheck);
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
		centerPanel.add(Box.createRigidArea(new Dimension(30, 0)));
		centerPanel.add(checksPanel);
		return centerPanel;
	}
	/* Create and fill panel for task tab
	 */
	private JPanel fillTaskPanel() {
		// Labels are padded to one width and drawn in a monospaced font so the fields after them
		// line up.
		JLabel fromLabel = new JLabel("From        :");
		JLabel toLabel = new JLabel("To          :");
		JLabel fileLabel = new JLabel("File        :");
		JLabel descrLabel = new JLabel("Description :");
		JLabel actionLabel = new JLabel("Action      :");
		Font bigBoldFont = new Font("Monospaced", Font.BOLD, 14);
		Font smallBoldFont = new Font("Monospaced", Font.BOLD, 12);
		fromLabel.setFont(bigBoldFont);
		toLabel.setFont(bigBoldFont);
		fileLabel.setFont(bigBoldFont);
		descrLabel.setFont(bigBoldFont);
		actionLabel.setFont(bigBoldFont);
		fromField.setFont(bigBoldFont);
		toField.setFont(bigBoldFont);
		currFileField.setFont(smallBoldFont);
		actionDescrField.setFont(smallBoldFont);
		actionField.setFont(smallBoldFont);
		currFileField.setEnabled(false);
		actionDescrField.setEnabled(false);
		actionField.setEnabled(false);
		actionField.setForeground(Color.blue);
		// Default destination is a "Result" sibling of the source: "/home/u/lib" has parent
		// "/home/u", giving "/home/u/Result".
		String parentDir = new File(fromField.getText()).getParent();
		// The root has no parent, so its "Result" goes in the root itself.
		if(parentDir == null)
			parentDir = fromField.getText();
		// A parent that already ends with the separator, such as "/" for "/lib", gets no second
		// one, giving "/Result".
		if(parentDir.endsWith(File.separator))
			toField.setText(parentDir + "Result");
		else
			toField.setText(parentDir + File.separatorChar + "Result");
		// A single StartListener instance handles every click, so the launcher it stores on Start
		// is still there when Cancel is pressed.
		startButton.addActionListener(new StartListener());
		browseButton.addActionListener(new BrowseListener());
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evtLocal) {
				close();
			}
		});
	
		JPanel fromPanel = new JPanel();
		fromPanel.setLayout(new BoxLayout(fromPanel, BoxLayout.X_AXIS));
		fromPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		fromPanel.add(fromLabel);
		fromPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		fromPanel.add(fromField);
		fromPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		fromPanel.add(browseButton);
		fromPanel.add(Box.createRigidArea(new Dimension(10, 0)));
	
		JPanel recursePanel = new JPanel();
		recursePanel.setLayout(new BoxLayout(recursePanel, BoxLayout.X_AXIS));
		recursePanel.add(Box.createRigidArea(new Dimension(10, 0)));
		recursePanel.add(recurseCheck);
		recursePanel.add(Box.createGlue());
	
		JPanel toPanel = new JPanel();
		toPanel.setLayout(new BoxLayout(toPanel, BoxLayout.X_AXIS));
		toPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		toPanel.add(toLabel);
		toPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		toPanel.add(toField);
		toPanel.add(Box.createRigidArea(new Dimension(10, 0)));
	
		JPanel filePanel = new JPanel();
		filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
		filePanel.add(Box.createRigidArea(new Dimension(10, 0)));
		filePanel.add(fileLabel);
		filePanel.add(Box.createRigidArea(new Dimension(10, 0)));
		filePanel.add(currFileField);
		filePanel.add(Box.createRigidArea(new Dimension(10, 0)));
	
		JPanel descrPanel = new JPanel();
		descrPanel.setLayout(new BoxLayout(descrPanel, BoxLayout.X_AXIS));
		descrPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		descrPanel.add(descrLabel);
		descrPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		descrPanel.add(actionDescrField);
		descrPanel.add(Box.createRigidArea(new Dimension(10, 0)));
	
		JPanel actionPanel = new JPanel();
		actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.X_AXIS));
		actionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		actionPanel.add(actionLabel);
		actionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		actionPanel.add(actionField);
		actionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
	
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		buttonPanel.add(startButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		buttonPanel.add(closeButton);
	
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		centerPanel.add(fromPanel);
		centerPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		centerPanel.add(recursePanel);
		centerPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		centerPanel.add(toPanel);
		centerPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		centerPanel.add(filePanel);
		centerPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		centerPanel.add(descrPanel);
		centerPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		centerPanel.add(actionPanel);
		// The 60-pixel gap pushes the buttons well below the progress rows.
		centerPanel.add(Box.createRigidArea(new Dimension(0, 60)));
		centerPanel.add(buttonPanel);
		centerPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		return centerPanel;
	}
	/* Sets initial file name in source text field.
	 */
	private void setSelectedFile() {
		// fromField always ends up holding a directory, or a name ending in "zip" or "jar". With
		// no chooser selection it uses the parent of the canonical working directory, or that
		// directory itself at the root, and the working directory when it cannot be resolved.
		File initFile = chooser.getSelectedFile();
		if(initFile == null) {
			try {
				// Canonical form of "." resolves the working directory, so its parent is a real
				// directory rather than "..".
				initFile = new File(new File(".").getCanonicalPath());
				if(initFile.getParentFile() != null)
					initFile = initFile.getParentFile();
			} catch(Exception exception) {
				exception.printStackTrace();
				initFile = new File("").getAbsoluteFile();
			}
		} else if(!initFile.exists()) {
			// A chooser selection that no longer exists falls back to its parent, e.g. a missing
			// "/a/b/X.class" becomes "/a/b".
			initFile = new File(new File(initFile.getAbsolutePath()).getParent());
		}
		String text = initFile.toString();
		// A plain file is replaced by its folder, e.g. "/a/b/C.class" gives "/a/b"; the suffix
		// test is case-sensitive and has no dot, so any name ending in "zip" or "jar" is kept.
		if(initFile.isDirectory() || 
			text.endsWith("zip") || text.endsWith("jar"))
			fromField.setText(text);
		else 
			fromField.setText(new File(initFile.getAbsolutePath()).getParent());
	}
	/* Starts the strip task or cancels the running one.
	 */
	class StartListener implements ActionListener {
		/**
		 * Set by Start and cleared by Cancel after stop(), so a second Cancel click finds null and
		 * does nothing.
		 */
		LongOperation launcher;
		public void actionPerformed(ActionEvent evtLocal) {
			if(startButton.getText().equals("Start")) {
				boolean unknownAttributesLocal=unknownAttributesCheck.isSelected();
				boolean sourceLocal =sourceFileCheck.isSelected();
				boolean optionalLocal =optionalMethodInfoCheck.isSelected();
				// At least one option must be chosen; otherwise a warning is shown and nothing is
				// created or locked.
				if(!unknownAttributesLocal && !sourceLocal &&!optionalLocal) {
					JOptionPane.showMessageDialog(desktopPane, 
						"You should select attributes for deleting.", 
						"Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				String fromFileLocal = fromField.getText();
				// The array order is unknown attributes, SourceFile, optional method info,
				// matching the order of the local flags above.
				Task task=new StripTask(toField.getText(), new boolean[]
					{unknownAttributesLocal, sourceLocal, optionalLocal});
				// The group task gets the raw From text and the recurse flag at click time.
				groupTask = new GroupTask(task, fromFileLocal, 
					recurseCheck.isSelected());
				// Per-task notifications drive the Description and Action fields, while group
				// notifications below drive the File field.
				task.addNotificationListener(new NotificationListener() {
					public void notification(NotificationEvent eventLocal) {
						actionDescrField.setText(eventLocal.getDescription());
						actionField.setText(eventLocal.getNotification());
					}
				});
				groupTask.addNotificationListener(new NotificationListener() {
					public void notification(NotificationEvent eventLocal) {
						currFileField.setText(eventLocal.getDescription());
					}
				});
				// Creating the operation starts it at once (its constructor calls startLoading),
				// so the inputs are locked only after launch.
				launcher = new StripLongOperation(StripFrame.this, groupTask);
				setClosable(false);
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				startButton.setText("Cancel");
				browseButton.setEnabled(false);
				closeButton.setEnabled(false);
				recurseCheck.setEnabled(false);
				fromField.setEnabled(false);
				toField.setEnabled(false);
				// Index 1 is the Setup tab, disabled so the options cannot be changed during a
				// run.
				tabbedPane.setEnabledAt(1, false);
			} else if(startButton.getText().equals("Cancel")) {
				if(launcher != null) {
					launcher.stop();
					launcher = null;
				}
			}
			return;
		}
	}
	/**
	 * Class StripLongOperation is class for start file processing
	 */
	static class StripLongOperation extends LongOperation {
		/**
		 * The class is static, so it reaches the frame's controls through this reference rather
		 * than an outer instance.
		 */
		private StripFrame stripFrame;
		private GroupTask groupTask;
		/**
		 * Constructor StripLongOperation initializes attributes 
		 * and begins long operation
		 */
		StripLongOperation(StripFrame stripFrameLocal, GroupTask groupTaskLocal) {
			super(100);
			stripFrame = stripFrameLocal;
			groupTask = groupTaskLocal;
			// Starting from the constructor means that building an instance is what launches the
			// run.
			startLoading();
		}
		/**
		 * Method execute begins operation without progress bar.
		 */
		protected void execute() throws Exception {
			// Any exception thrown here is left to LongOperation.
			groupTask.processing();
		}
		/**
		 * Method stopLoading is called to stop processing abnormally 
		 * or after finishing the main operation.
		 */
		public synchronized void stopLoading() {
			super.stopLoading();
			// Any result type other than 0 or 2 shows no dialog, yet the controls below are still
			// restored.
			int resultType = getResultType();
			/* 0 - succeeded, 2 - failed */
			if(resultType == 0) {
				JOptionPane.showMessageDialog(stripFrame.desktopPane,
					"Strip process was succesfully finished.\n" 
					+ groupTask.getProcessedFiles() + " files processed."
					+ "\n" + groupTask.getReplacements() 
					+ " replacements occured.", "Success",
					JOptionPane.INFORMATION_MESSAGE);	
			} else if(resultType == 2) {
				JOptionPane.showMessageDialog(stripFrame.desktopPane,
					"Error during file processing "+getResultMessage(), 
					"Failure", JOptionPane.ERROR_MESSAGE);
			}
			// Restores every control StartListener disabled and clears the progress fields,
			// whatever the outcome, so Start can be pressed again.
			stripFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			stripFrame.setClosable(true);
			stripFrame.startButton.setText("Start");
			stripFrame.browseButton.setEnabled(true);
			stripFrame.recurseCheck.setEnabled(true);
			stripFrame.fromField.setEnabled(true);
			stripFrame.toField.setEnabled(true);
			stripFrame.tabbedPane.setEnabledAt(1, true);
			stripFrame.closeButton.setEnabled(true);
			stripFrame.currFileField.setText("");
			stripFrame.actionDescrField.setText("");
			stripFrame.actionField.setText("");
		}

	}
	/* Lets the user pick a new source file.
	 */
	class BrowseListener implements ActionListener {
		public void actionPerformed(ActionEvent evtLocal) {
			// With a null parent the dialog is not tied to this frame; a cancelled dialog leaves
			// both fields as they were.
			int answerLocal = chooser.showOpenDialog(null);
			// Only the From field is refreshed; the To field keeps its earlier value.
			if(answerLocal == JFileChooser.APPROVE_OPTION)
				setSelectedFile();
		}
	}
}
