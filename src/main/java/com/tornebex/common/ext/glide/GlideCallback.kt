/*
 * Collects optional lambdas from a builder block: options adjusts an ImageConfigImpl.Builder, and
 * GlideRequestListener reads the success and failure hooks. Each setter replaces any earlier
 * value, so only the last call of each counts.
 */
package com.tornebex.common.ext.glide

import com.bumptech.glide.load.engine.GlideException
import com.welsalix.fly.imageloader.glide.ImageConfigImpl

/**
 * Image load DSL: request options, and hooks called by [GlideRequestListener].
 */
class GlideCallback<T> {
    /**
     * Nullable, so readers can skip a hook that was never set.
     */
    internal var options: (ImageConfigImpl.Builder.() -> Unit)? = null
    internal var onSuccess: ((T) -> Unit)? = null
    internal var onFailed: ((GlideException?) -> Unit)? = null

    fun options(options: ImageConfigImpl.Builder.() -> Unit) {
        this.options = options
    }

    fun onSuccess(onSuccess: (T) -> Unit) {
        this.onSuccess = onSuccess
    }

    fun onFailed(onFailed: (GlideException?) -> Unit) {
        this.onFailed = onFailed
    }
}
