// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;

/** Splash: showAd puts a plain view into the container, reports show, and dismisses itself after DURATION_MS. */
public class GMSplashAd extends GMBaseAd {
    public static final long DURATION_MS = 5000;
    private GMSplashAdListener listener;
    private View view;

    public GMSplashAd(Activity activity, String adUnitId) { super(activity, adUnitId); }

    public void setAdSplashListener(GMSplashAdListener listener) { this.listener = listener; }

    public void loadAd(GMSplashAdLoadCallback callback) {
        load(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void showAd(ViewGroup container) {
        if (!ready) {
            if (listener != null) listener.onAdShowFail(new AdError(ERROR_NO_AD, "splash ad not ready"));
            return;
        }
        ready = false;
        view = plainAdView(() -> { if (listener != null) listener.onAdClicked(); });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> { if (listener != null) listener.onAdShow(); });
        handler.postDelayed(this::dismiss, DURATION_MS);
    }

    /** The user skips: the view goes and onAdSkip is reported. */
    public void skip() {
        if (end() && listener != null) listener.onAdSkip();
    }

    /** The splash time is over: the view goes and onAdDismiss is reported. */
    public void dismiss() {
        if (end() && listener != null) listener.onAdDismiss();
    }

    private boolean end() {
        if (view == null) return false;
        handler.removeCallbacksAndMessages(null);
        UIUtils.removeFromParent(view);
        view = null;
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        UIUtils.removeFromParent(view);
        view = null;
        listener = null;
    }
}
