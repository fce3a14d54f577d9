/*
 * Provides the Gson instance, shaped by an optional ConfigModule hook, and the size-limited extras
 * cache built from the component's cache factory.
 */
package com.welsalix.fly.di.module

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.welsalix.fly.integration.cache.Cache
import dagger.Module

/** Providers called by the checked-in Dagger factories (no annotation processor runs). */
@Module
abstract class AppModule {

    fun interface GsonConfiguration {
        fun configGson(context: Context, builder: GsonBuilder)
    }

    companion object {
        /**
         * Passed to the cache factory; with GlobalConfigModule's factory the extras become an
         * LruCache(100).
         */
        private const val EXTRAS_MAX_SIZE = 100

        @JvmStatic
        fun provideGson(application: Application, configuration: GsonConfiguration?): Gson {
            val builder = GsonBuilder()
            // Without a configuration the Gson uses GsonBuilder defaults; the hook receives the
            // Application as its context.
            configuration?.configGson(application, builder)
            return builder.create()
        }

        /** Shared key-value store for anything the app wants to keep next to the component. */
        @JvmStatic
        fun provideExtras(cacheFactory: Cache.Factory<String, Any>): Cache<String, Any> =
            cacheFactory.build(EXTRAS_MAX_SIZE)
    }
}
