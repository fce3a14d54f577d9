/*
 * Loads and shows a splash ad and reports its events. initListener builds a GMSplashAdListener
 * that sends click, show, show-fail, skip and dismiss events to RangersHelper under one ad type
 * tag, then runs the caller's lambdas. initLoader must run after initListener, because it passes
 * that listener, along with load callbacks, to a new AdSplashManager. load and show then act
 * through that manager. show displays the ad only when it is ready; otherwise it starts a load, so
 * show has to be called again once loading succeeds.
 */
package com.example.gemdungeon.gromore.splash

import android.app.Activity
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.utils.RangersHelper

class AdSplashUtils {

    private var mAdSplashManager: AdSplashManager? = null
    private var mSplashListener: GMSplashAdListener? = null

    fun initListener(
        clickListener: () -> Unit = {},
        showListener: () -> Unit = {},
        showFailListener: () -> Unit = {},
        skipListener: () -> Unit = {},
        dismissListener: () -> Unit = {}
    ) {
        mSplashListener = object : GMSplashAdListener {
            override fun onAdClicked() {
                LogUtils.iTag("phh", "splash ad click")
                RangersHelper.adClick(AD_TYPE)
                clickListener.invoke()
            }

            override fun onAdShow() {
                LogUtils.iTag("phh", "splash ad show")
                RangersHelper.adShow(AD_TYPE)
                showListener.invoke()
            }

            override fun onAdShowFail(adError: AdError) {
                LogUtils.iTag("phh", "splash ad show fail; ${adError.code}: ${adError.message}")
                // Show failures are recorded as a failed show end, with the error code (as a
                // string) as the map key and the error message as its value.
                RangersHelper.adShowEnd(AD_TYPE, result = RangersHelper.AD_SHOW_RESULT_FAIL, otherParams = hashMapOf(adError.code.toString() to adError.message))
                showFailListener.invoke()
            }

            override fun onAdSkip() {
                LogUtils.iTag("phh", "splash ad show skip")
                RangersHelper.adShowEnd(AD_TYPE, result = RangersHelper.AD_SHOW_RESULT_SKIP)
                skipListener.invoke()
            }

            override fun onAdDismiss() {
                LogUtils.iTag("phh", "splash ad show dismiss")
                // Dismiss counts as a successful show end; skip is recorded with its own result
                // value instead.
                RangersHelper.adShowEnd(AD_TYPE, result = RangersHelper.AD_SHOW_RESULT_SUCCESS)
                dismissListener.invoke()
            }

        }
    }

    fun initLoader(activity: Activity, failCallback: () -> Unit = {}, successCallback: () -> Unit = {}) {
        // Without a listener no manager is created, so later load and show calls do nothing.
        if (mSplashListener == null) {
            LogUtils.wTag("phh", "先要初始化监听")
            return
        }

        mAdSplashManager = AdSplashManager(activity, false, object : GMSplashAdLoadCallback {
            override fun onSplashAdLoadFail(adError: AdError) {
                LogUtils.iTag("phh", "splash ad load fail; ${adError.code}: ${adError.message}")
                failCallback.invoke()
            }

            @Deprecated("Deprecated")
            override fun onAdLoadTimeout() {}

            override fun onSplashAdLoadSuccess() {
                LogUtils.iTag("phh", "splash ad load success")
                successCallback.invoke()
            }
        }, mSplashListener)
    }

    fun load() {
        // A ready ad is not reloaded; otherwise the load uses the slot code from GMInfoHelper.
        if (mAdSplashManager?.splashAd?.isReady == true) return
        mAdSplashManager?.loadSplashAd(GMInfoHelper.splashCode)
    }

    fun show(containerView: ViewGroup) {
        if (mAdSplashManager?.splashAd?.isReady == true) mAdSplashManager?.splashAd?.showAd(containerView)
        else load()
    }

    fun destroy() {
        mAdSplashManager?.destroy()
        // Once the listener is cleared, initListener must run again before initLoader will build a
        // new manager.
        mSplashListener = null
    }


    private companion object {
        private const val AD_TYPE = "AD_开屏"
    }
}
