/*
 * Gives lazily cached screen and app-window sizes, the status bar height, and conversions from pt,
 * a unit on a 375-wide layout, to px and dp. Each size is read once, so later rotation or resizing
 * is not seen. With a 1080 px app width, 10 pt gives 1080 / 375 * 10 = 28.8 px.
 */
package com.tornebex.common.ext

import android.app.Activity
import android.content.Context

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.statusBarHeight

import kotlin.math.roundToInt

/**
 * 屏幕尺寸扩展
 */

val appScreenWidth: Int by lazy {
    ScreenUtils.getAppScreenWidth()
}

val appScreenHeight: Int by lazy {
    ScreenUtils.getAppScreenHeight()
}

val screenWidth: Int by lazy {
    ScreenUtils.getScreenWidth()
}

val screenHeight: Int by lazy {
    ScreenUtils.getScreenHeight()
}

val Context.getStatusBarHeight: Int
    get() = if (this is Activity) {
        statusBarHeight
    } else {
        ImmersionBar.getStatusBarHeight(this)
    }

/**
 * pt2px
 */
val Float.pt2px: Float
    get() = appScreenWidth.toFloat() / 375 * this

/**
 * pt2px
 */
val Int.pt2px: Int
    get() = this.toFloat().pt2px.roundToInt()

/**
 * pt2dp
 */
val Float.pt2dp: Int
    get() = SizeUtils.px2dp(pt2px)

/**
 * pt2dp
 */
val Int.pt2dp: Int
    get() = toFloat().pt2dp

/**
 * px2dp
 */
val Float.px2dp: Int
    get() = SizeUtils.px2dp(this)

/**
 * px2dp
 */
val Int.px2dp: Int
    get() = toFloat().px2dp
