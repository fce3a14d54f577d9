/*
 * Shared fluent builder for HTTP requests. Params and headers collect in insertion-ordered maps,
 * and the retry, timeout and logging settings are plain fields. build() resolves the URL through
 * FlyHttp, lets the subclass finish the OkHttp request, and wraps it with those settings in a
 * RequestCall. Every setter goes through self, which applies the change and returns this typed as
 * R.
 */
package com.welsalix.fly.http.request.base

import com.welsalix.fly.http.FlyHttp
import com.welsalix.fly.http.request.RequestCall
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Common request options; [R] is the concrete request type so chains keep its own methods.
 * Null parameter and header values are left out.
 */
abstract class BaseRequest<R : BaseRequest<R>>(private val url: String) {
    private val params = LinkedHashMap<String, String>()
    private val headers = LinkedHashMap<String, String>()
    /**
     * Three retries mean up to four attempts for a request that keeps failing with IOException.
     */
    private var retryCount = 3
    /**
     * RequestCall sets callTimeout only when this is above 0.
     */
    private var timeOut = 0L
    private var printEnable = true

    /**
     * A repeated key replaces the value but keeps the key's first position, so query and form
     * order follow first use.
     */
    fun params(key: String, value: String?): R = self { if (value != null) params[key] = value }

    fun headers(key: String, value: String?): R = self { if (value != null) headers[key] = value }

    /** How often a request that failed with an IOException is sent again. */
    fun retryCount(count: Int): R = self { retryCount = count }

    /** Limit for the whole call in milliseconds; 0 keeps the client's timeouts. */
    fun timeOut(millis: Long): R = self { timeOut = millis }

    /** Logs request and response lines when enabled (default). */
    fun setPrintEnable(enable: Boolean): R = self { printEnable = enable }

    fun build(): RequestCall {
        val builder = Request.Builder()
        headers.forEach { (key, value) -> builder.header(key, value) }
        // FlyHttp.resolveUrl runs here at build time, not when the request object is created.
        return RequestCall(createRequest(FlyHttp.resolveUrl(url), params, builder), retryCount, timeOut, printEnable)
    }

    /** Completes [builder] with the method, [url] and [params]. */
    protected abstract fun createRequest(url: HttpUrl, params: Map<String, String>, builder: Request.Builder): Request

    protected fun HttpUrl.withQuery(params: Map<String, String>): HttpUrl =
        newBuilder().apply { params.forEach { (key, value) -> addQueryParameter(key, value) } }.build()

    @Suppress("UNCHECKED_CAST")
    protected fun self(block: () -> Unit): R {
        block()
        // The cast is unchecked; it holds because each subclass names itself as R, as GetRequest,
        // PostRequest and PutRequest do.
        return this as R
    }
}
