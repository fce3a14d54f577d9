/*
 * Holds at most one banner: the caller loads it, reads it through getBannerAd, and frees it with
 * destroy.
 */
package com.example.gemdungeon.gromore.banner

import android.app.Activity
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.ad.banner.GMNativeToBannerListener

/**
 * Each loadAdWithCallback call requests a new banner that reports to [loadCallback] and [listener].
 * [nativeToBannerListener] would turn native ads into banners; the SDK in use serves banners only, so it is not passed on.
 */
class AdBannerManager(
    private val activity: Activity,
    private val loadCallback: GMBannerAdLoadCallback,
    private val listener: GMBannerAdListener?,
    nativeToBannerListener: GMNativeToBannerListener
) {

    private var mBannerAd: GMBannerAd? = null

    fun getBannerAd(): GMBannerAd? = mBannerAd

    /**
     * The banner is stored at once, so getBannerAd returns it before loading ends; a later call
     * replaces the reference, and destroy then reaches only the newest banner.
     */
    fun loadAdWithCallback(adUnitId: String?) {
        mBannerAd = GMBannerAd(activity, adUnitId).apply {
            setAdBannerListener(listener)
            loadAd(loadCallback)
        }
    }

    // The banner is a plain view with nothing playing, so pausing and resuming have nothing to do.
    fun onResume() {}

    fun onPause() {}

    /**
     * Does nothing before the first load.
     */
    fun destroy() {
        mBannerAd?.destroy()
    }
}
