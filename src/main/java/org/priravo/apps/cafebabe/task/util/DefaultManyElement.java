package org.priravo.apps.cafebabe.task.util;

/**
 * A default realisation of {@link org.priravo.apps.cafebabe.task.util.ManyElement ManyElement} holding a single value.
 */
public class DefaultManyElement implements ManyElement {

  private Object value;

  public DefaultManyElement (Object value) {
	     this.value = value;
  }

  public Object getValue() {
	     return value;
  }

  public String toString() {
	     // A null value prints as "null" instead of throwing.
	     return String.valueOf(value);
  }
}
