/*
 * Gives each list item one divider line from the Y_Divider library, along its bottom when
 * isVerticalOrientation is true and otherwise along its right side, in a colour and width fixed at
 * construction.
 */
package com.tornebex.common.ui.views

import androidx.annotation.ColorRes
import com.tornebex.common.R
import com.tornebex.common.ext.toColor
import com.blankj.utilcode.util.Utils
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration

open class CustomDivider(
    protected var widthDp: Float = 0f,
    @ColorRes colorRes: Int = R.color.transparent
) : Y_DividerItemDecoration(Utils.getApp()) {

    protected var color = colorRes.toColor()

    var isDrawFirstDivider = true
    var isVerticalOrientation = true

    override fun getDivider(itemPosition: Int): Y_Divider {

        var widthDp = widthDp

        //判断是否需要绘制分割线
        if (itemPosition == 0 && !isDrawFirstDivider) {
            // The local copy shadows the property, so only item 0 gets zero width and later items
            // keep widthDp.
            widthDp = 0f
        }

        val builder = Y_DividerBuilder()

        if (isVerticalOrientation) {
            builder.setBottomSideLine(true, color, widthDp, 0f, 0f)
        } else {
            builder.setRightSideLine(true, color, widthDp, 0f, 0f)
        }

        return builder.create()
    }
}
