/*
 * Hands every Application callback to a FlyAppDelegate that it creates while the base context is
 * attached. Each override calls super first and then the delegate, which passes the call on to the
 * lifecycles the ConfigModules registered, so subclasses get the framework set up without writing
 * any forwarding.
 */
package com.welsalix.fly.base

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.welsalix.fly.base.delegate.FlyAppDelegate

/**
 * Builds the framework in [attachBaseContext] (see [FlyAppDelegate]) and forwards the Application
 * callbacks to the lifecycles of the ConfigModules.
 */
abstract class BaseFlyApplication : Application() {
    private lateinit var appDelegate: FlyAppDelegate

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Created here because attachBaseContext runs before onCreate and every later callback,
        // and all of them use the lateinit delegate.
        appDelegate = FlyAppDelegate(this)
        appDelegate.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        appDelegate.onCreate(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        appDelegate.onTerminate(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        appDelegate.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        appDelegate.onTrimMemory(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        appDelegate.onConfigurationChanged(newConfig)
    }
}
