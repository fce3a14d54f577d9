/*
 * Creating the object is the request, as loading starts in the constructor and there is no
 * separate load call; gmNativeAd stays null until a successful load.
 */
package com.example.gemdungeon.gromore.feed

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd

/**
 * Requests [adCount] native ads of [adStyleType] as soon as it is created and keeps the first one in [gmNativeAd]
 * before passing the result on to [callback].
 */
class PreLoadFeedManager(
    activity: Activity,
    adUnitId: String?,
    adCount: Int,
    adStyleType: Int,
    private val callback: GMNativeAdLoadCallback
) {

    var gmNativeAd: GMNativeAd? = null
        private set

    init {
        GMUnifiedNativeAd(activity, adUnitId).loadAd(adCount, adStyleType, object : GMNativeAdLoadCallback {
            override fun onAdLoaded(ads: MutableList<GMNativeAd>) {
                // Stored before forwarding so the callback can already read gmNativeAd; an empty
                // list leaves it null.
                gmNativeAd = ads.firstOrNull()
                callback.onAdLoaded(ads)
            }

            // The failure is only forwarded; gmNativeAd stays null, since each instance loads
            // once.
            override fun onAdLoadedFail(adError: AdError) {
                callback.onAdLoadedFail(adError)
            }
        })
    }
}
