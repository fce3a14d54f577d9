/*
 * Cycles through a list of texts in a TextSwitcher, showing the next entry every astv_duration
 * milliseconds and wrapping after the last. setTextList loads the entries, and startAutoScroll
 * shows one and, with two or more entries, reposts itself through a single Runnable until
 * stopAutoScroll or detaching from the window ends the loop. makeView styles both child TextViews
 * from the size and colour read in the constructor.
 */
package com.tornebex.common.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import com.tornebex.common.R

class AutoScrollTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextSwitcher(context, attrs), ViewSwitcher.ViewFactory {

    private var textSize: Float = 12f

    private var textColor: Int = Color.WHITE

    /**
     * Index of the entry last shown, kept as a running counter; -1 makes the next startAutoScroll
     * show entry 0.
     */
    private var currentId: Int = -1
    private val textList: ArrayList<CharSequence> = ArrayList()

    private var startScrollCallback: (index: Int) -> Unit = {}

    /**
     * Lazy, so one Runnable instance is both posted and removed, which lets removeCallbacks find
     * the pending repost.
     */
    private val startScrollRunnable: Runnable by lazy {
        Runnable { startAutoScroll(startScrollCallback) }
    }
    private var time: Long = 0

    init {
        val arr: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.AutoScrollTextView)
        textSize = arr.getDimensionPixelSize(
            R.styleable.AutoScrollTextView_astv_textSize, textSize.toInt()
        ).toFloat()
        textColor = arr.getColor(
            R.styleable.AutoScrollTextView_astv_textColor, textColor
        )
        time = arr.getInt(
            R.styleable.AutoScrollTextView_astv_duration, 1000
        ).toLong()
        arr.recycle()
        // Called only after the attributes are read, because the factory builds the child views at
        // once using textSize and textColor.
        setFactory(this)
    }

    /**
     * 设置动画时间
     * @param animIn 入场动画（从下到中）时长（毫秒）
     * @param animOut 出场动画（从中到上）时长（毫秒）
     */
    fun setAnimTime(animIn: Long, animOut: Long) {
        // With one entry or none nothing scrolls, so no animations are set; call this after
        // setTextList. Offsets are in pixels equal to the durations, so setAnimTime(300, 200)
        // slides in from 300 px below and out 200 px upward.
        if (textList.size <= 1) {
            return
        }

        inAnimation = TranslateAnimation(0f, 0f, animIn.toFloat(), 0f).apply {
            duration = animIn
        }
        outAnimation = TranslateAnimation(0f, 0f, 0f, -animOut.toFloat()).apply {
            duration = animOut
        }
    }

    override fun setText(text: CharSequence) {
        val textView: TextView? = nextView as? TextView
        textView?.text = text
        showNext()
    }

    fun setTextList(titles: List<CharSequence>) {
        if (textList.isNotEmpty()) {
            textList.clear()
        }

        textList.addAll(titles)
        currentId = -1
    }

    fun startAutoScroll(
        callback: (index: Int) -> Unit = {}
    ) {
        this.startScrollCallback = callback

        if (textList.size > 0) {
            // The counter only grows and the modulo maps it onto the list: with 3 entries,
            // successive calls show 0, 1, 2, 0.
            val index = ++currentId % textList.size
            setText(textList[index])
            callback(index)
        }

        if (textList.size > 1) {
            stopAutoScroll()
            postDelayed(startScrollRunnable, time)
        }
    }

    fun stopAutoScroll() {
        removeCallbacks(startScrollRunnable)
    }

    override fun makeView(): View {
        return TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
            maxLines = 1
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

}
