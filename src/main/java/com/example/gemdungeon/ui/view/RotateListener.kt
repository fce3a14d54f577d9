/*
 * WheelSurfView calls it in order: a tap, then once per animation frame, then the stop.
 */
package com.example.gemdungeon.ui.view

import android.animation.ValueAnimator
import android.widget.ImageView

/**
 * Callbacks of WheelSurfView.
 */
interface RotateListener {
    /** The go button was tapped; the listener decides whether to call startRotate. */
    fun rotateBefore(goImg: ImageView?)

    /**
     * Fires after each frame's rotation is applied.
     */
    fun rotating(animator: ValueAnimator?)

    /** The spin ended with [position] (as passed to startRotate) under the pointer. */
    fun rotateEnd(position: Int, des: String)
}
