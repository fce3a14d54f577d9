/*
 * Adapts a GlideCallback to Glide's RequestListener, calling its onFailed or onSuccess hook when a
 * request ends; either hook may be unset and then nothing happens.
 */
package com.tornebex.common.ext.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Passes Glide's result to the [GlideCallback] hooks; Glide still delivers it to its target.
 */
class GlideRequestListener<T : Any>(private val callback: GlideCallback<T>) : RequestListener<T> {

    /**
     * e may be null, and it is passed to onFailed as is.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        callback.onFailed?.invoke(e)
        // Returning false tells Glide the event was not consumed, so its normal target handling,
        // such as an error placeholder, still runs.
        return false
    }

    override fun onResourceReady(resource: T, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // Gets the decoded resource of type T before Glide hands it to the target.
        callback.onSuccess?.invoke(resource)
        return false
    }
}
