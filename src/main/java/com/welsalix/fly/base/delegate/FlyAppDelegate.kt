/*
 * Sets the framework up in attachBaseContext and afterwards fans the Application callbacks out.
 * Each ConfigModule named in the manifest adds options to one GlobalConfigModule builder and
 * registers IFlyAppLifecycles. The component built from those options is published through
 * FlyUtils, and each later callback loops over the lifecycles in registration order.
 */
package com.welsalix.fly.base.delegate

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import com.welsalix.fly.di.component.AppComponent
import com.welsalix.fly.di.component.DaggerAppComponent
import com.welsalix.fly.di.module.GlobalConfigModule
import com.welsalix.fly.integration.ConfigModule
import com.welsalix.fly.utils.FlyUtils

/**
 * Builds the [AppComponent] from the ConfigModules named in the manifest (application meta-data
 * whose value is "ConfigModule", key = class name) and forwards the callbacks to their lifecycles.
 */
class FlyAppDelegate(private val application: Application) : IFlyAppLifecycles {
    /**
     * Filled only in attachBaseContext; it stays empty when no ConfigModule is declared, which
     * makes every forwarded callback a no-op.
     */
    private val lifecycles = mutableListOf<IFlyAppLifecycles>()

    override fun attachBaseContext(context: Context) {
        // The app cache directory is set first so any module can replace it with cacheFile.
        val builder = GlobalConfigModule.builder().cacheFile(context.cacheDir)
        parseModules(context).forEach {
            it.applyOptions(context, builder)
            it.injectAppLifecycle(context, lifecycles)
        }
        val appComponent: AppComponent = DaggerAppComponent.builder()
            .application(application)
            .globalConfigModule(builder.build())
            .build()
        appComponent.inject(this)
        FlyUtils.application = application
        FlyUtils.appComponent = appComponent
        // Forwarded only after FlyUtils holds the application and component, so lifecycle
        // implementations can use them from their first call.
        lifecycles.forEach { it.attachBaseContext(context) }
    }

    override fun onCreate(application: Application) = lifecycles.forEach { it.onCreate(application) }

    override fun onTerminate(application: Application) = lifecycles.forEach { it.onTerminate(application) }

    override fun onLowMemory() = lifecycles.forEach { it.onLowMemory() }

    override fun onTrimMemory(level: Int) = lifecycles.forEach { it.onTrimMemory(level) }

    override fun onConfigurationChanged(configuration: Configuration) =
        lifecycles.forEach { it.onConfigurationChanged(configuration) }

    private fun parseModules(context: Context): List<ConfigModule> {
        val metaData = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: return emptyList()
        // No meta-data means no modules. A listed class that cannot be found, lacks a no-argument
        // constructor or is not a ConfigModule throws out of attachBaseContext.
        @Suppress("DEPRECATION")
        return metaData.keySet().filter { metaData.get(it) == CONFIG_MODULE }
            .map { Class.forName(it).getDeclaredConstructor().newInstance() as ConfigModule }
    }

    private companion object {
        const val CONFIG_MODULE = "ConfigModule"
    }
}
