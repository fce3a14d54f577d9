/*
 * Wraps the Umeng SDK in one singleton, and init must run first because it sets the isInit flag
 * that every other SDK entry point checks. Before init, those entry points either return quietly
 * or log through checkConfig. After init, initShare registers platform keys, and the page and
 * activity hooks forward lifecycle events to MobclickAgent and UMShareAPI. doOauthVerify requests
 * a third-party user profile and routes the SDK listener into an AuthCallback the caller fills in.
 * getUmOaid keeps the OAID in CommonCacheUtils.
 */
package com.tornebex.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.tornebex.common.app.CommonConfig
import com.tornebex.common.utils.umeng.UMPlatform
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.statistics.common.DeviceConfig
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject

/**
 * des:友盟工具类
 */
object UMConfig {

    /**
     * Set by init and never cleared in this object; while false, the lifecycle hooks return
     * quietly, isAuthorize returns false, and initShare and doOauthVerify log and return.
     */
    private var isInit = false

    /**
     * 初始化配置
     *
     * @param appKey 表示友盟 appkey，通常建议APPKEY 与渠道信息通过 manifest 文件配置
     * @param channel 表示渠道名称，统计后台根据渠道名称区分应用渠道来源
     */
    fun init(
        appKey: String,
        channel: String,
        pushSecret: String? = null,
        logEnabled: Boolean = false
    ) {
        // Calling init again keeps the flag true and re-runs the SDK calls below with the new
        // arguments.
        isInit = true

        /**
         * 设置组件化的Log开关
         * 参数: boolean 默认为false，如需查看LOG设置为true
         */
        UMConfigure.setLogEnabled(logEnabled)

        // 初始化友盟组件
        UMConfigure.init(
            Utils.getApp(),
            appKey,
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            pushSecret
        )
        /**
         * 设置页面收集模式, 一共有两种模式:MANUAL、AUTO模式
         * MANUAL（手动模式）：需要自行在所有的Activity和Fragment中加入友盟统计的Hook代码。
         * AUTO（自动模式）：无需手动埋点，SDK 会自动统计。
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 友盟分享初始化 - 目前只支持微信
     *
     * @param platform 分享平台 默认 UMPlatform.WECHAT
     * @param appId APPID
     * @param appSecret AppSecret 密钥
     * @param provider FileProvider 的 authority
     */
    fun initShare(
        platform: UMPlatform = UMPlatform.WECHAT,
        appId: String,
        appSecret: String,
        provider: String = CommonConfig.packageName + ".utilcode.fileprovider",
    ) {
        // Without init no platform keys are registered, and checkConfig logs the error.
        if (!checkConfig()) {
            return
        }

        // Only the two WeChat-backed platforms register keys and the FileProvider; every other
        // UMPlatform is ignored without a log.
        when (platform) {
            UMPlatform.WECHAT, UMPlatform.CIRCLE -> {
                // 设置微信 Key 和 secret
                PlatformConfig.setWeixin(appId, appSecret)
                // 设置微信分享使用的 FileProvider
                PlatformConfig.setWXFileProvider(provider)
            }
            else -> {}
        }
    }

    /**
     * 页面 Fragment 开始,用于统计界面停留时长和访问路径。
     */
    fun onPageFragmentStart(fragmentTag: String) {
        if (!isInit){
            return
        }
        /**
         * 不要在fragment.onPause和fragment.onResume中添加此统计, 当一个fragment页面加载的时候 onResume会快于其他 fragment 的 onPause, 导致统计不准确
         */
        MobclickAgent.onPageStart(fragmentTag)
    }

    /**
     * 页面 Fragment 结束,用于统计界面停留时长和访问路径。
     */
    fun onPageFragmentEnd(fragmentTag: String) {
        if (!isInit){
            return
        }
        /**
         * 不要在fragment.onPause和fragment.onResume中添加此统计, 当一个fragment页面加载的时候 onResume会快于其他 fragment 的 onPause, 导致统计不准确
         */
        MobclickAgent.onPageEnd(fragmentTag)
    }

    /**
     * Activity onSaveInstanceState
     *
     */
    fun onActivitySaveInstanceState(context: Context, outState: Bundle) {
        if (!isInit){
            return
        }
        UMShareAPI.get(context).onSaveInstanceState(outState)
    }

    /**
     * 回调三方应用
     */
    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the host Activity's result to the share SDK so a third-party app's reply reaches
        // it; ignored before init.
        if (!isInit){
            return
        }
        UMShareAPI.get(context)
            .onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Activity release
     */
    fun onActivityRelease(context: Context) {
        if (!isInit){
            return
        }
        // Ignored before init, like the other activity hooks.
        UMShareAPI.get(context).release()
    }

    /**
     * 获取该平台是否安装
     */
    fun isAppInstalled(platform: UMPlatform = UMPlatform.WECHAT): Boolean {
        // Does not need init; it looks up platform.packageName, and a NameNotFoundException is
        // printed and reported as not installed, while any other exception propagates.
        return try {
            AppUtils.isAppInstalled(platform.packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 是否授权登录
     *
     * @param activity
     * @param platform 登录平台 默认 [UMPlatform.WECHAT]
     * [UMPlatform.WECHAT]
     * [UMPlatform.CIRCLE]
     * ......
     */
    fun isAuthorize(activity: Activity, platform: UMPlatform = UMPlatform.WECHAT) =
        if (!isInit) {
            false
        } else {
            // The Activity serves both to fetch the UMShareAPI instance and as the context of the
            // check.
            UMShareAPI.get(activity).isAuthorize(activity, platform.thirdParty)
        }

    /**
     * 授权登录
     *
     * @param activity activity 上下文
     * @param isAuthByEveryTime 是否每次授权登录
     * @param platform 登录平台 默认 [UMPlatform.WECHAT]
     * [UMPlatform.WECHAT]
     * [UMPlatform.CIRCLE]
     * ......
     */
    fun doOauthVerify(
        activity: Activity,
        platform: UMPlatform = UMPlatform.WECHAT,
        isAuthByEveryTime: Boolean = false,
        onAuthCallback: AuthCallback.() -> Unit = {}
    ) {
        // Without init no handler fires, not even onStart.
        if (!checkConfig()) {
            return
        }

        // Runs the caller's DSL block on a fresh AuthCallback so its setters fill the handler
        // fields before the request starts.
        AuthCallback().let {
            onAuthCallback.invoke(it)

            it
        }.let { callback ->
            var task: AuthCallback? = callback

            //  是否每次已经存在的授权 -> 先删除，然后在拉取授权
            if (isAuthByEveryTime) {
                // Removes any stored authorization for the platform with a null listener, so the
                // outcome of the deletion is not observed.
                UMShareAPI.get(activity).deleteOauth(activity, platform.thirdParty, null)

                // Blocks the calling thread for 200 ms between the deletion and the new request.
                Thread.sleep(200)

                // 获取用户资料时强制重新授权
                val config = UMShareConfig()
                // Forces a fresh authorization when the profile is requested below.
                config.isNeedAuthOnGetUserInfo(true)

                UMShareAPI.get(activity).setShareConfig(config)
            }


            // The outcome arrives only through the listener below, which forwards to the caller's
            // handlers.
            UMShareAPI.get(activity)
                .getPlatformInfo(activity, platform.thirdParty, object : UMAuthListener {
                    override fun onStart(share_media: SHARE_MEDIA?) {
                        // onStart leaves task in place, so a terminal outcome can still be
                        // delivered afterwards.
                        task?.onStart?.invoke(share_media)
                    }

                    override fun onComplete(
                        share_media: SHARE_MEDIA?,
                        action: Int,
                        data: Map<String, String>
                    ) {
                        task?.onComplete?.invoke(share_media, action, data)
                        // Clearing task after any terminal callback drops later onComplete,
                        // onError or onCancel calls from this listener, so the caller hears at
                        // most one outcome.
                        task = null
                    }

                    override fun onError(
                        share_media: SHARE_MEDIA?,
                        action: Int,
                        it: Throwable
                    ) {
                        task?.onError?.invoke(share_media, action, it)
                        task = null
                    }

                    override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
                        task?.onCancel?.invoke(share_media, action)
                        task = null
                    }

                })
        }
    }

    /**
     * Hands the OAID to block, straight from the cache when present, otherwise when the SDK's
     * listener fires.
     */
    fun getUmOaid(block: (String) -> Unit) {
        // A blank cached value counts as missing, so an empty result is fetched again on the next
        // call.
        if (CommonCacheUtils.umOaid.isNotBlank()) {
            block(CommonCacheUtils.umOaid)

        } else {
            try {
                UMConfigure.getOaid(Utils.getApp()) {
                    // A null OAID is both stored and passed on as an empty string.
                    CommonCacheUtils.umOaid = it ?: ""
                    block(it ?: "")
                }
            } catch (e: Throwable) {
                // A throw is reported as an empty OAID and nothing is cached.
                block("")
            }
        }
    }

    fun getTestDeviceInfo(): String {
        val device_id_and_mac = arrayOfNulls<String>(2)
        // If a lookup throws, that entry and any after it stay null.
        try {
            device_id_and_mac[0] = DeviceConfig.getDeviceIdForGeneral(Utils.getApp())
            device_id_and_mac[1] = DeviceConfig.getMac(Utils.getApp())
        } catch (e: Exception) {
        }
        val json = JSONObject()
        // org.json's put with a null value removes the key, so a failed lookup leaves its field
        // out of the string instead of writing null.
        json.put("device_id", device_id_and_mac[0])
        json.put("mac", device_id_and_mac[1])
        return json.toString()
    }

    /**
     * Shared guard for initShare and doOauthVerify that logs an error when init has not run.
     */
    private fun checkConfig(): Boolean {
        return if (!isInit) {
            LogUtils.eTag("UMConfig", "Config is not init，u should call init first!")
            false
        } else true
    }

    /**
     * Holds the four optional handlers read by doOauthVerify; each setter replaces the stored
     * lambda, so calling one twice keeps only the last.
     */
    class AuthCallback {
        /**
         * A null field means that event is ignored by the listener.
         */
        internal var onStart: ((share_media: SHARE_MEDIA?) -> Unit)? = null
        internal var onComplete: ((share_media: SHARE_MEDIA?, action: Int, data: Map<String, String>) -> Unit)? = null
        internal var onError: ((share_media: SHARE_MEDIA?, action: Int, it: Throwable) -> Unit)? = null
        internal var onCancel: ((share_media: SHARE_MEDIA?, action: Int) -> Unit)? = null

        fun onStart(onStart: (share_media: SHARE_MEDIA?) -> Unit) {
            this.onStart = onStart
        }

        fun onComplete(onComplete: (share_media: SHARE_MEDIA?, action: Int, data: Map<String, String>) -> Unit) {
            this.onComplete = onComplete
        }

        fun onError(onError: (share_media: SHARE_MEDIA?, action: Int, it: Throwable) -> Unit) {
            this.onError = onError
        }

        fun onCancel(onCancel: (share_media: SHARE_MEDIA?, action: Int) -> Unit) {
            this.onCancel = onCancel
        }
    }
}
