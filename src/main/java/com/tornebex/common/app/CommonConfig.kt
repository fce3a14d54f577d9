/*
 * Holds app, device, locale and ad-unit values in one singleton. Nearly all of them are lazy,
 * computed on first read and then cached for the life of the process. networkType alone is re-read
 * on every access. The ad codes all come from one cached AdCodeResponse snapshot, so changes made
 * to that cache after first use are not seen here.
 */
package com.tornebex.common.app

import android.os.Build
import com.tornebex.common.data.bean.AdCodeResponse
import com.tornebex.common.utils.CommonCacheUtils
import com.tornebex.common.utils.NetUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.RomUtils
import java.net.URLEncoder
import java.util.TimeZone

object CommonConfig {

    val versionName: String by lazy { AppUtils.getAppVersionName() }

    val versionCode by lazy { AppUtils.getAppVersionCode() }

    val packageName: String by lazy { AppUtils.getAppPackageName() }

    val systemVersion: String by lazy { DeviceUtils.getSDKVersionName() }

    /**
     * URL-encoded so it can go into query strings, so a model such as "Pixel 7" becomes "Pixel+7".
     */
    val deviceModel: String by lazy { URLEncoder.encode(DeviceUtils.getModel(), "UTF-8") }

    val deviceName: String by lazy { Build.DEVICE ?: deviceModel }

    val localLanguage: String by lazy { LanguageUtils.getAppContextLanguage().language }

    val localCountry: String by lazy { LanguageUtils.getAppContextLanguage().country }

    val timeZone: String by lazy { TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) }

    /**
     * This is a getter rather than lazy, so each read reflects the current connection.
     */
    val networkType
        get() = NetUtils.getNetType()

    val appName by lazy { AppUtils.getAppName() }

    val androidId: String by lazy { DeviceUtils.getAndroidID() }

    val macAddress: String by lazy { DeviceUtils.getMacAddress() }

    val romInfo by lazy { RomUtils.getRomInfo() }

    val isHuaWei by lazy { romInfo.name == "honor" || RomUtils.isHuawei() }

    /**
     * Read once, and every tp* code below shares this snapshot, each trimmed of surrounding
     * whitespace.
     */
    private val tpAdConfig: AdCodeResponse by lazy { CommonCacheUtils.tpAdConfig }
    val tpSplashAdCode by lazy { tpAdConfig.splashAdCode.trim() }
    val tpInsertAdCode by lazy { tpAdConfig.insertAdCode.trim() }
    val tpRewardAdCode by lazy { tpAdConfig.rewardAdCode.trim() }
    val tpCoinNativeAdCode by lazy { tpAdConfig.coinNativeAdCode.trim() }
    val tpOtherNativeAdCode by lazy { tpAdConfig.otherNativeAdCode.trim() }
    val tpExitNativeAdCode by lazy { tpAdConfig.exitNativeAdCode.trim() }

    val tpTbCouponRewardAdCode by lazy { tpAdConfig.tbCouponRewardAdCode.trim() }
}
