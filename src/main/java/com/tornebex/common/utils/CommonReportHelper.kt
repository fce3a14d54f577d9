/*
 * Sends ad events and device identifiers to a caller-supplied URL through FlyHttp, and hands the
 * parsed ResultResponse back through onResult. reportAction first calls getActionNum, which raises
 * a per-action counter in CommonCacheUtils, and sends the new value as "number", so every report
 * changes stored state before its request leaves. uploadEquip is gated by two CommonCacheUtils
 * flags and a stored UP_ID, fetches an OAID asynchronously, and posts the identifiers. It clears
 * those flags only after a successful response. Every request is single-shot, with the retry count
 * set to zero.
 */
package com.tornebex.common.utils

import com.tornebex.common.app.CommonConfig
import com.tornebex.common.data.bean.ResultResponse
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.welsalix.fly.http.FlyHttp

object CommonReportHelper {
    /**
     * Sends only action and ext, touches no counter and passes the response through without
     * checking success.
     */
    fun tmpStatic(
        url: String,
        action: String,
        ext: String,
        isPrintEnable: Boolean = false,
        onResult: (ResultResponse) -> Unit,
    ) {
        FlyHttp.get(url)
            .params("action", action)
            .params("ext", ext)
            .retryCount(0)
            .setPrintEnable(isPrintEnable)
            .build()
            .execute(stringCallback(false) {
                // The block form of onResult resolves to a function on the stringCallback
                // receiver, not to the parameter, which takes a ResultResponse; onResult(it)
                // inside it is the caller's callback.
                onResult {
                    onResult(it)
                }
            })
    }

    /**
     * 上报广告操作，number 为该 action 的累计次数（init 为打开 app 的天数）
     */
    fun reportAction(
        url: String,
        action: String,
        networkPlacementId: String,
        adSourceId: String,
        placementId: String,
        isPrintEnable: Boolean = false,
        onResult: (ResultResponse) -> Unit,
    ) {
        // The counter is raised and written back before the request is sent, so a failed request
        // still uses up a count; for example, a stored splashShowCount of 4 is sent as number 5
        // and stays 5.
        val number = getActionNum(action)
        LogUtils.iTag("ReportAction", "action:$action   number:$number")
        FlyHttp.get(url)
            .params("action", action)
            .params("number", number.toString())
            .params("network_placement_id", networkPlacementId)
            .params("ad_source_id", adSourceId)
            .params("placement_id", placementId)
            .retryCount(0)
            .setPrintEnable(isPrintEnable)
            .build()
            .execute(stringCallback(false) {
                onResult {
                    onResult(it)
                }
            })
    }

    /**
     * 上传设备信息，上传成功后清除待上传标记；失败时不回调
     */
    fun uploadEquip(
        url: String,
        isPrintEnable: Boolean = false,
        onResult: (ResultResponse) -> Unit = {},
    ) {
        // When this flag is false nothing is sent and a made-up ResultResponse(200) is reported,
        // so callers cannot tell a skipped upload from a real one.
        if (!CommonCacheUtils.isUploadEquipWithUpId) {
            onResult(ResultResponse(200))
            return
        }

        // A missing UP_ID is treated as blank for the gate below and is sent as a blank upid.
        val upId = SPUtils.getInstance("anythink_sdk").getString("UP_ID") ?: ""
        // The upload goes ahead if a general upload is still pending or if an UP_ID exists; only
        // with neither does it skip with a made-up 200.
        if (!CommonCacheUtils.isUploadEquip && upId.isBlank()) {
            onResult(ResultResponse(200))
            return
        }

        // The request is built inside the OAID callback, so nothing is sent until that lookup
        // returns; each identifier is sent under both an upper-case key and a lower-case key.
        UMConfig.getUmOaid { umOaid ->
            FlyHttp.post(url)
                .params("ANDROIDID", CommonConfig.androidId)
                .params("IMEI", TelephoneUtils.getIMEI())
                .params("OAID", umOaid)
                .params("androidid", CommonConfig.androidId)
                .params("imei", TelephoneUtils.getIMEI())
                .params("oaid", umOaid)
                .params("mac", CommonConfig.macAddress)
                .params("upid", upId)
                .retryCount(0)
                .setPrintEnable(isPrintEnable)
                .build()
                .execute(stringCallback(false) {
                    onResult {
                        // On a failed response the caller's onResult is never called and both
                        // flags stay set, so a later call sends the upload again.
                        if (!it.isSuccess) return@onResult

                        // Any success clears isUploadEquip, but isUploadEquipWithUpId is cleared
                        // only when this upload carried an UP_ID; a success without one keeps the
                        // first gate open for a later call once UP_ID exists.
                        CommonCacheUtils.isUploadEquip = false
                        if (upId.isNotBlank()) {
                            CommonCacheUtils.isUploadEquipWithUpId = false
                        }
                        onResult(it)
                    }
                })
        }
    }

