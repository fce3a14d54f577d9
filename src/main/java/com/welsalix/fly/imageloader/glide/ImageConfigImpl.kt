/*
 * Immutable description of one image load or cache clear, built with the nested Builder.
 * load(model) starts a builder. Its setters fold size and crop into one RequestOptions and set the
 * crossfade and clear flags. build() copies everything into the config that
 * GlideImageLoaderStrategy reads.
 */
package com.welsalix.fly.imageloader.glide

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

/**
 * What [GlideImageLoaderStrategy] loads: `ImageConfigImpl.load(model).<options>.into(view).build()`,
 * or a config that only clears caches.
 */
class ImageConfigImpl private constructor(
    val model: Any?,
    val imageView: ImageView?,
    val options: RequestOptions,
    val isCrossFade: Boolean,
    val listeners: List<RequestListener<Drawable>>,
    val isClearMemory: Boolean,
    val isClearDiskCache: Boolean
) {

    /**
     * The constructor is internal, so code outside the module starts a builder only through
     * load().
     */
    class Builder internal constructor(private val model: Any?) {
        private var imageView: ImageView? = null
        /**
         * RequestOptions calls return the options to keep, so each setter stores the result;
         * circleCrop followed by override keeps both.
         */
        private var options = RequestOptions()
        private var isCrossFade = false
        private val listeners = mutableListOf<RequestListener<Drawable>>()
        private var isClearMemory = false
        private var isClearDiskCache = false

        fun addListener(listener: RequestListener<Drawable>) = apply { listeners.add(listener) }

        fun into(imageView: ImageView) = apply { this.imageView = imageView }

        fun circleCrop() = apply { options = options.circleCrop() }

        fun crossFade() = apply { isCrossFade = true }

        fun override(width: Int, height: Int) = apply { options = options.override(width, height) }

        fun clearMemory() = apply { isClearMemory = true }

        fun clearDiskCache() = apply { isClearDiskCache = true }

        /**
         * toList() copies the listeners, so adding more to the builder after build() leaves a
         * built config unchanged. Calling build() twice gives two independent configs.
         */
        fun build() = ImageConfigImpl(
            model, imageView, options, isCrossFade, listeners.toList(), isClearMemory, isClearDiskCache
        )
    }

    companion object {
        fun load(model: Any?) = Builder(model)
    }
}
