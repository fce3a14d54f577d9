/*
 * Lets callers load and clear images without holding an instance: the companion looks up the
 * component's singleton ImageLoader and forwards to its strategy.
 */
package com.welsalix.fly.http.imageloader

import com.welsalix.fly.utils.FlyUtils
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the configured strategy; the companion calls it on the component's instance.
 */
@Singleton
class ImageLoader @Inject constructor(private val strategy: BaseImageLoaderStrategy<*>?) {

    companion object {
        fun loadImage(ctx: ImageContextWrap, config: Any) {
            strategy()?.loadImage(ctx, config)
        }

        fun clear(ctx: ImageContextWrap, config: Any) {
            strategy()?.clear(ctx, config)
        }

        /**
         * The cast lets any config object through; with no strategy configured, both calls do
         * nothing.
         */
        @Suppress("UNCHECKED_CAST")
        private fun strategy() = FlyUtils.getAppComponent().imageLoader().strategy as BaseImageLoaderStrategy<Any>?
    }
}
