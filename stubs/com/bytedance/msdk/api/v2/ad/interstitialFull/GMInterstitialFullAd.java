// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;

/**
 * Full-screen interstitial. A load reports onInterstitialFullAdLoad then onInterstitialFullCached. showAd plays no video:
 * it reports show at once and, VIDEO_MS later, video complete and close, on the main looper. An ad shows once.
 */
public class GMInterstitialFullAd extends GMBaseAd {
    public static final long VIDEO_MS = 1000;
    private GMInterstitialFullAdListener listener;
    private boolean showing;

    public GMInterstitialFullAd(Activity activity, String adUnitId) { super(activity, adUnitId); }

    public GMInterstitialFullAdListener getAdInterstitialFullListener() { return listener; }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) { this.listener = listener; }

    public void loadAd(GMInterstitialFullAdLoadCallback callback) {
        load(() -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        }, callback::onInterstitialFullLoadFail);
    }

    public void showAd(Activity activity) {
        if (listener == null) return;
        if (!ready) {
            listener.onInterstitialFullShowFail(new AdError(ERROR_NO_AD, "interstitial ad not ready"));
            return;
        }
        ready = false;
        showing = true;
        handler.post(() -> listener.onInterstitialFullShow());
        handler.postDelayed(() -> {
            listener.onVideoComplete();
            close();
        }, VIDEO_MS);
    }

    /** The user taps the playing ad. */
    public void click() {
        if (showing) listener.onInterstitialFullClick();
    }

    /** The user skips the playing video: the ad closes. */
    public void skip() {
        if (!showing) return;
        handler.removeCallbacksAndMessages(null);
        listener.onSkippedVideo();
        close();
    }

    private void close() {
        showing = false;
        listener.onInterstitialFullClosed();
    }
}
