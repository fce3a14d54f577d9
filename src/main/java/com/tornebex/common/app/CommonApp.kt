/*
 * Application base that calls initConfigurator from attachBaseContext and onAppCreate after
 * super.onCreate, so configuration runs before crash, WebView and SDK setup.
 */
package com.tornebex.common.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tornebex.common.ICommonApp
import com.welsalix.fly.base.BaseFlyApplication

/**
 * <pre>
 *     desc   : 基类，主要用于配置当前 module 初始化
 * </pre>
 */
abstract class CommonApp : BaseFlyApplication(), ICommonApp {

    companion object {
        /**
         * Built lazily on first use; work posted to it runs on the main thread.
         */
        val globalHandler: Handler by lazy {
            Handler(Looper.getMainLooper())
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // App 全局配置
        initConfigurator()
    }

    override fun onCreate() {
        super.onCreate()
        onAppCreate()
    }
}
