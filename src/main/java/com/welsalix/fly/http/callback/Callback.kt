/*
 * Base for per-request handlers: a subclass turns the raw OkHttp response into T and overrides
 * only the event hooks it needs, since they default to doing nothing.
 */
package com.welsalix.fly.http.callback

import com.welsalix.fly.http.model.Response
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Request callbacks, all delivered on the main thread: [onStart], then [onSuccess] or [onError],
 * then [onFinish]. [convertResponse] runs on the IO thread.
 */
abstract class Callback<T> {

    open fun onStart(disposable: Disposable) {}

    open fun onSuccess(response: Response<T>) {}

    open fun onError(response: Response<T>) {}

    open fun onFinish() {}

    abstract fun convertResponse(response: okhttp3.Response): T?
}
