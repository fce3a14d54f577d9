/*
 * Glide strategy for BaseImageLoaderStrategy. loadImage turns one ImageConfigImpl into a Glide
 * request aimed at its ImageView, and clear empties whichever caches the config flags.
 */
package com.welsalix.fly.imageloader.glide

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.welsalix.fly.http.imageloader.BaseImageLoaderStrategy
import com.welsalix.fly.http.imageloader.ImageContextWrap
import com.welsalix.fly.utils.Platform

class GlideImageLoaderStrategy : BaseImageLoaderStrategy<ImageConfigImpl> {

    override fun loadImage(ctx: ImageContextWrap, config: ImageConfigImpl) {
        // A config with no ImageView, such as a clear-only one, loads nothing. A null
        // glideRequests for a finishing activity stops the next line the same way.
        val imageView = config.imageView ?: return
        var request = (ctx.glideRequests ?: return).load(config.model).apply(config.options)
        if (config.isCrossFade) request = request.transition(DrawableTransitionOptions.withCrossFade())
        // Listeners are added in builder order, and addListener keeps those added before.
        config.listeners.forEach { request = request.addListener(it) }
        request.into(imageView)
    }

    /** Memory is cleared on the main thread, the disk cache on an IO thread (Glide requires both). */
    override fun clear(ctx: ImageContextWrap, config: ImageConfigImpl) {
        val glide = GlideFly.get(ctx.context)
        if (config.isClearMemory) Platform.launchMain { glide.clearMemory() }
        if (config.isClearDiskCache) Platform.launchIO { glide.clearDiskCache() }
    }
}
