/*
 * Holds values, each wrapped in a Single, in a Vector that keeps insertion order. put replaces an
 * entry with an equal value instead of adding another, so each value appears once when entries
 * come through put, and lookups scan the list linearly. Exact searches use equals, while non-exact
 * ones match by string prefix.
 */
package org.priravo.apps.cafebabe.task.util;

import java.util.Enumeration;
import java.util.Vector;

public class SinglesTable
{
  Vector list = new Vector();

  public java.lang.Object clone()
  {
    SinglesTable t = new SinglesTable();
    // Only the Vector is copied; both tables share the Single objects.
    t.list = (Vector)list.clone();
    return t;
  }

  public boolean contains(java.lang.Object value)
  {
    for (int i = 0; i < list.size(); i++) {
      if (((Single)list.elementAt(i)).getValue().equals(value)) {
        return true;
      }
    }
    return false;
  }

  public Enumeration elements()
  {
    return list.elements();
  }

  /**
   * Removes only the first match, which is enough while put keeps values unique.
   */
  public void exclude(java.lang.Object value)
  {
    int target = find(value);
    if (target != -1) {
      list.removeElementAt(target);
    }
  }

  public void exclude(Single single)
  {
    exclude(single.getValue());
  }

  public int find(java.lang.Object obj)
  {
    return find(obj, true);
  }

  /**
   * Returns the lowest matching index or -1; with a1 and a2 stored, find("a", false) returns 0.
   */
  public int find(java.lang.Object obj, boolean exact)
  {
    for (int i = 0; i < list.size(); i++) {
      java.lang.Object value = ((Single)list.elementAt(i)).getValue();
      if (exact) {
        if (value.equals(obj)) {
          return i;
        }
      }
      else {
        if (value.toString().startsWith(obj.toString())) {
          return i;
        }
      }
    }
    return -1;
  }

  public Single get(java.lang.Object obj)
  {
    return get(obj, true);
  }

  public Single get(java.lang.Object obj, boolean exact)
  {
    int target = find(obj, exact);
    if (target != -1) {
      return (Single)list.elementAt(target);
    }
    else {
      return null;
    }
  }

  public static void main(String args[])
  {
    SinglesTable t = new SinglesTable();

    t.put("a1");
    t.put("a2");
    t.put("c1");
    // This second put of a1 replaces the first entry at its place, so the list does not grow.
    t.put("a1");
    t.put("");
    t.put("a3");

    for (Enumeration en = t.elements(); en.hasMoreElements(); ) {
      System.out.println((Single)en.nextElement());
    }

    System.out.println("size " + t.size());

    if (t.contains("a2")) {
      System.out.println("table contains a2");
    }
    if (!t.contains("a10")) {
      System.out.println("table doesn't contain a10");
    }
    t.exclude("a1");
    if (t.contains("a1")) {
      System.out.println("table contains a1 after excluding");
    }
    else {
      System.out.println("table doesn't contain a1 after excluding");
    }

    for (Enumeration en = t.elements(); en.hasMoreElements(); ) {
      System.out.println((Single)en.nextElement());
    }
    System.out.println("size " + t.size());

  }

  public void put(java.lang.Object obj)
  {
    put(new Single(obj));
  }

  /**
   * The incoming Single takes the index of an existing entry with an equal value; otherwise it is
   * appended to the end.
   */
  public void put(Single single)
  {
    int target = find(single.getValue());
    if (target == -1) {
      list.addElement(single);
    }
    else {
      list.setElementAt(single, target);
    }
  }

  public int size()
  {
    return list.size();
  }
}
