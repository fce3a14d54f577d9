// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

/** SDK entry. There is no remote mediation config to fetch, so init only logs the app's ids and loads never wait for it. */
public class GMMediationAdSdk {
    public static void initialize(Context context, String appId, String appName) {
        Log.i("GMMediationAdSdk", "init app " + appId + " (" + appName + ") for " + context.getPackageName());
    }
}
