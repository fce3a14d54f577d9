/*
 * Decides when a view counts as exposed and reports each change through an IExposureCallback. The
 * host view forwards its attach, detach, window-focus and aggregated-visibility events, and the
 * handler listens to pre-draw to recheck the visible area before each frame. Once every condition
 * holds, tryExposure posts a runnable delayed by timeLimit, which reports true. tryStopExposure
 * cancels that runnable and reports false only if true was already delivered. isExposure marks a
 * pending or reported exposure, and isLocalVisible marks that true was sent.
 */
package com.tornebex.common.ui.views.exposure

import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import com.welsalix.fly.base.action.HandlerAction
import kotlin.math.abs

/**
 * 目前是使用 [ViewTreeObserver.OnPreDrawListener] 来监听 view 的曝光状态。
 */
class ExposureHandler(private val view: View) :
    ViewTreeObserver.OnPreDrawListener,
    HandlerAction {

    /**
     * 调节灵敏度 0~1
     */
    private var showRatio: Float = 0f

    /**
     * 是否处于局部可见区域
     */
    var isLocalVisible = false
        private set

    private var isAttachedToWindow = false
    /**
     * Focus and visibility start as true, so attaching alone can start an exposure.
     */
    private var isWindowFocused = true
    private var isVisibilityAggregated = true
    private var exposureCallback: IExposureCallback? = null
    /**
     * The runnable is kept so that tryStopExposure can cancel it before it fires.
     */
    private var exposureRunnable: Runnable? = null

    /**
     * 是否处于曝光状态
     */
    private var isExposure = false

    /**
     * 曝光的事件判定限定，单位毫秒
     */
    private var timeLimit: Long = 0

    /**
     * A single Rect is reused on every pre-draw instead of allocating one per frame.
     */
    private val rect by lazy {
        Rect()
    }

    fun setExposureCallback(callback: IExposureCallback) {
        exposureCallback = callback
    }

    /**
     * The ratio is checked on each axis separately, and a value of 0 or less accepts any visible
     * part.
     */
    fun setShowRatio(ratio: Float) {
        showRatio = ratio
    }

    fun setTimeLimit(millis: Long) {
        timeLimit = millis
    }

    fun onAttachedToWindow() {
        isAttachedToWindow = true
        view.viewTreeObserver.let {
            // Registering only on a live observer avoids an exception from a dead one.
            if (it.isAlive) {
                it.addOnPreDrawListener(this)
            }
        }
        // The view may already count as exposed before its first pre-draw.
        tryExposure()
    }

    fun onDetachedFromWindow() {
        isAttachedToWindow = false
        view.viewTreeObserver.let {
            if (it.isAlive) {
                it.removeOnPreDrawListener(this)
            }
        }
        tryStopExposure()
    }

    fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        isWindowFocused = hasWindowFocus
        if (hasWindowFocus) {
            tryExposure()
        } else {
            tryStopExposure()
        }
    }

    fun onVisibilityAggregated(isVisible: Boolean) {
        isVisibilityAggregated = isVisible
        if (isVisible) {
            tryExposure()
        } else {
            tryStopExposure()
        }
    }

    override fun onPreDraw(): Boolean {
        val hasVisibleRect = view.getLocalVisibleRect(rect)
        val realVisible = hasVisibleRect && view.isShown
        if (realVisible) {
            // 每次判断一次可见区域的大小，然后和View的大小进行比较
            val visibleAreaHeight = abs(rect.bottom - rect.top)
            val visibleAreaWidth = abs(rect.right - rect.left)
            if (showRatio > 0) {
                // Both sides must pass. For a 200x100 view with a ratio of 0.5 and 120x40 visible,
                // the width passes (120 > 100) but the height fails (40 > 50), so exposure stops.
                if (visibleAreaHeight > showRatio * view.height &&
                    visibleAreaWidth > showRatio * view.width) {
                    tryExposure()
                } else {
                    tryStopExposure()
                }
            } else {
                tryExposure()
            }
        } else {
            tryStopExposure()
        }
        // Returning true never cancels the draw.
        return true
    }

    private fun tryExposure() {
        // The isExposure guard keeps each frame's pre-draw from posting the runnable again.
        if (isAttachedToWindow && isWindowFocused && isVisibilityAggregated && !isExposure) {
            isExposure = true
            exposureRunnable = Runnable {
                if (!isLocalVisible) {
                    isLocalVisible = true
                    exposureCallback?.invoke(true)
                }
            }
            postDelayed(exposureRunnable!!, timeLimit)
        }
    }

    private fun tryStopExposure() {
        // If the delay has not yet elapsed, the runnable is dropped and no false is sent, because
        // true was never sent.
        if (isExposure) {
            isExposure = false
            removeCallbacks(exposureRunnable)
            if (isLocalVisible) {
                isLocalVisible = false
                exposureCallback?.invoke(false)
            }
        }
    }
}
