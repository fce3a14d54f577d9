/*
 * Lets an app rewrite every request before it is sent and every response before callers see it.
 */
package com.welsalix.fly.http

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Hooks around every request of the component's OkHttpClient.
 */
interface GlobalHttpHandler {

    fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request): Request

    fun onHttpResultResponse(chain: Interceptor.Chain, response: Response): Response
}
