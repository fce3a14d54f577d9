/* Stand-in for UMeng's ContextUtil (com.umeng.socialize.utils), which no registry serves: the app's package name. */
package com.umeng.socialize.utils;

import com.blankj.utilcode.util.Utils;

public class ContextUtil {
    public static String getPackageName() {
        return Utils.getApp().getPackageName();
    }
}
