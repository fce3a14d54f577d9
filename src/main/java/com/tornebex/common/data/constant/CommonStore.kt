package com.tornebex.common.data.constant

import com.gyf.immersionbar.BarParams

/***************************
 *
 * 公共仓库(比较重要的参数可以存储到这里)
 *
 ***************************/
object CommonStore {

    /**
     * 是否为审核状态
     */
    var isAuditStatus = true

    /**
     * 是否显示广告
     */
    var isShowAd = false

    /**
     * 应用内沉浸式状态栏样式
     */
    var immersionBarParams: BarParams? = null

    /**
     * 华为应用商店查询URL
     */
    const val HW_MARKET_QUERY_URL = "https://web-drcn.hispace.dbankcloud.cn/uowap/index"
}
