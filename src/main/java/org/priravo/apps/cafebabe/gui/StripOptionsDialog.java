/*
 * Shows a modal dialog with three strip options and Ok and Cancel buttons. The check boxes are
 * static, so their state persists across dialog instances and is read through static getters
 * without an instance, while getAnswer reports which button closed this instance.
 */
package org.priravo.apps.cafebabe.gui;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * <u><b>Class StripOptionsDialog</b></u>
 * This class is a small dialog for selecting blocks that should be deleted.
 */
public class StripOptionsDialog extends JDialog {
	/**
	 * Starts true, so closing the window without pressing either button counts as Ok.
	 */
	private boolean isOk = true;
	/**
	 * Static, so every dialog shows the same check boxes and a choice made in one is still set in
	 * the next.
	 */
	private static JCheckBox unknownAttributesCheck 
		= new JCheckBox("Unknown class attributes", true);
	private static JCheckBox sourceFileCheck 
		= new JCheckBox("SourceFile attribute", true);
	private static JCheckBox optionalMethodInfoCheck 
		= new JCheckBox("Optional info inside method body", true);
	/**
	 * Constructor StripOptionsDialog initializes components
	 * @param parentLocal parent frame of this dialog
	 */
	public StripOptionsDialog(JFrame parentLocal) {
		// Modal, so the caller's show blocks until Ok, Cancel or the window's close disposes the
		// dialog.
		super(parentLocal, true);
		enableEvents(AWTEvent.FOCUS_EVENT_MASK);
		setTitle("Select blocks to remove");
		setResizable(false);
		Rectangle parentRect = parentLocal.getBounds();
		// Centers a 300x200 box on the parent, e.g. parent bounds (0,0,800,600) give (250,200);
		// pack() later sets the size to the preferred one and keeps this location.
		setBounds(parentRect.x + parentRect.width/2 - 150, 
			parentRect.y + parentRect.height/2 - 100, 300, 200);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.add(optionalMethodInfoCheck);
		centerPanel.add(sourceFileCheck);
		centerPanel.add(unknownAttributesCheck);
		JPanel parentPanel = new JPanel();
		parentPanel.setLayout(new BoxLayout(parentPanel, BoxLayout.X_AXIS));
		parentPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		parentPanel.add(centerPanel);
		parentPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		JButton okButton = new JButton("Ok");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evtLocal) {
				// The answer is stored before dispose(), so getAnswer is correct once a modal show
				// returns.
				isOk = true;
				dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evtLocal) {
				isOk = false;
				dispose();
			}
		});
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
		Container contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(Box.createRigidArea(new Dimension(0, 10)));
		contentPane.add(parentPanel);
		contentPane.add(Box.createRigidArea(new Dimension(0, 20)));
		contentPane.add(buttonPanel);
		contentPane.add(Box.createRigidArea(new Dimension(0, 10)));
		pack();
		okButton.requestFocus();
	}
	/**
	 * Method getAnswer returns answer
	 * (it is a button selected by user, ok button by default).
	 */
	public boolean getAnswer() {
		return isOk;
	}
	/**
	 * Method optionalMethodInfo returns selection of the check box
	 */
	public static boolean optionalMethodInfo() {
		return optionalMethodInfoCheck.isSelected();
	}
	/**
	 * Method sourceFile returns selection of the check box
	 */
	public static boolean sourceFile() {
		return sourceFileCheck.isSelected();
	}
	/**
	 * Method unknownAttributes returns selection of the check box
	 */
	public static boolean unknownAttributes() {
		return unknownAttributesCheck.isSelected();
	}
}
