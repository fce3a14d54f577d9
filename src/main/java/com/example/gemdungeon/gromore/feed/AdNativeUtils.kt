/*
 * Loads one template-rendered feed ad through PreLoadFeedManager and places it in a FrameLayout
 * that the caller supplies. initLoader must run first: it stores the activity and creates the
 * manager, and show() reads the ad from that manager. show() returns silently when the manager or
 * its ad is missing. Otherwise getExpressAdView inflates a wrapper layout, registers dislike and
 * render listeners and starts rendering, and onRenderSuccess later fills the wrapper's inner
 * container. The container passed to show() is kept so that a dislike can clear it, and the pause,
 * resume and destroy calls pass straight to the current ad.
 */
package com.example.gemdungeon.gromore.feed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.UIUtils
import com.bytedance.msdk.api.v2.GMDislikeCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener
import com.example.gemdungeon.R
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.utils.RangersHelper

class AdNativeUtils {

    private companion object {
        @Deprecated("埋点")
        const val AD_TYPE = "AD_信息流"
    }
    /**
     * Set by initLoader and used later for inflation, the dislike callback and the screen width
     * when sizing.
     */
    private var mActivity: Activity? = null
    /**
     * Kept by show() so that removeAdView, called from the dislike callback, clears the container
     * that last received an ad.
     */
    private var mFeedContainer : FrameLayout? = null
    private var manager: PreLoadFeedManager? = null

    /**
     * 初始化广告加载
     * @param loadSuccessCallback 加载成功回调
     */
    fun initLoader(activity: Activity, loadSuccessCallback : () -> Unit = {}){
        mActivity = activity
        // Load failures are ignored, so on failure loadSuccessCallback is simply never called.
        manager = PreLoadFeedManager(activity = activity, adUnitId = GMInfoHelper.nativeCode, 1, 1, object : GMNativeAdLoadCallback {
            override fun onAdLoaded(ads: MutableList<GMNativeAd>) {
                loadSuccessCallback()
            }

            override fun onAdLoadedFail(adError: AdError) {
            }
        })
    }

    /**
     * These lifecycle methods do nothing until initLoader has run and the manager holds an ad.
     */
    fun onPause(){
        manager?.gmNativeAd?.onPause()
    }

    fun onResume(){
        manager?.gmNativeAd?.resume()
    }

    fun onDestroy(){
        manager?.gmNativeAd?.destroy()
    }

    /**
     * The container is stored before the null checks, so removeAdView targets it even when no ad
     * is shown.
     */
    fun show(mFeedContainer : FrameLayout){
        this.mFeedContainer = mFeedContainer
        //显示广告
        if (manager == null){
            return
        }
        val gmNativeAd = manager?.gmNativeAd ?: return
        var adView: View? = null


        // Only template ads are handled; a self-rendered ad is only logged and leaves adView null,
        // so the container is left as it was.
        if (gmNativeAd.isExpressAd) { //模板渲染
            adView  = getExpressAdView(mFeedContainer, gmNativeAd)
        } else { //自渲染
            LogUtils.iTag("phh","信息流广告样式错误")
        }
        if (adView == null) {
            return

        }
        // The wrapper fills the container in both directions; the ad's own size is set later on
        // the inner view in onRenderSuccess.
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        adView.layoutParams = layoutParams

        //在同一个广告位置重新渲染广告时，需要先调用container.removeAllViews()，再addView()，否则可能会出现相互覆盖的情况
        mFeedContainer.removeAllViews()
        mFeedContainer.addView(adView)

    }








    /**
     * Returns the wrapper before the ad has rendered; the express view is added to
     * native_container later, in onRenderSuccess. Returns null only if inflation throws; if a
     * later step throws, the wrapper is still returned and may stay empty.
     */
    private fun getExpressAdView(parent: ViewGroup, ad: GMNativeAd): View? {

        val adView: View?

        try {
            adView = LayoutInflater.from(mActivity?.applicationContext)
                .inflate(R.layout.view_native, parent, false)
        } catch (e: Exception){
            e.printStackTrace()
            return null
        }
        try {

            val adViewHolder = ExpressAdViewHolder()
            // If the layout has no FrameLayout with this id, this line throws and control goes to
            // the second catch.
            adViewHolder.mAdContainerView = adView?.findViewById(R.id.native_container) as FrameLayout

            adView!!.tag = adViewHolder

            if (ad.hasDislike()) {

                // Picking any dislike option clears the whole container kept by show(), not only
                // this ad's view.
                ad.setDislikeCallback(mActivity, object : GMDislikeCallback {
                    override fun onSelected(position: Int, value: String?) {
                        removeAdView()
                    }


                    override fun onCancel() {

                    }

                    override fun onRefuse() {

                    }

                    override fun onShow() {

                    }

                })
            }
            ad.setNativeAdListener(object: GMNativeExpressAdListener {

                override fun onAdClick() {
                    LogUtils.iTag("phh", "模板广告被点击")
                    RangersHelper.adClick(AD_TYPE)

                }

                override fun onAdShow() {
                    LogUtils.iTag("phh", "模板广告show")
                    RangersHelper.adShow(AD_TYPE)
                }

                override fun onRenderSuccess(width: Float, height: Float) {

                    LogUtils.iTag("phh", "模板广告成功")
                    if (adViewHolder?.mAdContainerView == null) {
                        return
                    }

                    val expressAdView: View? = ad.expressView

                    // These defaults apply when the SDK reports a width of -1 or a height of -2:
                    // full width, with the height wrapping the content.
                    var expressViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                    var expressViewWidth = ViewGroup.LayoutParams.MATCH_PARENT

                    // When the SDK reports a concrete width and height, the view is stretched to the
                    // screen width and keeps the reported aspect ratio. For example, 600×300
                    // on a 1080 px wide screen gives 1080×540.
                    if (width.toInt() != -1 && height.toInt() != -2) {
                        expressViewWidth = UIUtils.getScreenWidth(mActivity)
                        expressViewHeight = (expressViewWidth.toFloat() * height / width).toInt()
                    }
                    if (expressAdView != null) {
                        // The express view is detached first, because addView throws on a view
                        // that already has a parent.
                        UIUtils.removeFromParent(expressAdView)

                        val layoutParams =
                            FrameLayout.LayoutParams(expressViewWidth, expressViewHeight)
                        // Clearing first keeps a repeated render from stacking several views in
                        // the container.
                        adViewHolder?.mAdContainerView?.removeAllViews()
                        adViewHolder?.mAdContainerView?.addView(expressAdView, layoutParams)
                    }
                }


                // Each failure is reported with the error code as the map key and the message as
                // its value.
                override fun onRenderFail(view: View, msg: String?, code: Int) {

                    LogUtils.iTag("phh", "模板广告渲染失败; ${code}: ${msg}")

                    //请在这里记录错误信息
                    RangersHelper.adShowEnd(
                        AD_TYPE,
                        result = RangersHelper.AD_SHOW_RESULT_FAIL,
                        otherParams = hashMapOf<String, Any>().also { it.put(code.toString(), msg.toString()) }
                    )
                }
            })

            // 开始条件必须调用render方法，该方法会自动创建渲染View
            ad.render()
            return adView

        } catch (e: Exception) {
            e.printStackTrace()
            return adView
        }
    }

    private fun removeAdView() {
        mFeedContainer?.removeAllViews()
    }

    /**
     * Holds the inner container that the render callback fills; the listener closures keep a
     * reference to it.
     */
    internal class ExpressAdViewHolder {
        var mAdContainerView: FrameLayout? = null
    }

}
