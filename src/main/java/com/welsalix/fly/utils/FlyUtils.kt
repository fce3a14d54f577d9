/*
 * Process-wide holder for the Application and AppComponent; reading either before it is set throws
 * UninitializedPropertyAccessException.
 */
package com.welsalix.fly.utils

import android.app.Application
import com.welsalix.fly.di.component.AppComponent

/** Set by FlyAppDelegate while the Application attaches its base context. */
object FlyUtils {
    internal lateinit var application: Application
    internal lateinit var appComponent: AppComponent

    fun getAppComponent(): AppComponent = appComponent
}
