/*
 * Maps the device's current connection type to a short label, and asks an app-market search
 * endpoint for the entry that matches this app's package. getAppInfoByHwMarket builds a GET
 * request with fixed search parameters and lets the caller adjust it before it runs. It then
 * parses the string body with Gson and walks each layout block's data list, looking for an item
 * whose packageName equals CommonConfig.packageName. The callback gets that item, or null when the
 * body is missing, parsing fails or nothing matches.
 */
package com.tornebex.common.utils

import com.tornebex.common.app.CommonConfig
import com.tornebex.common.data.bean.HwMarketData
import com.tornebex.common.data.bean.HwMarketResponse
import com.tornebex.common.data.constant.CommonStore
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.reflect.TypeToken
import com.welsalix.fly.http.FlyHttp
import com.welsalix.fly.integration.gson.GsonFactory
import com.welsalix.fly.http.request.base.BaseRequest
import java.net.URLEncoder

object NetUtils {

    /**
     * 获取当前网络类型
     */
    fun getNetType(): String {
        // Any type not listed, such as having no connection, falls through to the else branch and
        // yields "NETWORK_NO".
        return NetworkUtils.getNetworkType().run {
            when (this) {
                NetworkUtils.NetworkType.NETWORK_ETHERNET -> {
                    "ETHERNET"
                }
                NetworkUtils.NetworkType.NETWORK_WIFI -> {
                    "WIFI"
                }
                NetworkUtils.NetworkType.NETWORK_5G -> {
                    "5G"
                }
                NetworkUtils.NetworkType.NETWORK_4G -> {
                    "4G"
                }
                NetworkUtils.NetworkType.NETWORK_3G -> {
                    "3G"
                }
                NetworkUtils.NetworkType.NETWORK_2G -> {
                    "2G"
                }
                NetworkUtils.NetworkType.NETWORK_UNKNOWN -> {
                    "UNKNOWN"
                }
                else -> {
                    "NETWORK_NO"
                }
            }
        }
    }

    /**
     * appName is URL-encoded as UTF-8 and appended after "searchApp|", so "My App" becomes
     * "searchApp|My+App". The request is sent once with no retries and a timeout of 2000.
     */
    fun getAppInfoByHwMarket(
        appName: String = CommonConfig.appName,
        baseRequest: (BaseRequest<*>) -> Unit = {},//自定义请求对象回调
        isShowLoading: Boolean = false,
        callback: (HwMarketData?) -> Unit
    ) {
        // 华为应用市场接口
        val request = FlyHttp
            .get(CommonStore.HW_MARKET_QUERY_URL)
            .params("uri", "searchApp|" + URLEncoder.encode(appName, "UTF-8"))
            .params("method", "internal.getTabDetail")
            .params("serviceType", "20")
            .params("reqPageNum", "1")
            .params("maxResults", "25")
            .params("version", "10.0.0")
            .params("zone", "")
            .params("locale", "zh")
            .retryCount(0)
            .timeOut(2000)

        // This runs after all default params are set, so the caller's hook can add or override
        // params or the timeout before build.
        baseRequest(request)

        request.build().execute(stringCallback(isShowLoading) {
            onResult { result ->
                val body = result.response?.body
                // A parse exception is printed and then handled the same way as a missing body,
                // giving null.
                val hwMarketResponse: HwMarketResponse? = if (body != null) {
                    try {
                        val type = object : TypeToken<HwMarketResponse>() {}.type
                        GsonFactory.getGson().fromJson<HwMarketResponse>(body, type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }

                if (hwMarketResponse == null) {
                    callback(null)
                    return@onResult
                }

                // 当前包名，用于区分对应的应用
                val targetPackageName = CommonConfig.packageName

                // The outer loop goes over layout blocks and the inner loop over their items. The
                // first match in response order wins and returns at once, so later items with the
                // same package are ignored.
                for (hwMarketLayoutData in hwMarketResponse.layoutData) {
                    for (hwMarketData in hwMarketLayoutData.dataList) {
                        if (
                            targetPackageName == hwMarketData.packageName
                        ) {
                            callback(hwMarketData)
                            return@onResult
                        }
                    }
                }
                // This is reached only when no item in any layout matched, so every path through
                // onResult calls callback exactly once.
                callback(null)
            }
        })
    }

}
