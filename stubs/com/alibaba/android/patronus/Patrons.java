/*
 * Stand-in for Patrons (com.alibaba.android.patronus), a native Android heap tuner that no registry serves
 * and that cannot load on a JVM: init does nothing and reports 0 (success).
 */
package com.alibaba.android.patronus;

import android.content.Context;

public class Patrons {
    public static class PatronsConfig {
    }

    public static int init(Context context, PatronsConfig config) {
        return 0;
    }
}
