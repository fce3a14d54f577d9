package com.tornebex.common.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 华为应用市场自定义布局数据类
 */
@Parcelize
data class HwMarketLayoutData(
    val dataList: List<HwMarketData> = emptyList()
) : Parcelable
