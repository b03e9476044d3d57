/*
 * Modal dialog for editing "old:new" migration rules, with Add, Remove, Default, Ok and Cancel
 * buttons. The model, table and rule Vector are static, so every instance shows and edits one
 * list, and getRules can read it without an instance. Ok and Cancel record the answer and dispose
 * the dialog; getAnswer then reports which button was pressed.
 */
package org.priravo.apps.cafebabe.gui;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class MigrateOptionsDialog extends JDialog
{
    /**
     * Starts as true, so a dialog closed by the window's own close control also reports true.
     */
    private boolean isOk = true;

    /**
     * Shared by all instances, so edits made in one dialog are still there the next time one
     * opens.
     */
    private final static MigrationRulesModel rulesModel = new MigrationRulesModel();
    private final static JTable rulesTable = new JTable(rulesModel);
    private final static Vector data = rulesModel.getData();

    public MigrateOptionsDialog(JFrame parent)
    {
        super(parent, true);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);

        setTitle("Select rules for migration process");
        setResizable(false);

        Rectangle dtRect = parent.getBounds();
        // The dialog is 600 by 200 and centred on the parent. A parent at 0,0 sized 1000 by 600
        // puts it at 200,200.
        setBounds(dtRect.x + dtRect.width/2 - 300, dtRect.y + dtRect.height/2 - 100,600,200);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JButton addButton = new JButton("Add");
        JButton removeButton = new JButton("Remove");
        JButton defaultButton = new JButton("Default");
        JButton okButton = new JButton("Ok");
        JButton cancelButton = new JButton("Cancel");

        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Appends an empty rule, a lone colon, and selects the new last row.
                data.addElement(":");
                rulesModel.fireTableDataChanged();
                int lastRow = rulesTable.getRowCount()-1;
                rulesTable.setRowSelectionInterval(lastRow, lastRow);
            }
        });
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Nothing happens without a selection; otherwise the selected rule is removed and
                // the later rows move up.
                int selectedRow = rulesTable.getSelectedRow();
                if (selectedRow < 0) {
                    return;
                }
                data.removeElementAt(selectedRow);
                rulesModel.fireTableDataChanged();
            }
        });
        defaultButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Replaces every rule with the same six defaults the migration frame offers,
                // discarding edits.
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
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                isOk = true;
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Cancel leaves the rule edits in place; only the answer becomes false.
                isOk = false;
                dispose();
            }
        });
        // The first rule is selected when the shared rules model holds one. JTable rejects an
        // out-of-range selection index, as row zero of an emptied model.
        if (rulesTable.getRowCount() > 0) {
            rulesTable.setRowSelectionInterval(0,0);
        }

        JPanel rulesRow = new JPanel();
        rulesRow.setLayout(new BoxLayout(rulesRow, BoxLayout.X_AXIS));
        rulesRow.add(Box.createRigidArea(new Dimension(10, 0)));
        rulesRow.add(new JScrollPane(rulesTable));
        rulesRow.add(Box.createRigidArea(new Dimension(10, 0)));

        JPanel buttonRow = new JPanel();
        buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));
        buttonRow.add(addButton);
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));
        buttonRow.add(removeButton);
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));
        buttonRow.add(defaultButton);
        buttonRow.add(Box.createRigidArea(new Dimension(30, 0)));
        buttonRow.add(okButton);
        buttonRow.add(Box.createRigidArea(new Dimension(20, 0)));
        buttonRow.add(cancelButton);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        setContentPane(mainPanel);
        mainPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        mainPanel.add(rulesRow);
        mainPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        mainPanel.add(buttonRow);
        mainPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        okButton.requestFocus();
    }

    public boolean getAnswer()
    {
        return isOk;
    }

    /**
     * Returns the static rule Vector that the dialog's buttons edit.
     */
    public static Vector getRules()
    {
        return data;
    }
}
