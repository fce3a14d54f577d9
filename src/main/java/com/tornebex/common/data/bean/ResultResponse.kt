package com.tornebex.common.data.bean

import com.welsalix.fly.http.model.Response

/**
 * A request's result: the envelope {code, msg, data}, or the failure with its message.
 */
data class ResultResponse(
    val code: Int = -1,
    val msg: String = "",
    val data: String? = null,
    val exception: Throwable? = null,
    val response: Response<String>? = null,
) {
    /** The envelope's code 200 means success. */
    val isSuccess: Boolean
        get() = code == 200
}
