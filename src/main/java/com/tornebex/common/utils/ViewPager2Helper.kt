/*
 * Moves a ViewPager2 to another page over a chosen duration. It animates an integer from zero to
 * the full pixel distance and feeds each step to the pager as a fake drag. setCurrentItem posts
 * the work to the view's queue, and the animator's start and end listeners open and close the fake
 * drag. The update listener turns absolute progress into per-frame deltas through previousValue.
 */
package com.tornebex.common.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 辅助类
 *
 * 支持以指定动画时长切换 item
 */
class ViewPager2Helper(private val viewPager2: ViewPager2) {

    /**
     * Last animated value already applied, so each frame drags only the difference; reset when
     * each animation is set up.
     */
    private var previousValue = 0

    /**
     * 设置当前 item
     * @param item 目的 item
     * @param duration 动画时长
     */
    fun setCurrentItem(item: Int, duration: Long = 0) {

        // Read before posting, so the distance is measured from the page shown at call time.
        val currentItem = viewPager2.currentItem

        if (item == currentItem) {
            return
        }

        viewPager2.post {
            // 要滑动的距离
            val pxToDrag = viewPager2.width * (item - currentItem)

            // 初始值默认为 0
            previousValue = 0

            // E.g. width 1080, current 0, target 2 animates 0 to 2160; moving to a lower page
            // gives a negative end value.
            val animator = ValueAnimator.ofInt(0, pxToDrag)
            animator.interpolator = AccelerateDecelerateInterpolator()
            // Zero or negative durations become 1 ms, so even an instant jump goes through the
            // fake drag.
            if (duration <= 0) {
                animator.duration = 1
            } else {
                animator.duration = duration
            }

            animator.addUpdateListener {
                val currentValue = it.animatedValue as? Int ?: 0
                // Values 0, 500, 1200 give deltas of 500 then 700 px, which add up to the full
                // distance.
                val currentPxToDrag = (currentValue - previousValue).toFloat()
                // 我们需要反方向滑动，所以是 -
                viewPager2.fakeDragBy(-currentPxToDrag)
                previousValue = currentValue
            }

            animator.addListener(object : Animator.AnimatorListener {

                // Runs before the first update, so fakeDragBy is only called while a drag is open.
                override fun onAnimationStart(animation: Animator) {
                    // 启动动画的时候，告诉 ViewPager2 我们要开始拖动了
                    viewPager2.beginFakeDrag()
                }

                // Ending the drag lets the pager settle on the page nearest the dragged offset.
                override fun onAnimationEnd(animation: Animator) {
                    // 停止动画的时候，告诉 ViewPager2 结束拖动
                    viewPager2.endFakeDrag()
                }

                // A cancelled animator still reports onAnimationEnd, which closes the drag, so
                // nothing is done here.
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            animator.start()
        }
    }
}
