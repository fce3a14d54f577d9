package com.tornebex.common.utils

import java.util.concurrent.TimeoutException

object CrashHandler {

    fun init() {
        // Keep the previous handler so other crashes are still passed on
        val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        // Only a TimeoutException on the FinalizerWatchdogDaemon thread is dropped; everything
        // else goes to the previous handler, if one existed.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->

            if (!t.name.equals("FinalizerWatchdogDaemon") || !(e is TimeoutException)) {
                uncaughtExceptionHandler?.let {
                    it.uncaughtException(t, e)
                }
            }

        }
    }

}
