// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;

/**
 * One loaded native ad. render() builds a plain express view and reports onRenderSuccess(WIDTH, HEIGHT); onAdShow comes
 * when that view is attached to a window, onAdClick on a tap; dislike() reports a chosen dislike reason.
 */
public class GMNativeAd extends GMBaseAd {
    public static final float WIDTH = 600, HEIGHT = 300;
    private final boolean expressAd;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    GMNativeAd(Context context, String adUnitId, boolean expressAd) {
        super(context, adUnitId);
        this.expressAd = expressAd;
        loaded();
    }

    public boolean isExpressAd() { return expressAd; }

    /** Whether loaded ads offer a dislike choice (some networks' ads do not); a test may switch it off. */
    public static boolean dislikeSupported = true;

    public boolean hasDislike() { return dislikeSupported; }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) { dislikeCallback = callback; }

    public void setNativeAdListener(GMNativeExpressAdListener listener) { this.listener = listener; }

    public void render() {
        if (listener == null) return;
        if (!ready) {
            handler.post(() -> listener.onRenderFail(new View(context), "native ad destroyed", ERROR_NO_AD));
            return;
        }
        expressView = plainAdView(() -> listener.onAdClick());
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) { listener.onAdShow(); }
            @Override public void onViewDetachedFromWindow(View v) { }
        });
        handler.post(() -> listener.onRenderSuccess(WIDTH, HEIGHT));
    }

    /** The rendered view (null before render()). */
    public View getExpressView() { return expressView; }

    /** The user picks a dislike reason. */
    public void dislike(int position, String value) {
        if (dislikeCallback != null) dislikeCallback.onSelected(position, value);
    }

    /** A plain view has nothing to pause or resume. */
    public void onPause() { }

    public void resume() { }
}
