/*
 * Installs an item click listener on a BaseQuickAdapter that drops repeat taps inside a time
 * window and passes the others on to onItemClick.
 */
package com.tornebex.common.ext

import android.os.SystemClock
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Item click listener that ignores clicks coming within [interval] ms of the last handled one.
 */
fun BaseQuickAdapter<*, *>.setNbOnItemClickListener(
    interval: Long = 500,
    onItemClick: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit
) {
    // The listener lambda captures this, so each call of this function gets one timer shared by
    // all positions. Starting at 0 lets the first click through once the device has been up longer
    // than interval.
    var lastClickTime = 0L
    setOnItemClickListener { adapter, view, position ->
        val now = SystemClock.elapsedRealtime()
        // With interval 500 and clicks at 1000, 1300 and 1500 ms, 1300 is dropped (300 < 500)
        // without moving the timer, so 1500 passes (500 >= 500).
        if (now - lastClickTime >= interval) {
            lastClickTime = now
            onItemClick(adapter, view, position)
        }
    }
}
