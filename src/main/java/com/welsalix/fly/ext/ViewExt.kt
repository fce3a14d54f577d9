/*
 * Adds a click listener that ignores rapid repeat taps.
 */
package com.welsalix.fly.ext

import android.os.SystemClock
import android.view.View

/**
 * Sets a click listener (replacing any earlier one) that drops clicks within [interval] ms of the
 * last accepted click.
 */
fun <T : View> T.clickNoRepeat(interval: Long = 500, onClick: (T) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // lastClick moves only on accepted clicks: with interval 500, taps at 1000, 1300 and 1600
        // ms run onClick at 1000 and 1600.
        if (lastClick == 0L || now - lastClick >= interval) {
            lastClick = now
            onClick(this)
        }
    }
}
