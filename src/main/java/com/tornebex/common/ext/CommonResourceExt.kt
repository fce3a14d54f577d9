/*
 * Turns Android resource ids held as Int into bitmaps, drawables, colors, string arrays and
 * strings. Every lookup goes through the application context from Utils.getApp(), except
 * toString2, which uses the context it is given when there is one.
 */
package com.tornebex.common.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.Utils

/**
 * 资源扩展
 */

fun Int.toBitmap(newWidth: Int = 0, newHeight: Int = 0): Bitmap {
    val bitmap = ImageUtils.getBitmap(this)
    // Scaling happens only when both sizes are non-zero; if either is left at 0, the bitmap comes
    // back at its decoded size.
    if (newWidth != 0 && newHeight != 0) {
        return ImageUtils.scale(bitmap, newWidth, newHeight)
    }
    return bitmap
}

fun Int.toDrawable(): Drawable? = ContextCompat.getDrawable(Utils.getApp(), this)

fun Int.toColor(): Int = ContextCompat.getColor(Utils.getApp(), this)

fun Int.toStringArray(): Array<String> = Utils.getApp().resources.getStringArray(this)

fun Int.toString2(
    context: Context? = null,
    vararg formatArgs: Any
): String {
    val newContext = context ?: Utils.getApp()
    return if (formatArgs.isNotEmpty()) {
        newContext.getString(this, *formatArgs)
    } else {
        newContext.getString(this)
    }
}
