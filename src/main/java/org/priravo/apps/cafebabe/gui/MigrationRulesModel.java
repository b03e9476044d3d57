package org.priravo.apps.cafebabe.gui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the migration rules: each row is an "old:new" package pair in slash form.
 */
public class MigrationRulesModel extends AbstractTableModel {
  static final String [] names = {"Old package", "New package"} ;
  /**
   * The same rules as the Default button of MigrateFrame, so a new table has a first row to select.
   */
  static final String [] defaults = {
          "com/sun/java/swing:javax/swing",
          "com/sun/java/swing/plaf/windows:com/sun/java/swing/plaf/windows",
          "com/sun/java/swing/plaf/motif:com/sun/java/swing/plaf/motif",
          "com/sun/java/swing/plaf/mac:com/sun/java/swing/plaf/mac",
          "com/sun/java/accessibility:javax/accessibility",
          "com/sun/java/accessibility/util:com/sun/java/accessibility/util"} ;
  /**
   * Per instance: MigrateFrame and MigrateOptionsDialog each keep their own rules.
   */
  final Vector data = new Vector() ;

   public MigrationRulesModel() {
          // Each new model starts with the same default rules in its own vector.
          for (int i = 0; i < defaults.length; i++) {
                 data.addElement(defaults[i]);
          }
   }

   public int getColumnCount() {
          return names.length ;
   }

   public String getColumnName(int column) {
          return names[column] ;
   }
   /**
    * Returns the live rules, not a copy.
    */
   public Vector getData() { return data ;}

   public int getRowCount() {
          return data.size();
   }

   /**
    * Column 0 is the part before the colon, column 1 the part after it.
    */
   public Object getValueAt(int _row, int column) {
          String rule = (String) data.elementAt(_row);
          int colon = rule.indexOf(':');
          // The rule must hold a colon, or substring(0, -1) throws. The first colon splits it, so
          // "com/sun/java/swing:javax/swing" gives "com/sun/java/swing" and "javax/swing".
          return column == 0 ? rule.substring(0, colon) : rule.substring(colon + 1);
   }

   public boolean isCellEditable(int row, int column) {
          return true ;
   }

   public void setValueAt(Object value, int row, int column) {
           // Dots become slashes: "javax.swing" is stored as "javax/swing".
           String pack = ((String) value).replace('.', '/') ;
           // The other column is read back first, so editing one side keeps the other. An old
           // package must contain no colon, because the next read splits at the first one.
           data.setElementAt(column == 0 ? pack + ":" + getValueAt(row, 1)
                                         : getValueAt(row, 0) + ":" + pack, row);
   }
 }
