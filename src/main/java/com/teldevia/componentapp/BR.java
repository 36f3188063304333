package com.teldevia.componentapp;

/**
 * Binding resource ids. Id 0, _all, stands for every bindable property.
 */
public class BR {
  public static final int _all = 0;
}
