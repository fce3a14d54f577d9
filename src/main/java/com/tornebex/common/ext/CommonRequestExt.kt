/*
 * Builds a StringCallback from a small DSL and turns every reply, success or error, into a
 * ResultResponse for the caller's onResult hook. A receiver that implements LoadingAction shows
 * its own loading indicator, and any other receiver uses the global Loader. onStart checks
 * connectivity before showing loading, and onFinish hides loading before the caller's onFinish
 * runs.
 */
package com.tornebex.common.ext

import com.tornebex.common.app.CommonApp
import com.tornebex.common.app.ResponseErrorListenerImpl
import com.tornebex.common.data.bean.ResultResponse
import com.blankj.utilcode.util.NetworkUtils
import com.welsalix.fly.base.action.LoadingAction
import com.welsalix.fly.base.dialog.loading.Loader
import com.welsalix.fly.base.dialog.loading.LoadingConfig
import com.welsalix.fly.http.FlyHttp
import com.welsalix.fly.http.callback.StringCallback
import com.welsalix.fly.http.model.Response
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONException
import org.json.JSONObject

/**
 *  描述：网络请求扩展函数
 */
fun Any.stringCallback(
    showLoading: Boolean = true, requestCallback: StringRequestCallback.() -> Unit = {}
): StringCallback {
    val callback = StringRequestCallback().apply(requestCallback)
    val loadingAction = this as? LoadingAction
    return object : StringCallback() {

        override fun onStart(disposable: Disposable) {
            callback.onStart?.invoke()
            // With no network, the request is cancelled and a failure is faked 100 ms later.
            // onError gets a response with an exception set, so parseResult takes its error
            // branch, and then onFinish runs. The early return skips showing loading.
            if (!NetworkUtils.isConnected()) {
                //断开网络请求
                FlyHttp.cancelSubscription(disposable)
                //模拟网络请求失败回调
                CommonApp.globalHandler.postDelayed({
                    onError(Response<String>().apply {
                        exception = Throwable()
                    })
                    onFinish()
                }, 100)
                return
            }
            if (showLoading) {
                if (loadingAction != null) {
                    loadingAction.showLoading(LoadingConfig(300L))
                } else {
                    Loader.showLoading(300L)
                }
            }
        }

        override fun onSuccess(response: Response<String>) {
            parseResult(response) {
                callback.onResult?.invoke(it)
            }
        }

        /**
         * Errors use the same parser and the same onResult hook as successes, so callers tell them
         * apart by the ResultResponse fields.
         */
        override fun onError(response: Response<String>) {
            parseResult(response) {
                callback.onResult?.invoke(it)
            }
        }

        override fun onFinish() {
            if (showLoading) {
                if (loadingAction != null) {
                    loadingAction.hideLoading()
                } else {
                    Loader.hideLoading()
                }
            }
            callback.onFinish?.invoke()
        }
    }
}

private fun parseResult(
    response: Response<String>,
    callback: (ResultResponse) -> Unit
) {
    val body = response.body
    // Only a reply with a body and no exception is parsed. For example,
    // {"code":0,"msg":"ok","data":{"id":1}} gives code 0, msg ok, and data as the text {"id":1},
    // because optString turns nested values into strings. optInt gives 0 when code is absent.
    if (response.exception == null && body != null) {
        try {
            val jsonObject = JSONObject(body)
            val errorCode = jsonObject.optInt("code")
            val msg = jsonObject.optString("msg")
            val data: String? = jsonObject.optString("data")
            callback.invoke(ResultResponse(errorCode, msg, data, response = response))
        } catch (e: JSONException) {
            // A body that is not a JSON object ends up here, and the JSONException is kept as the
            // result's exception.
            val msg = ResponseErrorListenerImpl.parseError(response.exception)
            callback.invoke(ResultResponse(msg = msg, exception = e, response = response))
        }
    } else {
        val msg = ResponseErrorListenerImpl.parseError(response.exception)
        callback.invoke(ResultResponse(msg = msg, exception = response.exception, response = response))
    }
}
