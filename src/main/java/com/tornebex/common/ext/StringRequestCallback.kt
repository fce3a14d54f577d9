/*
 * Holds optional start, result and finish handlers, each set through its own builder-style method.
 * The internal fields let request code in the same module invoke them, and any handler left unset
 * stays null.
 */
package com.tornebex.common.ext

import com.tornebex.common.data.bean.ResultResponse

/**
 * 接口请求回调类
 */
class StringRequestCallback {

    internal var onStart: (() -> Unit)? = null
    internal var onResult: ((ResultResponse) -> Unit)? = null
    internal var onFinish: (() -> Unit)? = null

    fun onStart(onStart: () -> Unit) {
        this.onStart = onStart
    }

    fun onResult(onResult: (ResultResponse) -> Unit) {
        this.onResult = onResult
    }

    fun onFinish(onFinish: () -> Unit) {
        this.onFinish = onFinish
    }
}
