/*
 * Builds POST and PUT requests from the params that BaseRequest collects. createRequest checks
 * whether upJson stored a string. If so, the params move into the URL query and the string becomes
 * a UTF-8 JSON body. If not, the params become a url-encoded form body on the bare URL.
 * PostRequest and PutRequest differ only in the method name they pass.
 */
package com.welsalix.fly.http.request

import com.welsalix.fly.http.request.base.BaseRequest
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Request with a body: the [upJson] string, with the params in the query; else the params as a form.
 */
abstract class BodyRequest<R : BodyRequest<R>>(url: String, private val method: String) : BaseRequest<R>(url) {
    private var json: String? = null

    fun upJson(json: String): R = self { this.json = json }

    override fun createRequest(url: HttpUrl, params: Map<String, String>, builder: Request.Builder): Request {
        // Read once into a local so the null check smart-casts, since the field is a mutable var.
        val json = json
        if (json != null) {
            return builder.url(url.withQuery(params))
                .method(method, json.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        }
        // Form fields follow the params' insertion order; with no params an empty form is still
        // sent as the body.
        val form = FormBody.Builder().apply { params.forEach { (key, value) -> add(key, value) } }.build()
        return builder.url(url).method(method, form).build()
    }
}

class PostRequest(url: String) : BodyRequest<PostRequest>(url, "POST")

class PutRequest(url: String) : BodyRequest<PutRequest>(url, "PUT")
