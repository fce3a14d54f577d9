/*
 * Holds one constant field, _all, fixed at zero.
 */
package com.welsalix.fly;

public class BR {
    public static final int _all = 0;
}
