/*
 * Carries the options that ConfigModules put on its Builder into the component. FlyAppDelegate
 * creates the Builder through builder(), sets the cache directory, lets each module call the
 * setters and passes build() to the component builder. The provide methods then hand the captured
 * values, or fixed defaults such as the cache factory and executor, to the providers that need
 * them.
 */
package com.welsalix.fly.di.module

import android.app.Application
import com.welsalix.fly.http.GlobalHttpHandler
import com.welsalix.fly.http.imageloader.BaseImageLoaderStrategy
import com.welsalix.fly.integration.IRepositoryManager
import com.welsalix.fly.integration.cache.Cache
import com.welsalix.fly.integration.cache.LruCache
import dagger.Module
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener
import okhttp3.HttpUrl
import okhttp3.Interceptor
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Options collected from the ConfigModules. The JVM names are fixed by the checked-in factories.
 */
@Module
class GlobalConfigModule private constructor(builder: Builder) {
    /**
     * Copied once in the constructor, so setter calls on the Builder after build() do not reach
     * this module.
     */
    private val loaderStrategy = builder.loaderStrategy
    private val okHttpConfiguration = builder.okHttpConfiguration
    private val retrofitConfiguration = builder.retrofitConfiguration
    private val gsonConfiguration = builder.gsonConfiguration
    private val cacheFile = builder.cacheFile

    @JvmName("provideBaseUrl\$fly_release")
    fun provideBaseUrl(): HttpUrl? = null

    @JvmName("provideImageLoaderStrategy\$fly_release")
    fun provideImageLoaderStrategy(): BaseImageLoaderStrategy<*>? = loaderStrategy

    @JvmName("provideGlobalHttpHandler\$fly_release")
    fun provideGlobalHttpHandler(): GlobalHttpHandler? = null

    @JvmName("provideInterceptors\$fly_release")
    fun provideInterceptors(): List<Interceptor>? = null

    @JvmName("provideRetrofitConfiguration\$fly_release")
    fun provideRetrofitConfiguration(): ClientModule.RetrofitConfiguration? = retrofitConfiguration

    @JvmName("provideOkHttpConfiguration\$fly_release")
    fun provideOkHttpConfiguration(): ClientModule.OkHttpConfiguration? = okHttpConfiguration

    @JvmName("provideGsonConfiguration\$fly_release")
    fun provideGsonConfiguration(): AppModule.GsonConfiguration? = gsonConfiguration

    @JvmName("provideObtainServiceDelegate\$fly_release")
    fun provideObtainServiceDelegate(): IRepositoryManager.ObtainServiceDelegate? = null

    /**
     * Throws NullPointerException when the Builder never got a cache file; the FlyAppDelegate path
     * always sets the app cache directory first, and cacheFile accepts only non-null files.
     */
    @JvmName("provideCacheFile\$fly_release")
    fun provideCacheFile(): File = cacheFile!!

    @JvmName("provideResponseErrorListener\$fly_release")
    fun provideResponseErrorListener(): ResponseErrorListener = ResponseErrorListener.EMPTY

    /**
     * Each build(maxSize) call makes a new LruCache with that limit; for example, the extras'
     * build(100) gives an LruCache(100).
     */
    @JvmName("provideCacheFactory\$fly_release")
    fun provideCacheFactory(application: Application): Cache.Factory<String, Any> =
        Cache.Factory { maxSize -> LruCache(maxSize) }

    /**
     * A cached pool starts threads as needed and reuses idle ones, so it has no fixed thread
     * limit.
     */
    @JvmName("provideExecutorService\$fly_release")
    fun provideExecutorService(): ExecutorService = Executors.newCachedThreadPool()

    /**
     * The internal constructor leaves builder() as the way in for outside code.
     */
    class Builder internal constructor() {
        internal var loaderStrategy: BaseImageLoaderStrategy<*>? = null
        internal var okHttpConfiguration: ClientModule.OkHttpConfiguration? = null
        internal var retrofitConfiguration: ClientModule.RetrofitConfiguration? = null
        internal var gsonConfiguration: AppModule.GsonConfiguration? = null
        internal var cacheFile: File? = null

        // Every setter overwrites the earlier value: if two ConfigModules both call
        // okhttpConfiguration, only the later one's configuration is used.
        fun imageLoaderStrategy(strategy: BaseImageLoaderStrategy<*>) = apply { loaderStrategy = strategy }

        fun okhttpConfiguration(configuration: ClientModule.OkHttpConfiguration) =
            apply { okHttpConfiguration = configuration }

        fun retrofitConfiguration(configuration: ClientModule.RetrofitConfiguration) =
            apply { retrofitConfiguration = configuration }

        fun gsonConfiguration(configuration: AppModule.GsonConfiguration) =
            apply { gsonConfiguration = configuration }

        fun cacheFile(file: File) = apply { cacheFile = file }

        fun build() = GlobalConfigModule(this)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
