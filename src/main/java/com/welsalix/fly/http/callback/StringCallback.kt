/*
 * Turns a response into its body text, or null when there is no body.
 */
package com.welsalix.fly.http.callback

/** Reads the response body as a string. */
abstract class StringCallback : Callback<String>() {

    override fun convertResponse(response: okhttp3.Response): String? = response.body?.string()
}
