/*
 * Declares class BR, whose only member is a public integer constant _all set to zero.
 */
package com.belbetro.jdoss;

public class BR {
  public static final int _all = 0;
}
