/*
 * Stand-in for UMeng share/sign-in (com.umeng.socialize.UMShareAPI), which no registry serves. No platform
 * app is reachable: nothing is ever authorised, and sign-in requests end in onError (action 0) on the
 * calling thread, as an unavailable sign-in would. The last share config is kept for callers and tests.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public UMShareConfig shareConfig;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Empty in this stub; the real UMShareAPI needs this call to pass a platform's sign-in or
     * share result to its listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA media) {
        return false;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        fail(media, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        fail(media, listener);
    }

    private static void fail(SHARE_MEDIA media, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(media);
            listener.onError(media, 0, new IllegalStateException(media + " sign-in is not available"));
        }
    }
}
