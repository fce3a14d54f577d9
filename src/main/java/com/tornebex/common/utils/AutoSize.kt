/*
 * Rescales the given Resources' display metrics so layouts sized for a 375-unit-wide design fill
 * the screen width.
 */
package com.tornebex.common.utils

import android.content.res.Resources
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * Screen adaptation: the design is 375pt wide, so 1pt = screen width / 375.
 */
object AutoSize {
    fun adaptScreen(res: Resources): Resources = AdaptScreenUtils.adaptWidth(res, 375)
}
