// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import java.util.UUID;
import java.util.function.Consumer;

/** Shared part of the ad objects: one ad unit, loaded locally; every answer comes on the main looper. */
public abstract class GMBaseAd {
    public static final String PLATFORM = "standin";
    public static final String PRE_ECPM = "100.00";
    public static final int REQ_BIDDING_TYPE = 1;
    public static final int ERROR_NO_AD = 20005;

    protected final Context context;
    protected final String adUnitId;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean ready;
    private GMAdEcpmInfo showEcpm;

    protected GMBaseAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /** A non-empty ad unit id loads, an empty one fails with ERROR_NO_AD. */
    protected void load(Runnable onLoaded, Consumer<AdError> onFail) {
        handler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFail.accept(new AdError(ERROR_NO_AD, "no ad for an empty ad unit id"));
                return;
            }
            loaded();
            onLoaded.run();
        });
    }

    protected void loaded() {
        ready = true;
        showEcpm = new GMAdEcpmInfo(PLATFORM, adUnitId, UUID.randomUUID().toString(), PRE_ECPM, REQ_BIDDING_TYPE);
    }

    /** A plain view standing for the ad's creative; tapping it is the ad click. */
    protected View plainAdView(Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("AD " + adUnitId);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    public boolean isReady() { return ready; }

    /** Source and price of the loaded ad (null before a load succeeded). */
    public GMAdEcpmInfo getShowEcpm() { return showEcpm; }

    public void destroy() {
        ready = false;
        handler.removeCallbacksAndMessages(null);
    }
}
