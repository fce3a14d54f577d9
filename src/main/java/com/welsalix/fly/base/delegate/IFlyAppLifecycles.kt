/*
 * Callbacks a ConfigModule registers to follow the application's lifecycle.
 */
package com.welsalix.fly.base.delegate

import android.app.Application
import android.content.Context
import android.content.res.Configuration

/**
 * Application callbacks forwarded by BaseFlyApplication; collected from the ConfigModules.
 */
interface IFlyAppLifecycles {

    /**
     * Called after the component and FlyUtils are ready, so implementations can use them.
     */
    fun attachBaseContext(context: Context)

    fun onCreate(application: Application)

    fun onTerminate(application: Application)

    fun onLowMemory()

    fun onTrimMemory(level: Int)

    fun onConfigurationChanged(configuration: Configuration)
}
