/*
 * Holds a single int constant, _all, set to zero.
 */
package com.welsalix.navigation.databinding;

public class BR {
  public static final int _all = 0;
}
