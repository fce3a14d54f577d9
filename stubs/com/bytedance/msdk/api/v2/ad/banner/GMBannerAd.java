// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;

/** Banner: a loaded ad has a plain view; onAdShow comes when it is attached to a window, onAdClicked on a tap. */
public class GMBannerAd extends GMBaseAd {
    private GMBannerAdListener listener;
    private View view;

    public GMBannerAd(Activity activity, String adUnitId) { super(activity, adUnitId); }

    public void setAdBannerListener(GMBannerAdListener listener) { this.listener = listener; }

    public void loadAd(GMBannerAdLoadCallback callback) {
        load(() -> {
            view = plainAdView(() -> { if (listener != null) listener.onAdClicked(); });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) { if (listener != null) listener.onAdShow(); }
                @Override public void onViewDetachedFromWindow(View v) { }
            });
            callback.onAdLoaded();
        }, callback::onAdFailedToLoad);
    }

    /** The loaded banner's view (null before a load succeeded). */
    public View getBannerView() { return view; }

    /** The user closes the banner. */
    public void close() {
        if (listener != null) listener.onAdClosed();
    }

    @Override
    public void destroy() {
        super.destroy();
        UIUtils.removeFromParent(view);
        view = null;
        listener = null;
    }
}
