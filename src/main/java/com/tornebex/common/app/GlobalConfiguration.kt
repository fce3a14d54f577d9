/*
 * Plugs the app into the framework's setup. It configures the global module's image loading and
 * JSON handling, and registers the app's own lifecycle callbacks so the framework drives them.
 */
package com.tornebex.common.app

import android.content.Context
import com.welsalix.fly.base.delegate.IFlyAppLifecycles
import com.welsalix.fly.di.module.GlobalConfigModule
import com.welsalix.fly.imageloader.glide.GlideImageLoaderStrategy
import com.welsalix.fly.integration.ConfigModule
import com.welsalix.fly.integration.gson.GsonFactory
import com.welsalix.fly.utils.RxJavaHelper

class GlobalConfiguration : ConfigModule {

    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
        RxJavaHelper.setRxJavaErrorHandler { false }

        // The OkHttp and Retrofit hooks are left empty, and only the Gson builder is customised,
        // through GsonFactory.
        builder.imageLoaderStrategy(GlideImageLoaderStrategy())
            .okhttpConfiguration { _, _ -> }
            .retrofitConfiguration { _, _ -> }
            .gsonConfiguration { _, gsonBuilder ->
                GsonFactory.setGsonFactory(gsonBuilder)
            }
    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<IFlyAppLifecycles>) {
        //将框架外部, 开发者应用层的 Application 生命周期迁移到框架内部管理
        lifecycles.add(AppLifecyclesImpl())
    }
}
