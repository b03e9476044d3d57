package org.priravo.apps.cafebabe.gui;
// PLACEHOLDER: to be replaced
public class MigrationRulesModel extends javax.swing.table.AbstractTableModel {
    java.util.Vector data = new java.util.Vector();
    { data.addElement("a:b"); }
    public java.util.Vector getData() { return data; }
    public int getRowCount() { return data.size(); }
    public int getColumnCount() { return 2; }
    public Object getValueAt(int r, int c) { return data.elementAt(r); }
}
