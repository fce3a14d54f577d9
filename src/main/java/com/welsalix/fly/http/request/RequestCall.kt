/*
 * Runs one built OkHttp request through RxJava and reports it to a Callback. execute() makes the
 * call inside Observable.create on an IO thread and lets the callback convert the response. It
 * resubscribes on IOException up to retryCount times and delivers events through MAIN on the main
 * thread. The subscription itself starts on the main thread, and the returned observer is the
 * handle to dispose.
 */
package com.welsalix.fly.http.request

import android.util.Log
import com.welsalix.fly.http.callback.Callback
import com.welsalix.fly.http.model.Response
import com.welsalix.fly.utils.FlyUtils
import com.welsalix.fly.utils.Platform
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * A built request, sent on the component's OkHttpClient. Any HTTP status counts as success; the
 * body decides. Disposing cancels the call and stops all further callbacks.
 */
class RequestCall internal constructor(
    private val request: Request,
    private val retryCount: Int,
    private val timeOut: Long,
    private val printEnable: Boolean
) {

    /**
     * The callback sees onStart, then either onSuccess or onError, then onFinish in both cases;
     * convertResponse runs on the IO thread in between.
     */
    fun <T> execute(callback: Callback<T>): Disposable {
        val observer = object : DisposableObserver<Response<T>>() {
            override fun onStart() = callback.onStart(this)

            override fun onNext(response: Response<T>) = callback.onSuccess(response)

            override fun onError(e: Throwable) {
                callback.onError(Response<T>().apply { exception = e })
                callback.onFinish()
            }

            override fun onComplete() = callback.onFinish()
        }
        // The lambda runs once per subscription, so every retry builds a new Call, since an OkHttp
        // Call can run only once. With retryCount 3, a request that keeps failing with IOException
        // is tried four times; any other exception fails at once.
        val observable = Observable.create { emitter ->
            var client = FlyUtils.getAppComponent().okHttpClient()
            // Each attempt gets its own callTimeout, so timeOut 2000 with three retries can take
            // about 8 s in all. newBuilder shares the component client's connection pool and
            // dispatcher.
            if (timeOut > 0) client = client.newBuilder().callTimeout(timeOut, TimeUnit.MILLISECONDS).build()
            val call = client.newCall(request)
            // Disposing the observer cancels the running Call, which makes execute() throw and end
            // in the catch below.
            emitter.setCancellable(call::cancel)
            if (printEnable) Log.d(TAG, "--> ${request.method} ${request.url}")
            try {
                // use closes the response as soon as convertResponse returns, so the conversion
                // must read the body before then.
                call.execute().use { response ->
                    if (printEnable) Log.d(TAG, "<-- ${response.code} ${request.url}")
                    emitter.onNext(Response<T>().apply { body = callback.convertResponse(response) })
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (printEnable) Log.d(TAG, "<-- failed ${request.url}: $e")
                // after dispose() (which cancels the call) the error is dropped, not reported as undeliverable
                emitter.tryOnError(e)
            }
        }
            .retry(retryCount.toLong()) { it is IOException }
            .subscribeOn(Schedulers.io())
            .observeOn(MAIN)
        // Subscribing on the main thread makes onStart run there even when execute is called from
        // a worker. In that case the subscription is posted and happens after this method returns.
        Platform.launchMain { observable.subscribe(observer) }
        return observer
    }

    private companion object {
        const val TAG = "FlyHttp"
        /**
         * Turns launchMain into an RxJava scheduler, so onNext, onError and onComplete reach the
         * callback on the main thread.
         */
        val MAIN = Schedulers.from(Executor { command -> Platform.launchMain { command.run() } })
    }
}
