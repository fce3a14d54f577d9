/*
 * Installs the global RxJava error handler; RxJavaPlugins keeps one handler only, so a later call
 * replaces an earlier one.
 */
package com.welsalix.fly.utils

import android.util.Log
import io.reactivex.rxjava3.plugins.RxJavaPlugins

object RxJavaHelper {

    /** Undeliverable RxJava errors go to [handler]; those it does not handle (false) are logged. */
    fun setRxJavaErrorHandler(handler: (Throwable) -> Boolean) {
        RxJavaPlugins.setErrorHandler { if (!handler(it)) Log.w("RxJavaHelper", "Undeliverable error", it) }
    }
}
