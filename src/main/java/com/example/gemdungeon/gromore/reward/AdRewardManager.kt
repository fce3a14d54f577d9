/*
 * Keeps the latest reward ad for the caller to fetch with getGMRewardAd and release with destroy.
 */
package com.example.gemdungeon.gromore.reward

import android.app.Activity
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback

/**
 * Each loadAdWithCallback call requests a new reward ad that reports to [loadCallback]; the show listener is set by the
 * caller before showing.
 */
class AdRewardManager(private val activity: Activity, private val loadCallback: GMRewardedAdLoadCallback) {

    private var mGMRewardAd: GMRewardAd? = null

    fun getGMRewardAd(): GMRewardAd? = mGMRewardAd

    /**
     * orientation goes straight to the SDK's loadAd; the ad is stored before loading ends,
     * replacing any earlier one.
     */
    fun loadAdWithCallback(adUnitId: String?, orientation: Int) {
        mGMRewardAd = GMRewardAd(activity, adUnitId).apply { loadAd(orientation, loadCallback) }
    }

    fun destroy() {
        mGMRewardAd?.destroy()
    }
}
