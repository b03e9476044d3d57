/*
 * Single-column, editable table of class names backed by one static Vector. Every model instance
 * therefore shows and edits the same rows, and getData returns that Vector itself.
 */
package org.priravo.apps.cafebabe.gui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DeniedListModel extends AbstractTableModel {
  static final String [] names = {"Class name"} ;
  static final Vector data = new Vector() ;

   /**
    * Reads row 0, so at least one row must exist before the column class is requested.
    */
   public Class getColumnClass(int _column) {
          return getValueAt(0, _column).getClass() ;
   }

   public int getColumnCount() {
          return names.length ;
   }

   public String getColumnName(int column) {
          return names[column] ;
   }
   public Vector getData() { return data ;}

   public int getRowCount() {
          return data.size();
   }
   public Object getValueAt(int _row, int column) {
          return data.elementAt(_row);
   }

   public boolean isCellEditable(int row, int column) {
          return true ;
   }

   public void setValueAt(Object value, int row, int column) {
           // Edits are stored with dots turned into slashes: "java.lang.String" is kept as
           // "java/lang/String". The column index is ignored.
           String classPath = ((String) value).replace('.', '/') ;
           data.setElementAt(classPath, row);

   }
 }
