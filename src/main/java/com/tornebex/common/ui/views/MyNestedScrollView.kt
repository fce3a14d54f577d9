/*
 * Reports when a scroll view starts scrolling, when it settles, and whether it settled at the top
 * or the bottom. Scroll changes and touches move it into the scrolling state. Each new scroll
 * event restarts a 100 ms timer, and when the timer finishes without being restarted, the view
 * goes idle and checks its edges. While a finger is down, scroll changes don't restart the timer;
 * lifting the finger starts it. setOnlyChildScroll blocks this view's own scrolling and touch
 * handling.
 */
package com.tornebex.common.ui.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 *  MyNestedScrollView 监听滑到底部、顶部
 *
 */
open class MyNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(
    context,
    attrs,
    defStyleAttr
) {

    companion object {
        const val SCROLL_STATE_IDLE = 1 //可视范围内非滚动状态
        const val SCROLL_STATE_SCROLL = 2 //滚动中
    }

    private var scrollCountTimer: CountDownTimer? = null
    /**
     * Lets onScrollChanged report the scrolling state only once per burst of scroll events.
     */
    private var currentState = SCROLL_STATE_IDLE
    private var isDragState = false //是否拖拽中

    private var isOnlyChildScroll = false

    private var scrollListener: ScrollListener? = null

    interface ScrollListener {
        fun onScrollStateChanged(newState: Int)
        fun onScrollToEnd()
        fun onScrollToStart()
    }

    open class DefaultScrollListener : ScrollListener {
        override fun onScrollStateChanged(newState: Int) {
        }

        override fun onScrollToEnd() {
        }

        override fun onScrollToStart() {
        }
    }

    fun setScrollListener(scrollListener: ScrollListener) {
        this.scrollListener = scrollListener
    }

    //设置是否仅仅滑动Child ScrollView
    fun setOnlyChildScroll(canScroll: Boolean) {
        isOnlyChildScroll = canScroll
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // 强制仅仅滚动最高层
        if (isOnlyChildScroll) {
            return
        }
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.also {
            // This return leaves onScrollChanged itself, because also is inline; the timer for a
            // drag starts only when the finger lifts.
            if (isDragState) return
            cancelTimer()
            if (currentState != SCROLL_STATE_SCROLL) {
                setScrollState(SCROLL_STATE_SCROLL)
            }
            // Every scroll event restarts the 100 ms countdown, so idle is reported 100 ms after
            // the last movement.
            startTimer()
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // 强制仅仅滚动最高层
        if (isOnlyChildScroll) {
            return
        }

        super.scrollTo(x, y)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // 强制仅仅滚动最高层
        if (isOnlyChildScroll) {
            // Returning false here, and in onTouchEvent, leaves the touch to nested children, and
            // this view doesn't scroll.
            return false
        }

        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 强制仅仅滚动最高层
        if (isOnlyChildScroll) {
            return false
        }

        scrollListener?.also {
            try {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> onTouch(true)
                    MotionEvent.ACTION_UP -> onTouch(false)
                    // Each move calls setScrollState again, so listeners may get repeated
                    // scrolling states while a finger is being dragged.
                    MotionEvent.ACTION_MOVE -> onTouch(true)
                    MotionEvent.ACTION_CANCEL -> onTouch(false)
                    else -> { // do nothing
                    }
                }
            } catch (e: Throwable) {
            }
        }
        return super.onTouchEvent(event)
    }

    private fun onTouch(isDown: Boolean) {
        isDragState = isDown
        if (isDown) {
            //按下
            cancelTimer()
            setScrollState(SCROLL_STATE_SCROLL)

        } else {
            //起来
            startTimer()
        }
    }

    private fun setScrollState(newState: Int) {
        currentState = newState
        scrollListener?.onScrollStateChanged(newState)
        if (newState == SCROLL_STATE_IDLE) {
            //进入空闲状态
            if (scrollY == 0) {
                //到达顶部
                scrollListener?.onScrollToStart()
            } else {
                getChildAt(0)?.let {
                    // The bottom is reached only at an exact match, for example child height 2000,
                    // view height 800 and scrollY 1200.
                    if (it.measuredHeight == scrollY + height) {
                        //到达底部
                        scrollListener?.onScrollToEnd()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTimer()
    }

    private fun cancelTimer() {
        scrollCountTimer?.cancel()
    }

    private fun startTimer() {
        if (scrollCountTimer == null) {
            // One timer is created and then reused; the 1 ms tick interval does nothing, and only
            // onFinish matters.
            scrollCountTimer = object : CountDownTimer(100, 1) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    setScrollState(SCROLL_STATE_IDLE)
                }
            }
        }
        scrollCountTimer?.start()
    }
}
