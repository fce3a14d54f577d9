/*
 * Turns a failed request into user-facing text. Connectivity is checked first, so any error while
 * offline reads as no network. Otherwise the exception type picks the timeout, connection, parse
 * or generic message.
 */
package com.tornebex.common.app

import com.tornebex.common.R
import com.tornebex.common.ext.toString2
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.JsonParseException
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a request failure into a message for the user.
 */
object ResponseErrorListenerImpl {

    /**
     * A null t, or any other exception type, gets the generic message. Because the branches are
     * tested in order, a ConnectException thrown while offline shows the network-unavailable text.
     */
    fun parseError(t: Throwable?): String = when {
        !NetworkUtils.isConnected() -> R.string.common_net_unavailable
        t is SocketTimeoutException -> R.string.common_net_timeout
        t is UnknownHostException || t is ConnectException -> R.string.common_net_connect_failed
        t is JSONException || t is JsonParseException -> R.string.common_data_parse_error
        else -> R.string.common_request_failed
    }.toString2()
}
