/*
 * Declares the graph of application-wide singletons and the accessors the framework reads them
 * through, such as FlyUtils.getAppComponent().imageLoader(). The Application instance and the
 * GlobalConfigModule come in through the Builder. The rest comes from AppModule, ClientModule,
 * GlobalConfigModule and injectable constructors such as ImageLoader's.
 */
package com.welsalix.fly.di.component

import android.app.Application
import com.google.gson.Gson
import com.welsalix.fly.base.delegate.FlyAppDelegate
import com.welsalix.fly.di.module.AppModule
import com.welsalix.fly.di.module.ClientModule
import com.welsalix.fly.di.module.GlobalConfigModule
import com.welsalix.fly.http.imageloader.ImageLoader
import com.welsalix.fly.integration.IRepositoryManager
import com.welsalix.fly.integration.cache.Cache
import dagger.BindsInstance
import dagger.Component
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File
import java.util.concurrent.ExecutorService
import javax.inject.Singleton

/**
 * Application-wide singletons; built by [FlyAppDelegate] through the checked-in DaggerAppComponent.
 */
@Singleton
@Component(modules = [AppModule::class, ClientModule::class, GlobalConfigModule::class])
interface AppComponent {

    fun inject(flyAppDelegate: FlyAppDelegate)

    fun repositoryManager(): IRepositoryManager

    fun rxErrorHandler(): RxErrorHandler

    fun imageLoader(): ImageLoader

    fun okHttpClient(): OkHttpClient

    fun retrofit(): Retrofit

    fun gson(): Gson

    /** Framework cache directory (the app cache dir unless a ConfigModule sets another). */
    fun cacheFile(): File

    fun extras(): Cache<String, Any>

    fun cacheFactory(): Cache.Factory<String, Any>

    fun executorService(): ExecutorService

    /**
     * application is bound as an instance; globalConfigModule has to be passed in because its
     * constructor is private and it carries the ConfigModule options.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun globalConfigModule(globalConfigModule: GlobalConfigModule): Builder

        fun build(): AppComponent
    }
}
