/*
 * Stand-in for UMeng's DeviceConfig (com.umeng.commonsdk.statistics.common), which no registry serves:
 * answers from the device itself (Android ID; the fixed MAC Android reports to apps).
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
