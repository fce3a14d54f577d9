package com.tornebex.common.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 广告代码数据对象
 */
@Parcelize
data class AdCodeResponse(
    /** 启动广告代码 */
    var splashAdCode: String = "",
    /** 插屏广告代码 */
    var insertAdCode: String = "",
    /** 激励视频广告代码 */
    var rewardAdCode: String = "",
    var coinNativeAdCode: String = "",
    var otherNativeAdCode: String = "",
    var exitNativeAdCode: String = "",
    var tbCouponRewardAdCode: String = ""
) : Parcelable
