/*
 * Holds one object as given; toString wraps it in parentheses, e.g. "(x)", or "(null)" for null.
 */
package org.priravo.apps.cafebabe.task.util;

/**
 * One value kept by SinglesTable.
 */
public class Single
{
  private java.lang.Object value;

  public Single(java.lang.Object value)
  {
    this.value = value;
  }

  public java.lang.Object getValue()
  {
    return value;
  }

  public java.lang.String toString()
  {
    return "(" + value + ")";
  }
}
