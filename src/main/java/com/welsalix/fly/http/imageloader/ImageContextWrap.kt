/*
 * Builds image request hosts from a view, keeping its context, or from a bare context.
 */
package com.welsalix.fly.http.imageloader

import android.content.Context
import android.view.View

/**
 * Host of an image request: a [context], and the [view] when the request belongs to one.
 */
class ImageContextWrap(val context: Context, val view: View? = null)

fun View.getImgCtxWrap() = ImageContextWrap(context, this)

fun Context.getImgCtxWrap() = ImageContextWrap(this)
