/*
 * Wraps a rewarded-video ad from the GroMore SDK: it loads one ad, shows it when ready, and
 * forwards its events to caller lambdas while logging them and reporting show, click and error
 * events to RangersHelper. initLoader must run first, because it creates the AdRewardManager that
 * every other call reaches through safe calls; until then load, show and isReady do nothing or
 * return false. initListener builds the event listener, which show attaches just before
 * displaying. The loading flag is shared between load and the load callbacks so that only one
 * request is in flight.
 */
package com.example.gemdungeon.gromore.reward

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.utils.RangersHelper

class AdRewardUtils {

    /**
     * Set only by initLoader; while null, load and show return without effect and isReady returns
     * false.
     */
    private var adRewardManager: AdRewardManager? = null

    private var loading = false

    /**
     * Attached to the ad only inside show, so initListener has to run before show for any event
     * lambda to fire; destroy clears it.
     */
    private var adRewardListener: GMRewardedAdListener? = null

    /**
     * Every lambda defaults to a no-op, so callers pass only the events they care about.
     */
    fun initListener(showListener:()->Unit={},
                     showFailListener:()->Unit={},
                     clickListener:()->Unit={},
                     closeListener:()->Unit={},
                     completeListener:()->Unit={},
                     errorListener:()->Unit={},
                     verifyListener:(GMAdEcpmInfo)->Unit={},
                     skipListener:()->Unit={},
                     rewardVerify:()->Unit={},) {
        adRewardListener=object : GMRewardedAdListener {
        override fun onRewardedAdShow() {
            LogUtils.iTag("phh", "reward ad show")
            RangersHelper.adShow(AD_TYPE)
            showListener()
        }

        override fun onRewardedAdShowFail(error: AdError) {
            LogUtils.iTag("phh", "reward ad fail; ${error.code}: ${error.message}")
            showFailListener()
        }

        override fun onRewardClick() {
            LogUtils.iTag("phh", "reward ad click")
            RangersHelper.adClick(AD_TYPE)
            clickListener()
        }

        override fun onRewardedAdClosed() {
            LogUtils.iTag("phh", "reward ad close")
            closeListener()
        }

        override fun onVideoComplete() {
            LogUtils.iTag("phh", "reward ad complete")
            completeListener()
        }

        override fun onVideoError() {
            LogUtils.iTag("phh", "reward ad error")
            // Only a video error reports a failed show end; a show failure only calls its lambda.
            RangersHelper.adShowEnd(AD_TYPE, result = RangersHelper.AD_SHOW_RESULT_FAIL)
            errorListener()
        }

        override fun onRewardVerify(rewardItem: RewardItem) {
            LogUtils.iTag("phh", "reward ad verify")
            rewardVerify()
            // rewardVerify always fires first; verifyListener follows only when the manager still
            // holds an ad whose showEcpm is non-null, otherwise it is skipped without notice.
            if (adRewardManager != null && adRewardManager?.getGMRewardAd() != null) {
                val ecpmInfo = adRewardManager?.getGMRewardAd()?.showEcpm
                if (ecpmInfo != null) {
                    verifyListener(ecpmInfo)
                }
            }
        }

        override fun onSkippedVideo() {
            LogUtils.iTag("phh", "reward ad skip")
            skipListener()
        }
    }
        }

    fun initLoader(activity: Activity,
                   loadFailCallback:()->Unit={},
                   loadSuccessCallback:()->Unit={},
                   loadCachedCallback:()->Unit={},) {
        // Each of the three callbacks resets loading, so a failed, loaded or cached result all
        // allow the next load call through.
        adRewardManager = AdRewardManager(activity,object : GMRewardedAdLoadCallback {
            override fun onRewardVideoLoadFail(error: AdError) {
                LogUtils.iTag("phh", "reward ad load fail; ${error.code}: ${error.message}")
                loading=false
                loadFailCallback()
            }

            override fun onRewardVideoAdLoad() {
                LogUtils.iTag("phh", "reward ad load success")
                loading=false
                loadSuccessCallback()
            }

            override fun onRewardVideoCached() {
                LogUtils.iTag("phh", "reward ad load cache success")
                loading=false
                loadCachedCallback()
            }
        })
    }

    fun load() {
        // loading blocks a second request while one is in flight. Any of the three load callbacks
        // clears it.
        if (loading) return
        // A ready ad is kept and no new request is sent.
        if (adRewardManager?.getGMRewardAd() != null && adRewardManager?.getGMRewardAd()!!
                .isReady()) {
            return
        }
        adRewardManager?.loadAdWithCallback(GMInfoHelper.rewardCode, 1)
        loading=true
    }

    fun show(activity: Activity) {
        // Without a ready ad, show starts a load and returns without showing; the ad is not shown
        // when it arrives, so callers call show again, for example from loadSuccessCallback.
        if (adRewardManager?.getGMRewardAd()==null || !(adRewardManager?.getGMRewardAd()!=null && adRewardManager?.getGMRewardAd()!!
                .isReady())) {
            load()
            return
        }
        // The listener is set on the current ad right before showing, so whichever listener
        // initListener last built receives this ad's events.
        adRewardManager?.getGMRewardAd()?.setRewardAdListener(adRewardListener)
        adRewardManager?.getGMRewardAd()?.showRewardAd(activity)
    }

    fun isReady(): Boolean {
        return if (adRewardManager != null && adRewardManager?.getGMRewardAd() != null) {
            // Returns false when initLoader never ran, no ad is held, or the ad reports not ready.
            adRewardManager?.getGMRewardAd()?.isReady == true
        }else{
            false
        }
    }

    fun destroy() {
        adRewardManager?.destroy()
        // After destroy, initListener has to run again before show can deliver events.
        adRewardListener=null
    }

    private companion object {
        /**
         * Tag passed to every RangersHelper report made in this class.
         */
        const val AD_TYPE = "AD_激励"
    }
}
