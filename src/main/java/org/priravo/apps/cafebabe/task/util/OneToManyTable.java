/*
 * Maps each key to a container of elements so one key can hold many values, using a Hashtable from
 * key to ManyContainer. put wraps values with createManyElement and creates a key's container
 * lazily with createManyContainer, so subclasses can change both types by overriding those
 * factories. Lookups by value scan a key's container linearly with equals, and reverse maps each
 * value back to the keys holding it.
 */
package org.priravo.apps.cafebabe.task.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class OneToManyTable
{
  protected Hashtable table = new Hashtable();

  /**
   * Hashtable.clone copies only the mapping, so both tables share the same containers: removing a
   * key from the copy spares the original, as main shows, but adding under an existing key changes
   * both.
   */
  public java.lang.Object clone()
  {
    OneToManyTable t = new OneToManyTable();
    t.table = (Hashtable)table.clone();
    return t;
  }

  public boolean contains(java.lang.Object one)
  {
    return table.containsKey(one);
  }

  public boolean contains(java.lang.Object one, java.lang.Object many)
  {
    ManyElement me = get(one, many);
    if (me == null) {
      return false;
    }
    return true;
  }

  public ManyContainer createManyContainer()
  {
    return new DefaultManyContainer();
  }

  public ManyElement createManyElement(java.lang.Object value)
  {
    return new DefaultManyElement(value);
  }

  public ManyContainer get(java.lang.Object one)
  {
    return (ManyContainer)table.get(one);
  }

  /**
   * Returns the first element under the key whose value equals manyValue, or null when the key is
   * absent or nothing matches.
   */
  public ManyElement get(java.lang.Object one, java.lang.Object manyValue)
  {
    if (table.containsKey(one)) {
      for (Enumeration en = ((ManyContainer)table.get(one)).elements();
           en.hasMoreElements();)
      {
        ManyElement me = (ManyElement)en.nextElement();
        if (me.getValue().equals(manyValue)) {
          return me;
        }
      }
    }
    return null;
  }

  public static void main(String args[])
  {
    OneToManyTable t = new OneToManyTable();
    t.put("a1", "b1");
    t.put("a1", "b2");
    t.put("a1", "b2");
    t.put("a2", "c1");
    t.put("a2", "b1");
    t.print();

    OneToManyTable t1 = (OneToManyTable)t.clone();
    t1.remove("a2");

    System.out.println("Table1:");
    t.print();
    System.out.println("Table2:");
    t1.print();

    System.out.println("Reversed table:");
    t.reverse().print();

    if (t.contains("a1", "b1")) {
      System.out.println("table1 contains a1-b1");
    } else {
      System.out.println("table1 doesn't contain a1-b1");
    }

    if (t.contains("a1", "b5")) {
      System.out.println("table1 contains a1-b5");
    } else {
      System.out.println("table1 doesn't contain a1-b5");
    }
  }

  /**
   * An absent key yields the elements of a newly made container rather than null, so print and
   * reverse can loop without a check.
   */
  public Enumeration many(java.lang.Object one)
  {
    ManyContainer mc = (ManyContainer)table.get(one);
    if (mc != null) {
      return mc.elements();
    }
    else {
      return createManyContainer().elements();
    }
  }

  public Enumeration ones()
  {
    return table.keys();
  }

  /**
   * Assumes every key is a String, since each one is cast before printing.
   */
  public void print()
  {
    for (Enumeration en = ones(); en.hasMoreElements();) {
      java.lang.String value = (java.lang.String)en.nextElement();
      System.out.println(value + ":");
      for (Enumeration en1 = many(value); en1.hasMoreElements();) {
        ManyElement me = (ManyElement)en1.nextElement();
        System.out.println("   " + me);
      }
      System.out.println();
    }
  }

  public ManyElement put(java.lang.Object one, java.lang.Object manyValue)
  {
    return put(one, createManyElement(manyValue));
  }

  public void put(java.lang.Object one, ManyContainer manyContainer)
  {
    table.put(one, manyContainer);
  }

  /**
   * The first put for a key registers a new container in the table before adding to it.
   */
  public ManyElement put(java.lang.Object one, ManyElement manyElement)
  {
    if (table.containsKey(one)) {
      return ((ManyContainer)table.get(one)).put(manyElement);
    }
    else {
      ManyContainer mc = createManyContainer();
      table.put(one, mc);
      return mc.put(manyElement);
    }
  }

  public void remove(java.lang.Object one)
  {
    table.remove(one);
  }

  /**
   * Flips each key-value pair, so a1 holding b1, b2 and a2 holding c1, b1 give b1 holding a1 and
   * a2, b2 holding a1, and c1 holding a2.
   */
  public OneToManyTable reverse()
  {
    OneToManyTable rt = new OneToManyTable();
    java.lang.Object one, many;
    ManyElement me;

    for (Enumeration en1 = ones(); en1.hasMoreElements();) {
      one = en1.nextElement();
      for (Enumeration en2 = many(one); en2.hasMoreElements();) {
        me = (ManyElement)en2.nextElement();
        many = me.getValue();
        rt.put(many, createManyElement(one));
      }
    }

    return rt;
  }
}
