/*
 * Carries a loaded Drawable and whether to cache it.
 */
package com.tornebex.common.ext

import android.graphics.drawable.Drawable

internal class ImageBean(
    val drawable: Drawable? = null,
    val isSave: Boolean = false
)
