/*
 * Releases image-loader memory through GlideFly when the system reports memory pressure, and
 * leaves the other lifecycle callbacks empty. Low memory clears the whole memory cache, while trim
 * events pass their level on.
 */
package com.tornebex.common.app

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.blankj.utilcode.util.Utils
import com.welsalix.fly.base.delegate.IFlyAppLifecycles
import com.welsalix.fly.imageloader.glide.GlideFly

class AppLifecyclesImpl : IFlyAppLifecycles {

    override fun attachBaseContext(context: Context) {
    }

    override fun onCreate(application: Application) {
    }

    override fun onTerminate(application: Application) {
    }

    override fun onLowMemory() {
        //内存不足,销毁一些资源
        GlideFly.get(Utils.getApp()).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        // 程序在内存清理的时候执行
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // Once the UI is hidden, the memory cache is also cleared; the trim call below still
            // runs for every level, this one included.
            GlideFly.get(Utils.getApp()).clearMemory()
        }
        GlideFly.get(Utils.getApp()).trimMemory(level)
    }

    override fun onConfigurationChanged(configuration: Configuration) {
    }
}
