/*
 * Receives a view's new and previous horizontal and vertical scroll offsets.
 */
package com.tornebex.common.ui.views.sticky

import android.view.View

interface OnStickyScrollChangeListener {
    fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    )
}
