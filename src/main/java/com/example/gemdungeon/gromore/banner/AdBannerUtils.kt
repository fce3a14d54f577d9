/*
 * Wraps one AdBannerManager to load a banner, attach it to a FrameLayout and report its events to
 * RangersHelper under AD_BANNER. Callers set up the event callbacks with initListener, build the
 * manager with initLoader, then call load or show, and forward lifecycle calls through onResume,
 * onPause and onDestroy. The current container is shared state: show replaces it, while load
 * failures and ad closes empty it. Every step null-checks the manager, so calls made before
 * initLoader only run beforeLoad or clear the container.
 */
package com.example.gemdungeon.gromore.banner

import android.app.Activity
import android.widget.FrameLayout

import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.ad.banner.GMNativeToBannerListener
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.utils.RangersHelper

class AdBannerUtils {

    private companion object {
        const val AD_TYPE = "AD_BANNER"
    }

    private var adBannerManager: AdBannerManager? = null
    private var adBannerContainer: FrameLayout? = null
    private var adBannerListener: GMBannerAdListener? = null
    /**
     * Runs at the start of every load, including loads started from show and loads skipped because
     * an ad is already ready.
     */
    private var beforeLoad: () -> Unit = {}
    private val nativeToBannerListener by lazy { GMNativeToBannerListener() }

    /**
     * Empties whichever container the last show stored; before the first show it does nothing.
     */
    private fun clearStatus() {
        adBannerContainer?.removeAllViews()
    }

    /**
     * Must be called before initLoader. The listener object is handed to AdBannerManager when the
     * manager is built, so a listener set afterwards never reaches the current manager.
     */
    fun initListener(
        openedListener: () -> Unit = {},
        leftApplicationListener: () -> Unit = {},
        closeListener: () -> Unit = {},
        clickListener: () -> Unit = {},
        showListener: () -> Unit = {},
        showFailListener: () -> Unit = {},
        beforeLoad: () -> Unit = {},
    ) {
        this.beforeLoad = beforeLoad
        adBannerListener = object : GMBannerAdListener{

            override fun onAdOpened() {
                LogUtils.iTag("phh", "ad banner opened")
                openedListener.invoke()
            }

            override fun onAdLeftApplication() {
                LogUtils.iTag("phh", "ad banner leftApplication")
                leftApplicationListener.invoke()
            }

            override fun onAdClosed() {
                LogUtils.iTag("phh", "ad banner closed")
                // A close counts as a successful show end, and the banner view is removed from the
                // container.
                RangersHelper.adShowEnd(AD_TYPE, result = RangersHelper.AD_SHOW_RESULT_SUCCESS)
                clearStatus()
                closeListener.invoke()
            }

            override fun onAdClicked() {
                LogUtils.iTag("phh", "ad banner click")
                RangersHelper.adClick(AD_TYPE)
                clickListener.invoke()
            }

            override fun onAdShow() {
                LogUtils.iTag("phh", "ad banner show")
                RangersHelper.adShow(AD_TYPE)
                showListener.invoke()
            }

            override fun onAdShowFail(adError: AdError) {
                LogUtils.iTag("phh", "ad banner show fail; ${adError.code}: ${adError.message}")
                // A show failure is reported as a failed show end, but the container is left as it
                // is.
                RangersHelper.adShowEnd(AD_TYPE, result = RangersHelper.AD_SHOW_RESULT_FAIL)
                showFailListener.invoke()
            }

        }
    }

    fun initLoader(
        activity: Activity,
        loadFailCallback: () -> Unit = {},
        loadSuccessCallback: () -> Unit = {},
    ) {
        // These callbacks only log, clear and notify; nothing here attaches the loaded banner,
        // which happens only in show.
        adBannerManager = AdBannerManager(activity, object : GMBannerAdLoadCallback{

            override fun onAdFailedToLoad(error: AdError) {
                LogUtils.iTag("phh", "ad banner load fail; ${error.code}: ${error.message}")
                clearStatus()
                loadFailCallback.invoke()
            }

            override fun onAdLoaded() {
                LogUtils.iTag("phh", "ad banner load success")
                loadSuccessCallback.invoke()
            }

        }, adBannerListener, nativeToBannerListener)

    }

    fun load() {
        beforeLoad()
        val gmBannerAd = adBannerManager?.getBannerAd()
        // Skips a new request while the current banner is ready, so repeated calls don't reload a
        // banner that can still be shown. bannerCode is passed as is, even when null or empty.
        if (adBannerManager != null && gmBannerAd != null && gmBannerAd.isReady) {
            return
        }
        adBannerManager?.loadAdWithCallback(GMInfoHelper.bannerCode)
    }

    fun show(adBannerContainer: FrameLayout) {
        clearStatus()
        this.adBannerContainer = adBannerContainer
        val gmBannerAd = adBannerManager?.getBannerAd()
        // When no ready banner exists, this call only starts a load. The container stays empty
        // until a later show finds the ad ready.
        if (adBannerManager != null && gmBannerAd != null && gmBannerAd.isReady) {
            // show as banner
            adBannerContainer.addView(adBannerManager?.getBannerAd()?.getBannerView())
        } else {
            load()
        }
    }

    fun onResume(){
        adBannerManager?.onResume()
    }

    fun onPause(){
        adBannerManager?.onPause()
    }

    fun onDestroy(){
        adBannerManager?.destroy()
        // Once the listener is cleared, a later initLoader without a fresh initListener builds a
        // manager with a null listener.
        adBannerListener = null
    }

}
