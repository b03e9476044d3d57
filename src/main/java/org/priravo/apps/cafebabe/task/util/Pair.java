/*
 * Holds two objects exactly as given; the one-argument constructor sets the second to null, and
 * toString shows both, e.g. "(a, null)".
 */
package org.priravo.apps.cafebabe.task.util;

/**
 * Two values kept together by PairsTable; the second may be absent.
 */
public class Pair
{
  private java.lang.Object first;
  private java.lang.Object second;

  public Pair(java.lang.Object first)
  {
    this(first, null);
  }

  public Pair(java.lang.Object first, java.lang.Object second)
  {
    this.first = first;
    this.second = second;
  }

  public java.lang.Object getFirst()
  {
    return first;
  }

  public java.lang.Object getSecond()
  {
    return second;
  }

  public java.lang.String toString()
  {
    return "(" + first + ", " + second + ")";
  }
}
