/*
 * Shares one main-looper Handler among all implementers and gives them default post and cancel
 * methods keyed by the implementer itself.
 */
package com.welsalix.fly.base.action

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

private val mainHandler = Handler(Looper.getMainLooper())

/**
 * Posts to the main thread. Each implementer is the token of its own posts, so removeCallbacks()
 * clears only those.
 */
interface HandlerAction {

    // Negative delays become 0, so postDelayed(r, -50) runs r as soon as the main looper gets to
    // it.
    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean =
        mainHandler.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMillis.coerceAtLeast(0))

    fun removeCallbacks(runnable: Runnable?) {
        if (runnable != null) mainHandler.removeCallbacks(runnable, this)
    }

    fun removeCallbacks() {
        mainHandler.removeCallbacksAndMessages(this)
    }
}
