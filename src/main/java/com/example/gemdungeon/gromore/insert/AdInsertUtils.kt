/*
 * Wraps one interstitial full-screen ad manager so callers can load, check, show and release an ad
 * through plain lambdas. `initListener` builds a single ad listener that logs each ad event,
 * reports show, click and end events to `RangersHelper`, and then calls the matching caller
 * lambda. `initLoader` creates the manager with the load callbacks. `load`, `show` and
 * `getIsReady` each ask the manager for its current ad and test `isReady`. Call `initLoader` (and
 * usually `initListener`) before `load` or `show`, because until then those calls do nothing.
 */
package com.example.gemdungeon.gromore.insert

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.utils.RangersHelper

class AdInsertUtils {

    /**
     * Stays null until `initLoader` runs, so `load` and `show` do nothing and `getIsReady` returns
     * false before that.
     */
    private var adManager: AdInterstitialFullManager? = null

    /**
     * This listener is only attached to an ad inside `show`, so calling `initListener` again takes
     * effect from the next `show`, not for an ad already on screen.
     */
    private var adListener: GMInterstitialFullAdListener? = null

    /**
     * Every lambda defaults to a no-op, so callers pass only the events they need. Each call
     * builds a new listener that replaces the old one completely, which drops any lambdas passed
     * in earlier calls.
     */
    fun initListener(
        showListener: () -> Unit = {},
        showFailListener: () -> Unit = {},
        clickListener: () -> Unit = {},
        closeListener: () -> Unit = {},
        completeListener: () -> Unit = {},
        errorListener: () -> Unit = {},
        skipListener: () -> Unit = {},
        openedListener: () -> Unit = {},
        leftApplicationListener: () -> Unit = {},
        rewardVerifyListener: () -> Unit = {},
    ) {
        adListener = object : GMInterstitialFullAdListener {
            override fun onInterstitialFullShow() {
                LogUtils.iTag("phh", "插屏广告show")
                RangersHelper.adShow(AD_TYPE)
                showListener()
            }

            override fun onInterstitialFullShowFail(adError: AdError) {
                LogUtils.iTag("phh", "插屏广告 show fail; ${adError.code}: ${adError.message}")
                showFailListener()
            }

            override fun onInterstitialFullClick() {
                LogUtils.iTag("phh", "插屏广告 click")
                RangersHelper.adClick(AD_TYPE)
                clickListener()
            }

            override fun onInterstitialFullClosed() {
                LogUtils.iTag("phh", "插屏广告 close")
                closeListener()
            }

            // Completion, video error and skip each report `adShowEnd` with a different result
            // constant, so the analytics result depends on which of these callbacks fires for a
            // shown ad.
            override fun onVideoComplete() {
                LogUtils.iTag("phh", "插屏广告播放完成")
                RangersHelper.adShowEnd(AD_TYPE, result = RangersHelper.AD_SHOW_RESULT_SUCCESS)
                completeListener()
            }

            override fun onVideoError() {
                LogUtils.iTag("phh", "插屏广告播放出错")
                RangersHelper.adShowEnd(AD_TYPE, result = RangersHelper.AD_SHOW_RESULT_FAIL)
                errorListener()
            }

            override fun onSkippedVideo() {
                LogUtils.iTag("phh", "插屏广告 skip")
                RangersHelper.adShowEnd(AD_TYPE, result = RangersHelper.AD_SHOW_RESULT_SKIP)
                skipListener()
            }

            override fun onAdOpened() {
                LogUtils.iTag("phh", "插屏广告 opened")
                openedListener()
            }

            override fun onAdLeftApplication() {
                LogUtils.iTag("phh", "插屏广告 leftApplication")
                leftApplicationListener()
            }

            override fun onRewardVerify(rewardItem: RewardItem) {
                LogUtils.iTag("phh", "插屏广告 rewardVerify: ${rewardItem.customData}")
                rewardVerifyListener()
            }
        }
    }

    fun initLoader(
        activity: Activity,
        loadFailCallback: () -> Unit = {},
        loadSuccessCallback: () -> Unit = {},
        loadCacheCallback: () -> Unit = {},
    ) {
        // The three load callbacks are fixed when the manager is built, so changing them needs
        // another `initLoader` call.
        adManager = AdInterstitialFullManager(activity, object :
            GMInterstitialFullAdLoadCallback {
            override fun onInterstitialFullLoadFail(error: AdError) {
                LogUtils.iTag("phh", "ad insert load fail; ${error.code}: ${error.message}")
                loadFailCallback()
            }

            override fun onInterstitialFullAdLoad() {
                LogUtils.iTag("phh", "ad insert load success")
                loadSuccessCallback()
            }

            override fun onInterstitialFullCached() {
                LogUtils.iTag("phh", "ad insert load cache success")
                loadCacheCallback()
            }
        })
    }

    /**
     * A load is requested only when there is no ad or the current one is not ready. This means
     * repeated calls while a ready ad is held send no new request.
     */
    fun load() {
        val ad: GMInterstitialFullAd? =
            adManager?.getGMInterstitialFullAd()
        //广告未加载/已过期需要先加载
        if (ad == null || !ad.isReady) {
            adManager?.loadAdWithCallback(GMInfoHelper.insertCode)
        }
    }

    /**
     * When the ad is ready, the listener is attached before `showAd` so the show event is caught.
     * Otherwise this only starts a load and shows nothing, so the caller must call `show` again,
     * for example after the load callback.
     */
    fun show(activity: Activity) {
        val ad: GMInterstitialFullAd? =
            adManager?.getGMInterstitialFullAd()
        //广告不为空且有效
        if (ad != null && ad.isReady) {
            ad.adInterstitialFullListener = adListener
            ad.showAd(activity)
        } else {
            load()
        }
    }

    fun getIsReady(): Boolean {
        val ad: GMInterstitialFullAd? =
            adManager?.getGMInterstitialFullAd()
        return ad != null && ad.isReady
    }

    /**
     * `adManager` itself is not set to null, so later calls still reach the destroyed manager, and
     * `show` would attach a null listener.
     */
    fun destroy() {
        //回收资源
        adManager?.destroy()
        adListener = null
    }

    private companion object {
        /**
         * The same type string is passed to every `RangersHelper` call above.
         */
        const val AD_TYPE = "AD_插屏"
    }
}
