/*
 * Keeps Pair objects in a Vector in insertion order and searches it linearly, either by the pair's
 * first value, which acts as a key, or by both values. Because put(Pair) matches both halves, one
 * key can sit in several pairs, as a1 does in main, while get and exclude act on the first pair
 * with that key. sort orders the list by the string form of each key.
 */
package org.priravo.apps.cafebabe.task.util;

import java.util.Enumeration;
import java.util.Vector;

public class PairsTable
{
  protected Vector list = new Vector();

  public java.lang.Object clone()
  {
    PairsTable t = new PairsTable();
    // Vector.clone copies the list but not the Pair objects, which both tables then share.
    t.list = (Vector)list.clone();
    return t;
  }

  public boolean contains(java.lang.Object key)
  {
    int counter = 0;
    while (counter < list.size()) {
      Pair p = (Pair)list.elementAt(counter);
      if (p.getFirst().equals(key)) {
        return true;
      }
      counter++;
    }
    return false;
  }

  public boolean contains(java.lang.Object key, java.lang.Object value)
  {
    int counter = 0;
    while (counter < list.size()) {
      java.lang.Object k = ((Pair)list.elementAt(counter)).getFirst();
      java.lang.Object v = ((Pair)list.elementAt(counter)).getSecond();
      if (k.equals(key) && v.equals(value)) {
        return true;
      }
      counter++;
    }
    return false;
  }

  public Enumeration elements()
  {
    return list.elements();
  }

  public void exclude(java.lang.Object obj)
  {
    int target = find(obj);
    if (target != -1) {
      list.removeElementAt(target);
    }
  }

  public void exclude(Pair p)
  {
    exclude(p.getFirst());
  }

  public int find(java.lang.Object obj)
  {
    return find(obj, true);
  }

  /**
   * Exact keys match by equals, others by string prefix, so find("a", false) over keys a1, a2
   * returns 0; the lowest matching index wins, else -1.
   */
  public int find(java.lang.Object obj, boolean exact)
  {
    int counter = 0;
    while (counter < list.size()) {
      java.lang.Object first = ((Pair)list.elementAt(counter)).getFirst();
      if (exact) {
        if (first.equals(obj)) {
          return counter;
        }
      }
      else {
        if (first.toString().startsWith(obj.toString())) {
          return counter;
        }
      }
      counter++;
    }
    return -1;
  }

  /**
   * Both halves must be equal for a match, which is why put(Pair) and remove(Pair) treat a1-b1 and
   * a1-b2 as separate entries.
   */
  public int find(Pair p)
  {
    java.lang.Object obj1 = p.getFirst();
    java.lang.Object obj2 = p.getSecond();
    int counter = 0;
    while (counter < list.size()) {
      Pair pair = (Pair)list.elementAt(counter);
      if (pair.getFirst().equals(obj1)) {
        if (pair.getSecond().equals(obj2)) {
          return counter;
        }
      }
      counter++;
    }
    return -1;
  }

  public Pair get(java.lang.Object obj)
  {
    return get(obj, true);
  }

  public Pair get(java.lang.Object obj, boolean exact)
  {
    int target = find(obj, exact);
    if (target != -1) {
      return (Pair)list.elementAt(target);
    }
    return null;
  }

  public static void main(String args[])
  {
    PairsTable t = new PairsTable();

    t.put("a1", "b1");
    t.put("a1", "b2");
    t.put("a2", "c1");

    Pair p = t.get("a2");
    System.out.println("table.get() " + p.getSecond().getClass().getName());

    for (Enumeration en = t.elements(); en.hasMoreElements();) {
      p = (Pair)en.nextElement();
      System.out.println(p);
    }

    t.remove(new Pair("a2", "c1"));
    for (Enumeration en = t.elements(); en.hasMoreElements();) {
      p = (Pair)en.nextElement();
      System.out.println(p);
    }

  }

  /**
   * Unlike put(Pair), this matches by key only and replaces the found entry in place with new
   * Pair(obj), keeping its position.
   */
  public void put(java.lang.Object obj)
  {
    int target = find(obj);
    if (target == -1) {
      list.addElement(new Pair(obj));
    }
    else {
      list.setElementAt(new Pair(obj), target);
    }
  }

  public void put(java.lang.Object obj1, java.lang.Object obj2)
  {
    put(new Pair(obj1, obj2));
  }

  public void put(Pair p)
  {
    int target = find(p);
    if (target == -1) {
      list.addElement(p);
    }
    else {
      list.setElementAt(p, target);
    }
  }

  public void remove(Pair p)
  {
    int target = find(p);
    if (target != -1) {
      list.removeElementAt(target);
    }
  }

  public int size()
  {
    return list.size();
  }

  /**
   * Bubble sort: passes repeat until one makes no swap, and neighbours swap only when strictly out
   * of order, so equal keys keep their relative order. Keys compare as strings, so a10 sorts
   * before a2.
   */
  public void sort()
  {
    int size = list.size();
    boolean flag = true;
    while (flag) {
      flag = false;
      for (int i = 0; i < size - 1; i++) {
        Pair pair1 = (Pair)list.elementAt(i);
        Pair pair2 = (Pair)list.elementAt(i + 1);
        if (pair1.getFirst().toString().compareTo(pair2.getFirst().toString()) > 0) {
          // Removing the later pair and inserting it one index earlier swaps the two neighbours
          // without changing the list size.
          list.removeElementAt(i + 1);
          list.insertElementAt(pair2, i);
          flag = true;
        }
      }
    }
  }
}
