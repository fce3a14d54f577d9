/*
 * Builds GET requests: every collected param is appended to the URL query after any query the
 * resolved URL already carries, and no body is sent.
 */
package com.welsalix.fly.http.request

import com.welsalix.fly.http.request.base.BaseRequest
import okhttp3.HttpUrl
import okhttp3.Request

class GetRequest(url: String) : BaseRequest<GetRequest>(url) {

    override fun createRequest(url: HttpUrl, params: Map<String, String>, builder: Request.Builder): Request =
        builder.url(url.withQuery(params)).get().build()
}
