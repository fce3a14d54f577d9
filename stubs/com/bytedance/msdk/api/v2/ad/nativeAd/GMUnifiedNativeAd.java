// Stand-in for the GroMore ad SDK (com.bytedance.msdk), which no registry serves: plain local ads, no network, nothing paid.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import java.util.ArrayList;
import java.util.List;

/** Loader of native (feed) ads: one request gives adCount ads of one ad unit. */
public class GMUnifiedNativeAd extends GMBaseAd {
    /** adStyleType of template (express) ads, which the SDK renders itself. */
    public static final int TYPE_EXPRESS_AD = 1;

    public GMUnifiedNativeAd(Context context, String adUnitId) { super(context, adUnitId); }

    public void loadAd(int adCount, int adStyleType, GMNativeAdLoadCallback callback) {
        load(() -> {
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < adCount; i++) ads.add(new GMNativeAd(context, adUnitId, adStyleType == TYPE_EXPRESS_AD));
            callback.onAdLoaded(ads);
        }, callback::onAdLoadedFail);
    }
}
