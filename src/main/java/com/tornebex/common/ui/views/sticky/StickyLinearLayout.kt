/*
 * A LinearLayout that takes scroll offsets from its container through
 * OnStickyScrollChangeListener. It moves its child tagged "sticky" down by as far as the scroll
 * has passed that child's top, so the child looks fixed while the rest scrolls.
 */
package com.tornebex.common.ui.views.sticky

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import kotlin.math.max

/**
 * Header for [HeaderScrollView]. Its direct child tagged "sticky" stays pinned to the top while the
 * header scrolls away, and that child's top is where the scroll view fixes (locks) itself.
 */
class StickyLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), OnStickyScrollChangeListener {

    /**
     * Recomputed on every read, so changes to children or tags take effect at once; the first
     * matching child wins.
     */
    private val stickyView: View?
        get() = children.firstOrNull { it.tag == TAG_STICKY }

    /** Top of the sticky child in this header, 0 without one. */
    val stickyFixedViewTop: Int
        get() = stickyView?.top ?: 0

    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // With the sticky child at top 200, scrollY 150 gives max(0, -50) = 0 and it stays put;
        // scrollY 320 gives 120, moving it down exactly as far as the header scrolled past its
        // top.
        stickyView?.let { it.translationY = max(0, scrollY - it.top).toFloat() }
    }

    companion object {
        const val TAG_STICKY = "sticky"
    }
}
