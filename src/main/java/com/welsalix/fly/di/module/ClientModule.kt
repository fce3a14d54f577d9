/*
 * Builds the OkHttpClient and Retrofit from framework defaults plus options a ConfigModule may
 * supply. provideClient adds the global handler's interceptor, the extra interceptors and a
 * dispatcher on the shared executor, then lets the OkHttp hook adjust the builder. provideRetrofit
 * sets the base URL and that client, then lets the Retrofit hook adjust it. The RxErrorHandler is
 * built from the response error listener.
 */
package com.welsalix.fly.di.module

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.welsalix.fly.http.GlobalHttpHandler
import dagger.Module
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.ExecutorService

/** Providers called by the checked-in Dagger factories (no annotation processor runs). */
@Module
abstract class ClientModule {

    /**
     * These hooks run after the framework settings, so whatever they set replaces the defaults.
     */
    fun interface OkHttpConfiguration {
        fun configOkHttp(context: Context, builder: OkHttpClient.Builder)
    }

    fun interface RetrofitConfiguration {
        fun configRetrofit(context: Context, builder: Retrofit.Builder)
    }

    companion object {

        @JvmStatic
        fun provideRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()

        @JvmStatic
        fun provideClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()

        @JvmStatic
        fun provideClient(
            application: Application,
            configuration: OkHttpConfiguration?,
            builder: OkHttpClient.Builder,
            interceptors: List<Interceptor>?,
            handler: GlobalHttpHandler?,
            executorService: ExecutorService
        ): OkHttpClient {
            if (handler != null) {
                // Added before the extra interceptors, so it is the outermost of them: it sees
                // each request first and each response last, and the request it returns is the one
                // sent.
                builder.addInterceptor { chain ->
                    handler.onHttpResultResponse(
                        chain, chain.proceed(handler.onHttpRequestBefore(chain, chain.request()))
                    )
                }
            }
            interceptors?.forEach { builder.addInterceptor(it) }
            // Asynchronous calls run on the shared executor instead of a pool of OkHttp's own.
            builder.dispatcher(Dispatcher(executorService))
            configuration?.configOkHttp(application, builder)
            return builder.build()
        }

        /**
         * FlyHttp uses absolute URLs, so without a configured base URL Retrofit gets a placeholder.
         */
        @JvmStatic
        fun provideRetrofit(
            application: Application,
            configuration: RetrofitConfiguration?,
            builder: Retrofit.Builder,
            client: OkHttpClient,
            httpUrl: HttpUrl?,
            gson: Gson
        ): Retrofit {
            // Both are set before the hook runs, so a RetrofitConfiguration can still replace the
            // base URL or the client.
            builder.baseUrl(httpUrl ?: "http://localhost/".toHttpUrl()).client(client)
            configuration?.configRetrofit(application, builder)
            return builder.build()
        }

        @JvmStatic
        fun proRxErrorHandler(application: Application, listener: ResponseErrorListener): RxErrorHandler =
            RxErrorHandler.builder().with(application).responseErrorListener(listener).build()
    }
}
