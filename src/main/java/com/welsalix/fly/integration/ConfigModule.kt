/*
 * Startup hook that the app supplies: applyOptions edits the framework's global configuration
 * builder, and injectAppLifecycle appends callbacks to the list of application lifecycles.
 */
package com.welsalix.fly.integration

import android.content.Context
import com.welsalix.fly.base.delegate.IFlyAppLifecycles
import com.welsalix.fly.di.module.GlobalConfigModule

/**
 * Registered in the manifest as `<meta-data android:name="<class name>" android:value="ConfigModule"/>`;
 * [com.welsalix.fly.base.delegate.FlyAppDelegate] instantiates it with its no-arg constructor.
 */
interface ConfigModule {

    fun applyOptions(context: Context, builder: GlobalConfigModule.Builder)

    fun injectAppLifecycle(context: Context, lifecycles: MutableList<IFlyAppLifecycles>)
}
