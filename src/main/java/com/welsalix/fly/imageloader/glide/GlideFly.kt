/*
 * Glide aliases plus a RequestManager lookup for an ImageContextWrap. glideRequests walks the
 * wrapped context down to its Activity and returns null when that activity is finishing or
 * destroyed. Otherwise it scopes requests to the view when one is set, else to the context.
 */
package com.welsalix.fly.imageloader.glide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.welsalix.fly.http.imageloader.ImageContextWrap

/** Glide entry point (no Glide annotation processor runs, so these name Glide's own types). */
typealias GlideFly = Glide

typealias GlideRequest<T> = RequestBuilder<T>

/**
 * Request manager for the wrapped host; null once the host's activity is finishing or destroyed.
 */
val ImageContextWrap.glideRequests: RequestManager?
    get() {
        var context: Context? = context
        // Peels ContextWrapper layers until an Activity appears or the context is no wrapper. An
        // Application is itself a wrapper, so for it the walk ends at its base context and the
        // activity check is skipped.
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return null
        // Glide.with(view) follows the lifecycle of the view's fragment or activity; with(context)
        // follows the context's.
        return view?.let { GlideFly.with(it) } ?: GlideFly.with(this.context)
    }
