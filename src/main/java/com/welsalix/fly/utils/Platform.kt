/*
 * Thread helpers: launchIO queues a block on the component's executor and launchMain runs one on
 * the main thread; the top-level functions forward to both.
 */
package com.welsalix.fly.utils

import android.os.Handler
import android.os.Looper

object Platform {
    /**
     * Bound to the main looper once, when Platform is first used.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs [block] on the component's executor. */
    fun launchIO(block: () -> Unit) {
        FlyUtils.getAppComponent().executorService().execute(block)
    }

    /** Runs [block] on the main thread: at once when already there, else posted. */
    fun launchMain(block: () -> Unit) {
        // Running inline on the main thread keeps ordering with the caller; from another thread
        // the block runs after messages already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}

fun launchIO(block: () -> Unit) = Platform.launchIO(block)

fun launchMain(block: () -> Unit) = Platform.launchMain(block)
