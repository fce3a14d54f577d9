/*
 * Keeps the latest interstitial for the caller to fetch after the load callback and to free with
 * destroy.
 */
package com.example.gemdungeon.gromore.insert

import android.app.Activity
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback

/**
 * Each loadAdWithCallback call requests a new interstitial that reports to [loadCallback]; the show listener is set by
 * the caller before showing.
 */
class AdInterstitialFullManager(
    private val activity: Activity,
    private val loadCallback: GMInterstitialFullAdLoadCallback
) {

    private var mGMInterstitialFullAd: GMInterstitialFullAd? = null

    fun getGMInterstitialFullAd(): GMInterstitialFullAd? = mGMInterstitialFullAd

    fun loadAdWithCallback(adUnitId: String?) {
        // Stored before the load finishes; a new call replaces the reference.
        mGMInterstitialFullAd = GMInterstitialFullAd(activity, adUnitId).apply { loadAd(loadCallback) }
    }

    /**
     * Does nothing if no load has been made.
     */
    fun destroy() {
        mGMInterstitialFullAd?.destroy()
    }
}
