/*
 * Stand-in for the Aliyun device-risk SDK (net.security.device.api), which ships only as a local AAR.
 * No network call: init generates a random device token; getDeviceToken() answers code 10000 (success)
 * with it after init, and code -1 with no token before.
 */
package net.security.device.api;

import android.content.Context;

import java.util.UUID;

public class SecurityDevice {
    public static final int CODE_SUCCESS = 10000;
    private static final SecurityDevice INSTANCE = new SecurityDevice();

    private volatile String token;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        if (listener != null) {
            listener.onInitFinish(CODE_SUCCESS);
        }
    }

    public SecurityToken getDeviceToken() {
        String t = token;
        return t == null ? new SecurityToken(-1, null) : new SecurityToken(CODE_SUCCESS, t);
    }
}