    /**
     * init returns openAppDay unchanged; each of the fifteen ad actions raises its own
     * CommonCacheUtils counter by one and returns the new value; any other action string returns 1
     * and changes nothing.
     */
    private fun getActionNum(action: String): Int {
        var number: Int
        when (action) {
            ACTION_APP_INIT -> {
                number = CommonCacheUtils.openAppDay
            }

            ACTION_SPLASH_REQUEST -> {
                CommonCacheUtils.splashRequestCount = CommonCacheUtils.splashRequestCount.plus(1)
                number = CommonCacheUtils.splashRequestCount
            }

            ACTION_SPLASH_SHOW -> {
                CommonCacheUtils.splashShowCount = CommonCacheUtils.splashShowCount.plus(1)
                number = CommonCacheUtils.splashShowCount
            }

            ACTION_SPLASH_CLICK -> {
                CommonCacheUtils.splashClickCount = CommonCacheUtils.splashClickCount.plus(1)
                number = CommonCacheUtils.splashClickCount
            }

            ACTION_BANNER_REQUEST -> {
                CommonCacheUtils.bannerRequestCount = CommonCacheUtils.bannerRequestCount.plus(1)
                number = CommonCacheUtils.bannerRequestCount
            }

            ACTION_BANNER_SHOW -> {
                CommonCacheUtils.bannerShowCount = CommonCacheUtils.bannerShowCount.plus(1)
                number = CommonCacheUtils.bannerShowCount
            }

            ACTION_BANNER_CLICK -> {
                CommonCacheUtils.bannerClickCount = CommonCacheUtils.bannerClickCount.plus(1)
                number = CommonCacheUtils.bannerClickCount
            }

            ACTION_NATIVE_REQUEST -> {
                CommonCacheUtils.nativeRequestCount = CommonCacheUtils.nativeRequestCount.plus(1)
                number = CommonCacheUtils.nativeRequestCount
            }

            ACTION_NATIVE_SHOW -> {
                CommonCacheUtils.nativeShowCount = CommonCacheUtils.nativeShowCount.plus(1)
                number = CommonCacheUtils.nativeShowCount
            }

            ACTION_NATIVE_CLICK -> {
                CommonCacheUtils.nativeClickCount = CommonCacheUtils.nativeClickCount.plus(1)
                number = CommonCacheUtils.nativeClickCount
            }

            ACTION_INSERT_REQUEST -> {
                CommonCacheUtils.insertRequestCount = CommonCacheUtils.insertRequestCount.plus(1)
                number = CommonCacheUtils.insertRequestCount
            }

            ACTION_INSERT_SHOW -> {
                CommonCacheUtils.insertShowCount = CommonCacheUtils.insertShowCount.plus(1)
                number = CommonCacheUtils.insertShowCount
            }

            ACTION_INSERT_CLICK -> {
                CommonCacheUtils.insertClickCount = CommonCacheUtils.insertClickCount.plus(1)
                number = CommonCacheUtils.insertClickCount
            }

            ACTION_REWARD_REQUEST -> {
                CommonCacheUtils.rewardRequestCount = CommonCacheUtils.rewardRequestCount.plus(1)
                number = CommonCacheUtils.rewardRequestCount
            }

            ACTION_REWARD_SHOW -> {
                CommonCacheUtils.rewardShowCount = CommonCacheUtils.rewardShowCount.plus(1)
                number = CommonCacheUtils.rewardShowCount
            }

            ACTION_REWARD_CLICK -> {
                CommonCacheUtils.rewardClickCount = CommonCacheUtils.rewardClickCount.plus(1)
                number = CommonCacheUtils.rewardClickCount
            }

            else -> {
                number = 1
            }
        }
        return number
    }

    /**
     * These values are the exact action strings sent to the server and matched in getActionNum, so
     * changing one changes both the request and which counter is raised.
     */
    const val ACTION_APP_INIT = "init"

    const val ACTION_SPLASH_REQUEST = "splash_request"
    const val ACTION_SPLASH_SHOW = "splash_show"
    const val ACTION_SPLASH_CLICK = "splash_click"

    const val ACTION_BANNER_REQUEST = "banner_request"
    const val ACTION_BANNER_SHOW = "banner_show"
    const val ACTION_BANNER_CLICK = "banner_click"

    const val ACTION_NATIVE_REQUEST = "native_request"
    const val ACTION_NATIVE_SHOW = "native_show"
    const val ACTION_NATIVE_CLICK = "native_click"

    const val ACTION_INSERT_REQUEST = "insert_request"
    const val ACTION_INSERT_SHOW = "insert_show"
    const val ACTION_INSERT_CLICK = "insert_click"

    const val ACTION_REWARD_REQUEST = "reward_request"
    const val ACTION_REWARD_SHOW = "reward_show"
    const val ACTION_REWARD_CLICK = "reward_click"
}
