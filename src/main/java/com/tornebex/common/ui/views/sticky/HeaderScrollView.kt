/*
 * A scroll container whose single child must hold exactly two ViewGroups: a header and a content
 * view. In sticky mode it takes the size given by its parent and measures that child taller by the
 * header's collapsible range. It caps scrolling at that range, so the header collapses before an
 * inner list scrolls. If the header is a StickyLinearLayout, scrolling past its stickyFixedViewTop
 * pins the scroll there and clears isScrollable, and touches then go to the children. The inner
 * RecyclerView is found on demand to receive flings, stops and resets to the top.
 */
package com.tornebex.common.ui.views.sticky

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.util.forEach
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tornebex.common.ui.views.MyNestedScrollView
import java.lang.ref.WeakReference
import kotlin.math.min

class HeaderScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MyNestedScrollView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "HeaderScrollView"
    }

    private lateinit var headView: ViewGroup
    private lateinit var contentView: ViewGroup

    /**
     * Set by nested scrolling; once true, awakenScrollBars in sticky mode redraws with
     * invalidate() instead of calling super.
     */
    private var isNeedInvalidate = false

    /**
     * True only when the header is a StickyLinearLayout; onScrollChanged forwards scroll changes
     * to the header only when this is set.
     */
    private var isStickyLayout = false

    private var stickyFixedListener: ((fixed: Boolean) -> Unit)? = null

    init {
        overScrollMode = OVER_SCROLL_NEVER
        // With splitting off, a multi-touch sequence is not split across several children.
        isMotionEventSplittingEnabled = false
    }

    private var stickyRunnable: Runnable? = null
    private var unStickyRunnable: Runnable? = null


    /**
     * 能否滚动？
     */
    private var isScrollable = true
        /**
         * Does nothing when the value is unchanged. Becoming scrollable again stops a settling
         * inner list. The listener receives true when scrolling becomes locked (pinned) and false
         * when it is released.
         */
        private set(value) {
            if (field == value) return

            field = value
            if (value) stopScroll()

            stickyFixedListener?.invoke(!field)
        }

    /**
     * 当前是否[吸顶]处于不可滚动状态
     */
    val isStickyFixed: Boolean
        get() = isStickyMode && !isScrollable

    /**
     * 需要展现吸顶效果
     */
    var isStickyMode: Boolean = false
        set(value) {
            if (field == value) return

            field = value
            requestLayout()
        }


    /**
     * 取消吸顶状态，滚到顶部
     */
    fun unStickyFixed(scrollDurationMs: Int = 500) {
        // The flag is set before the listener runs, so a listener that calls back into this method
        // returns here instead of looping.
        if (isScrollable) return


        // 可以滚动了
        isScrollable = true


        // 滚到顶部
        smoothScrollTo(0, 0, scrollDurationMs)


        // The runnable is built once and reused; removing it first keeps at most one pending.
        // After 200 ms, every recorded RecyclerView that is still alive jumps to position 0.
        removeCallbacks(unStickyRunnable)
        if (null == unStickyRunnable) {
            unStickyRunnable = Runnable {
                rvArray.forEach { _, value ->
                    value.get()?.scrollToPosition(0)
                }
            }
        }

        postDelayed(unStickyRunnable, 200)

    }

    /**
     * 吸顶，如果设置了 [setStickyFixedListener] 监听，可以在
     * [stickyFixedListener] 回调中调用本方法，但不会循环调用
     */
    fun stickyFixed(scrollDurationMs: Int = 500) {
        if (!isScrollable) return


        // The flag is cleared before scrolling, so the listener invoked by the setter can call
        // stickyFixed without recursion.
        isScrollable = false


        // One pixel past the sticky top, e.g. a top of 300 gives 301, matching the strict y >
        // stickyFixedViewTop test used when entering sticky.
        val top = stickyFixedViewTop + 1
        smoothScrollTo(0, top, scrollDurationMs)


        // Posted to run once the smooth scroll's duration has passed; removing it first keeps at
        // most one pending.
        removeCallbacks(stickyRunnable)
        if (null == stickyRunnable) {
            stickyRunnable = Runnable {
                scrollTo(0, top)
            }
        }

        postDelayed(stickyRunnable, scrollDurationMs.toLong())

    }

    /**
     * 设置吸顶状态监听
     */
    fun setStickyFixedListener(stickyFixedListener: ((fixed: Boolean) -> Unit)) {
        this.stickyFixedListener = stickyFixedListener
    }


    private val headViewHeight: Int
        get() = if (headView.visibility == VISIBLE) headView.measuredHeight else 0

    private val headViewMinHeight: Int
        get() = if (headView.visibility == VISIBLE) headView.minimumHeight else 0

    /**
     * Returns 0 when the header is not a StickyLinearLayout, and 0 disables every sticky entry
     * check.
     */
    private val stickyFixedViewTop: Int
        get() = (headView as? StickyLinearLayout)?.stickyFixedViewTop ?: 0

    private val contentViewHeight: Int
        get() = if (contentView.visibility == VISIBLE)
            /**
             * Example: a view 1000 high with a header 400 high and a minimum height of 100
             * measures its child at 1300, giving 300 px of scroll range.
             */
            measuredHeight + headViewHeight - headViewMinHeight else measuredHeight


    /**
     * The sticky top that the pinned scroll was last set to; it is compared with the current value
     * to notice when the header's layout moves it.
     */
    private var lastStickyFixedViewTop: Int = 0

    override fun onFinishInflate() {
        super.onFinishInflate()

        val contentLayout = getChildAt(0) as ViewGroup

        // Any other structure throws; a non-ViewGroup child also fails the casts below.
        if (contentLayout.childCount != 2) {
            throw IllegalStateException(
                "$TAG is designed for nested scrolling and can only have two direct child"
            )
        }

        headView = contentLayout.getChildAt(0) as ViewGroup
        contentView = contentLayout.getChildAt(1) as ViewGroup


        // 是否吸顶效果的布局
        isStickyLayout = headView is StickyLinearLayout
        // Re-sends the current scroll on header layout changes, so StickyLinearLayout recomputes
        // even when no scroll happened.
        if (isStickyLayout) {
            // 头部布局变化时，强制刷新 [StickyLinearLayout] 的吸顶状态
            headView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                (headView as? StickyLinearLayout)?.onScrollChange(
                    this, scrollX, scrollY, scrollX, scrollY
                )
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!isStickyMode) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Spec sizes are taken regardless of spec mode.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(width, height)

        // The header is measured first with unspecified height, so headViewHeight is current when
        // measureChildren reads contentViewHeight.
        headView.measure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        measureChildren()
    }

    private fun measureChildren() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentViewHeight, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (!isStickyMode) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
            return
        }

        // Keeps overscroll within the header's collapse range.
        super.onOverScrolled(
            scrollX, min(headViewHeight - headView.minimumHeight, scrollY), clampedX, clampedY
        )
    }

    override fun scrollTo(x: Int, y: Int) {
        val maxScrollY = headViewHeight - headView.minimumHeight

        if (!isStickyMode) {
            super.scrollTo(x, min(maxScrollY, y))
            return
        }

        // While pinned, ordinary scrolls are ignored; only a changed sticky top moves the view.
        if (!isScrollable) {
            scrollToStickyFixedViewTop(x, y)
            return
        }

        if (scrollToStickyFixedViewTop(x, y)) {
            // 进入吸顶
            isScrollable = false
            return
        }

        super.scrollTo(x, min(maxScrollY, y))
    }

    /**
     * 需要吸顶时的滚动
     */
    private fun scrollToStickyFixedViewTop(x: Int, y: Int): Boolean {
        // Read once, because the getter casts the header on each access.
        val stickyFixedViewTop = stickyFixedViewTop

        // 已经吸顶，出现位置变更
        if (!isScrollable && stickyFixedViewTop != lastStickyFixedViewTop) {
            lastStickyFixedViewTop = stickyFixedViewTop
            super.scrollTo(x, stickyFixedViewTop)
            return true
        }

        // 需要进入吸顶
        if (isScrollable && stickyFixedViewTop > 0 && y > stickyFixedViewTop) {
            lastStickyFixedViewTop = stickyFixedViewTop
            super.scrollTo(x, stickyFixedViewTop)

            // 吸顶时，若 [contentView] 中的列表还能向下滚动，则将其滚动到顶部
            findRecyclerView(contentView)?.let { rv ->
                if (rv.canScrollVertically(1)) {
                    rv.scrollToPosition(0)
                }
            }
            return true
        }

        return false
    }

    override fun onNestedPreScroll(
        target: View, dx: Int, dy: Int, consumed: IntArray, type: Int
    ) {
        if (!isStickyMode) {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
            return
        }

        // 父布局未消费时，头部未完全收起前由自身先消费
        if (!dispatchNestedPreScroll(dx, dy, consumed, null, type)) {
            val maxScrollY = headViewHeight - headView.minimumHeight
            if (dy > 0 && scrollY < maxScrollY) {
                isNeedInvalidate = true
                val oldScrollY = scrollY
                scrollBy(0, dy)
                // Only what this view moved is consumed; the rest stays with the inner list.
                consumed[1] = scrollY - oldScrollY
            }
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray,
    ) {
        isNeedInvalidate = true
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
    }

    override fun awakenScrollBars(): Boolean {
        return if (!isStickyMode) {
            super.awakenScrollBars()
        } else {
            if (isNeedInvalidate) {
                invalidate()
                true
            } else {
                super.awakenScrollBars()
            }
        }
    }


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        if (!isStickyMode || !isStickyLayout) return

        // 通知 HeadView 状态改变
        (headView as? StickyLinearLayout)?.onScrollChange(this, l, t, oldl, oldt)
    }

    /**
     * 记录找到的 RV，取消吸顶时将其滚回顶部
     */
    private val rvArray: SparseArray<WeakReference<RecyclerView>> by lazy {
        SparseArray()
    }

    /**
     * The inner list takes the fling while it can still scroll down; otherwise, or when no list is
     * found, this view flings.
     */
    override fun fling(velocityY: Int) {
        if (!isStickyMode) {
            super.fling(velocityY)
            return
        }

        findRecyclerView(contentView)?.let {
            if (it.canScrollVertically(1)) {
                it.fling(0, velocityY)
            } else {
                super.fling(velocityY)
            }
        } ?: super.fling(velocityY)
    }

    /**
     * 递归获取 RV，并将其记录下来
     */
    private fun findRecyclerView(contentView: ViewGroup): RecyclerView? {

        // Only the exact RecyclerView class matches; a subclass is searched into like any other
        // ViewGroup. Each match is recorded once, keyed by hashCode and held weakly.
        if (contentView is RecyclerView && contentView.javaClass == RecyclerView::class.java) {
            if (rvArray[contentView.hashCode()] == null) {
                rvArray.put(contentView.hashCode(), WeakReference(contentView))
            }
            return contentView
        }

        var vg: ViewGroup = contentView

        // For a ViewPager2, when its first child's child count equals the adapter's item count,
        // only the page at currentItem is searched. Otherwise, all children are searched.
        if (vg is ViewPager2) {
            // 获取当前显示的 Item 对应的索引
            val currentPosition = vg.currentItem

            // ViewPager2 的子 View
            val vp2ChildView = vg.getChildAt(0) as? ViewGroup

            // Item 的数量
            val itemCount = vg.adapter?.itemCount ?: 0

            // 子 View 数量与 Item 数量一致时，才按当前页查找
            if (vp2ChildView != null && itemCount == vp2ChildView.childCount) {
                // 取当前页对应的 Item
                (vp2ChildView.getChildAt(currentPosition) as? ViewGroup)?.let {
                    vg = it
                }
            }
        }

        // Depth-first search; the first match wins.
        for (i in 0 until vg.childCount) {
            (vg.getChildAt(i) as? ViewGroup)?.let {
                val recyclerView = findRecyclerView(it)
                if (recyclerView != null) return recyclerView
            }
        }

        return null
    }

    /**
     * 停止滚动
     */
    fun stopScroll() {
        findRecyclerView(contentView)?.let {
            // Only a settling fling is stopped; the non-touch nested scroll is then ended on this
            // view for the found list.
            if (it.scrollState == RecyclerView.SCROLL_STATE_SETTLING) it.stopScroll()
            onStopNestedScroll(it, ViewCompat.TYPE_NON_TOUCH)
        }
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        // A new touch drag halts any inner fling first.
        if (isStickyMode && isScrollable && type == ViewCompat.TYPE_TOUCH) {
            stopScroll()
        }
        return super.startNestedScroll(axes, type)
    }

    private fun onTouchOver(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                // 已吸顶时不处理
                if (!isScrollable) return

                val stickyFixedViewTop = stickyFixedViewTop
                // 确认需要吸顶
                if (stickyFixedViewTop > 0 && stickyFixedViewTop <= (scrollY + 5)) {
                    // 进入吸顶
                    lastStickyFixedViewTop = stickyFixedViewTop
                    super.scrollTo(0, stickyFixedViewTop)
                    isScrollable = false
                }
            }
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        onTouchOver(event)
        // When pinned, the event is neither intercepted nor consumed, so the children handle it.
        if (!isScrollable) return false
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        onTouchOver(event)
        if (!isScrollable) return false
        return super.onTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending runnables are removed so they cannot scroll after detach.
        removeCallbacks(unStickyRunnable)
        removeCallbacks(stickyRunnable)
    }
}
