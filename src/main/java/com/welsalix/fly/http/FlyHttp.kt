/*
 * Starts GET, POST and PUT requests, cancels their subscriptions, and rewrites request URLs in
 * resolveUrl when a base URL override is set.
 */
package com.welsalix.fly.http

import com.welsalix.fly.http.request.GetRequest
import com.welsalix.fly.http.request.PostRequest
import com.welsalix.fly.http.request.PutRequest
import io.reactivex.rxjava3.disposables.Disposable
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Entry point for requests, e.g. `FlyHttp.get(url).params("k", "v").build().execute(callback)`.
 *
 * When the system property `fly.baseUrl` is set (e.g. `http://127.0.0.1:8090`), every request URL
 * gets its scheme, host and port; path and query stay as written.
 */
object FlyHttp {
    const val BASE_URL_PROPERTY = "fly.baseUrl"

    fun get(url: String) = GetRequest(url)

    fun post(url: String) = PostRequest(url)

    fun put(url: String) = PutRequest(url)

    fun cancelSubscription(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    internal fun resolveUrl(url: String): HttpUrl {
        val httpUrl = url.toHttpUrl()
        // Read on every call, so the override can change at runtime; unset or blank leaves the URL
        // unchanged, and a malformed URL throws from toHttpUrl.
        val base = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.toHttpUrl()
            ?: return httpUrl
        // An override without a port gives its scheme's default, so an http base moves every
        // request to port 80.
        return httpUrl.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
    }
}
