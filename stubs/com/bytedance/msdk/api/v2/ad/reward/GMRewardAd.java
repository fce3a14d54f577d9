// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import java.util.Collections;

/**
 * Rewarded video. A load reports onRewardVideoAdLoad then onRewardVideoCached. showRewardAd plays no video: it reports
 * show at once and, VIDEO_MS later, video complete, reward verify and close, on the main looper. An ad shows once.
 */
public class GMRewardAd extends GMBaseAd {
    public static final long VIDEO_MS = 1000;
    private GMRewardedAdListener listener;
    private boolean showing;

    public GMRewardAd(Activity activity, String adUnitId) { super(activity, adUnitId); }

    public void setRewardAdListener(GMRewardedAdListener listener) { this.listener = listener; }

    /** orientation: the video's orientation; a stand-in without video ignores it. */
    public void loadAd(int orientation, GMRewardedAdLoadCallback callback) {
        load(() -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        }, callback::onRewardVideoLoadFail);
    }

    public void showRewardAd(Activity activity) {
        if (listener == null) return;
        if (!ready) {
            listener.onRewardedAdShowFail(new AdError(ERROR_NO_AD, "reward ad not ready"));
            return;
        }
        ready = false;
        showing = true;
        handler.post(() -> listener.onRewardedAdShow());
        handler.postDelayed(() -> {
            listener.onVideoComplete();
            RewardItem item = Collections::emptyMap;
            listener.onRewardVerify(item);
            close();
        }, VIDEO_MS);
    }

    /** The user taps the playing ad. */
    public void click() {
        if (showing) listener.onRewardClick();
    }

    /** The user skips the playing video: no reward, the ad closes. */
    public void skip() {
        if (!showing) return;
        handler.removeCallbacksAndMessages(null);
        listener.onSkippedVideo();
        close();
    }

    private void close() {
        showing = false;
        listener.onRewardedAdClosed();
    }
}
