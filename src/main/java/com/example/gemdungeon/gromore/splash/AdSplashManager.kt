/*
 * Keeps the latest splash ad in splashAd, readable outside but set only by loadSplashAd, and frees
 * it with destroy.
 */
package com.example.gemdungeon.gromore.splash

import android.app.Activity
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback

/**
 * Each loadSplashAd call requests a new splash ad that reports to [loadCallback] and [listener].
 * [forceLoadBottom] asks for the fallback source only; the SDK in use has a single source, so it is not passed on.
 */
class AdSplashManager(
    private val activity: Activity,
    forceLoadBottom: Boolean,
    private val loadCallback: GMSplashAdLoadCallback,
    private val listener: GMSplashAdListener?
) {

    var splashAd: GMSplashAd? = null
        private set

    fun loadSplashAd(adUnitId: String?) {
        // The listener is attached before loading starts; a repeat call replaces splashAd, so
        // destroy reaches only the newest ad.
        splashAd = GMSplashAd(activity, adUnitId).apply {
            setAdSplashListener(listener)
            loadAd(loadCallback)
        }
    }

    fun destroy() {
        splashAd?.destroy()
    }
}
