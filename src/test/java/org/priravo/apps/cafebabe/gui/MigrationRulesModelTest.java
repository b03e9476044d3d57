/*
 * Columns 0 and 1 of a row edit the two halves of a colon-joined rule, and each half is stored
 * with dots turned into slashes.
 */
package org.priravo.apps.cafebabe.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Tests the rules table model.
 */
public class MigrationRulesModelTest {

    @Test
    public void editsStoreSlashFormInTheirHalfOfTheRule() {
        MigrationRulesModel model = new MigrationRulesModel();
        model.setValueAt("org.old", 0, 0);
        model.setValueAt("org.new.pkg", 0, 1);
        assertEquals("org/old:org/new/pkg", model.getData().elementAt(0));
    }

    @Test
    public void firstRuleCanBeSelected() {
        JTable table = new JTable(new MigrationRulesModel());
        table.setRowSelectionInterval(0, 0);
        // A fresh model already has a first rule, and the table reads its left half back in slash
        // form.
        assertEquals("com/sun/java/swing", table.getValueAt(0, 0));
    }
}
