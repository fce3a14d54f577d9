/*
 * Runs a callback repeatedly on the Android main thread. A single-thread
 * ScheduledThreadPoolExecutor fires a TimerTask at a fixed rate, the task only posts a message,
 * and a main-looper Handler runs the callback when that message arrives. isCountDowning blocks a
 * second start, and stopTask tears down all three objects so the next startTask builds fresh ones.
 */
package com.tornebex.common.utils

import android.os.Handler
import android.os.Looper
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CountDownService {
    private var handler: Handler? = null
    private var timerTask: TimerTask? = null
    private var executorService: ScheduledExecutorService? = null

    var isCountDowning = false

    fun startTask(
        runnable: () -> Unit,
        initialDelay: Long = 0,
        period: Long = 1000,
        unit: TimeUnit = TimeUnit.MILLISECONDS,
    ) {
        // A call while running is ignored, along with its new runnable and timing; call stopTask
        // first to change them.
        if (isCountDowning) return
        isCountDowning = true

        if (handler == null) {
            // The handler keeps the runnable from the first startTask after a stop, because it is
            // rebuilt only once stopTask has set it to null.
            handler = Handler(Looper.getMainLooper()) {
                // A tick posted while stopTask ran is dropped.
                if (isCountDowning) runnable()
                true
            }
        }

        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    handler?.sendEmptyMessage(TIMER_MSG_CODE)
                }
            }
        }

        if (executorService == null) {
            executorService = ScheduledThreadPoolExecutor(1) { runnable ->
                Thread(runnable)
            }
        }

        timerTask?.let {
            // With the defaults, the first tick is posted at once and then every 1000 ms.
            executorService?.scheduleAtFixedRate(
                it,
                initialDelay,
                period,
                unit,
            )
        }
    }

    fun stopTask() {
        isCountDowning = false
        if (timerTask != null) {
            timerTask?.cancel()
            timerTask = null
        }

        if (executorService != null) {
            // Shutting the executor down ends the fixed-rate schedule; the next startTask creates
            // a new one.
            executorService?.shutdownNow()
            executorService = null
        }

        if (handler != null) {
            // Drops ticks that were already queued before the executor stopped.
            handler?.removeMessages(TIMER_MSG_CODE)
            handler = null
        }
    }

    companion object {
        const val TIMER_MSG_CODE = 1
    }
}
