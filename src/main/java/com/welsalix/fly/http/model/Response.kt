/*
 * Mutable holder that RequestCall fills once per callback: body on success, exception on error.
 */
package com.welsalix.fly.http.model

/** Result of a request: the converted [body], or the [exception] that ended it. */
class Response<T> {
    var body: T? = null
    var exception: Throwable? = null
}
