/*
 * Thin wrappers that forward game analytics events to the ByteDance applog helpers:
 * GameReportHelper for register and purchase, WhalerGameHelper for ad and coin events. Nothing is
 * validated or stored here, and each call passes its arguments through unchanged.
 */
package com.example.gemdungeon.utils

import com.bytedance.applog.GameReportHelper
import com.bytedance.applog.WhalerGameHelper

import java.util.HashMap

object RangersHelper {

    private const val CODE_REGISTER = "CODE_REGISTER"

    /**
     * These are the values meant for the result argument of adShowEnd.
     */
    const val AD_SHOW_RESULT_SUCCESS = "success"
    const val AD_SHOW_RESULT_FAIL = "fail"
    const val AD_SHOW_RESULT_SKIP = "skip"

    /**
     * 注册
     */
    fun register() {
        // Always reports a successful registration, under the fixed method string CODE_REGISTER.
        GameReportHelper.onEventRegister(CODE_REGISTER, true)
    }

    /**
     * 购买
     */
    fun purchase(
        type: String,
        name: String,
        id: String,
        count: Int,
        channel: String,
        currency: String,
        isSuccess: Boolean,
        money: Int
    ) {
        GameReportHelper.onEventPurchase(
            type,
            name,
            id,
            count,
            channel,
            currency,
            isSuccess,
            money
        )
    }

    /**
     * 广告点击事件
     * @param ad_type 广告类型
     * @param ad_position_type 广告位类型
     * @param ad_position 广告位
     * @param otherParams 扩展字段
     */
    fun adClick(
        ad_type: String, ad_position_type: String = "",
        ad_position: String = "", otherParams: HashMap<String, Any>? = null
    ) {
        // Omitted position arguments are sent as empty strings, and omitted extras as null.
        WhalerGameHelper.adButtonClick(ad_type, ad_position_type, ad_position, otherParams)
    }

    /**
     * 广告展示事件
     * @param ad_type 广告类型
     * @param ad_position_type 广告位类型
     * @param ad_position 广告位
     * @param otherParams 扩展字段
     */
    fun adShow(
        ad_type: String, ad_position_type: String = "",
        ad_position: String = "", otherParams: HashMap<String, Any>? = null
    ) {
        WhalerGameHelper.adShow(ad_type, ad_position_type, ad_position, otherParams)
    }

    /**
     * 广告播放完成事件
     * @param ad_type 广告类型
     * @param ad_position_type 广告位类型
     * @param ad_position 广告位
     * @param result 广告播放结果：success 成功、fail 失败、skip 跳过
     * @param otherParams 扩展字段
     */
    fun adShowEnd(
        ad_type: String, ad_position_type: String = "",
        ad_position: String = "", result: String, otherParams: HashMap<String, Any>? = null
    ) {
        // result has no default and comes after defaulted parameters, so a caller that omits
        // ad_position_type or ad_position must pass result by name.
        WhalerGameHelper.adShowEnd(ad_type, ad_position_type, ad_position, result, otherParams)
    }

    /**
     * 获取游戏币事件
     * @param coinType 虚拟币类型
     * @param method 获取虚拟币方式
     * @param coinNum 虚拟币数量
     * @param otherParams 扩展字段
     */
    fun getCoins(
        coinType: String = "金币",
        method: String = "激励视频",
        coinNum: Int,
        otherParams: HashMap<String, Any>? = null
    ) {
        // The defaults send the Chinese labels for gold coins and rewarded video, so only coinNum
        // is required.
        WhalerGameHelper.getCoins(coinType, method, coinNum, otherParams)
    }
}
