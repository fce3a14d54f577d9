/*
 * Three stacked children make up the wheel: PanView draws and turns the sectors, the ring
 * ImageView covers it, and the go button sits centred on top. Settings come from XML attributes at
 * construction or from a Builder through setConfig, and PanView reads them on each draw. A tap
 * only asks the listener; startRotate then animates PanView's rotation to the chosen sector,
 * reporting every frame and the stop.
 */
package com.example.gemdungeon.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.example.gemdungeon.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Lottery wheel: typenum sectors (colour, text, icon) on a turning disk, a ring image over it and a
 * centre "go" button. Sector 1 sits under the top pointer at rest; sectors follow clockwise.
 * Positions given to [startRotate] are 1-based (the reward keys "1".."n" in list order).
 */
class WheelSurfView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Cycled by sector index, so two colours over six sectors alternate; they are drawn only when
     * mainImg is null.
     */
    private var colors: Array<Int?> = emptyArray()
    private var deses: Array<String?> = emptyArray()
    /**
     * Icons from XML are pre-turned by rotateBitmaps; those from setConfig are used as given.
     */
    private var icons: List<Bitmap?> = emptyList()
    private var textColor = Color.BLACK
    /**
     * 14sp in pixels for the current display, kept unless the textSize attribute is set.
     */
    private var textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    /**
     * When set, it fills the disk in place of coloured arcs; text and icons still go on top.
     */
    private var mainImg: Bitmap? = null
    private var huanImgRes = 0
    private var goImgRes = 0
    private var minTimes = 3
    /** Milliseconds per sector passed, on average. */
    private var varTime = 75
    /** 1: the ring stays still; 2: the ring turns with the disk. */
    private var type = 1
    /**
     * Every angle derives from this count; zero or less makes drawing and startRotate do nothing.
     */
    private var typeNum = 6

    private val panView = PanView(context)
    private val huanImg = ImageView(context)
    private val goImg = ImageView(context)
    private var rotateListener: RotateListener? = null
    private var animator: ValueAnimator? = null

    init {
        if (attrs != null) {
            // Only views inflated from XML read attributes; a view built in code keeps the
            // defaults until setConfig.
            val a = context.obtainStyledAttributes(attrs, R.styleable.wheelSurfView)
            val res = context.resources
            a.getResourceId(R.styleable.wheelSurfView_colors, 0).takeIf { it != 0 }?.let { id ->
                val arr = res.obtainTypedArray(id)
                colors = Array<Int?>(arr.length()) { arr.getColor(it, 0) }
                arr.recycle()
            }
            a.getResourceId(R.styleable.wheelSurfView_deses, 0).takeIf { it != 0 }?.let {
                deses = arrayOf<String?>(*res.getStringArray(it))
            }
            a.getResourceId(R.styleable.wheelSurfView_icons, 0).takeIf { it != 0 }?.let { id ->
                val arr = res.obtainTypedArray(id)
                icons = rotateBitmaps(List(arr.length()) { BitmapFactory.decodeResource(res, arr.getResourceId(it, 0)) })
                arr.recycle()
            }
            a.getResourceId(R.styleable.wheelSurfView_mainImg, 0).takeIf { it != 0 }?.let {
                mainImg = BitmapFactory.decodeResource(res, it)
            }
            goImgRes = a.getResourceId(R.styleable.wheelSurfView_goImg, 0)
            huanImgRes = a.getResourceId(R.styleable.wheelSurfView_huanImg, 0)
            minTimes = a.getInteger(R.styleable.wheelSurfView_minTimes, minTimes)
            textColor = a.getColor(R.styleable.wheelSurfView_textColor, textColor)
            textSize = a.getDimension(R.styleable.wheelSurfView_textSize, textSize)
            type = a.getInteger(R.styleable.wheelSurfView_type, type)
            // Runs after deses is loaded, so without a typenum attribute, eight description
            // strings give eight sectors.
            typeNum = a.getInteger(R.styleable.wheelSurfView_typenum, if (deses.isEmpty()) typeNum else deses.size)
            varTime = a.getInteger(R.styleable.wheelSurfView_vartime, varTime)
            a.recycle()
        }
        addView(panView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(huanImg, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(goImg, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The listener decides whether to spin and then calls startRotate.
        goImg.setOnClickListener { rotateListener?.rotateBefore(goImg) }
        applyImages()
    }

    private fun applyImages() {
        if (huanImgRes != 0) huanImg.setImageResource(huanImgRes)
        if (goImgRes != 0) goImg.setImageResource(goImgRes)
    }

    /**
     * Copies only the fields the builder set; textSize and mainImg cannot change here, and typeNum
     * is not derived from deses, so set both together.
     */
    fun setConfig(builder: Builder) {
        builder.mColors?.let { colors = it }
        builder.mDeses?.let { deses = it }
        builder.mIcons?.let { icons = it }
        builder.mTextColor?.let { textColor = it }
        builder.mHuanImgRes?.let { huanImgRes = it }
        builder.mGoImgRes?.let { goImgRes = it }
        builder.mMinTimes?.let { minTimes = it }
        builder.mVarTime?.let { varTime = it }
        builder.mType?.let { type = it }
        builder.mTypeNum?.let { typeNum = it }
        applyImages()
        panView.invalidate()
    }

    fun setRotateListener(listener: RotateListener) {
        rotateListener = listener
    }

    /**
     * Turns at least minTimes full turns and stops with sector [pos] (1-based) under the top pointer.
     */
    fun startRotate(pos: Int) {
        if (typeNum <= 0) return
        val sweep = 360f / typeNum
        // Leftover angle from earlier spins is reduced to 0..360; the disk looks the same, so the
        // animation starts without a jump.
        val start = panView.rotation % 360
        // Sector k (zero-based) is drawn k * sweep clockwise from the top, so turning by 360 - k *
        // sweep brings it under the pointer: with six sectors, pos 3 (k = 2) gives 240.
        val target = ((360 - (pos - 1) * sweep) % 360 + 360) % 360
        // Forward distance plus extra turns: from 0 to 240 with minTimes 3 is 240 + 1080 = 1320;
        // from 240 to 0 it is 120 + 1080.
        val delta = (target - start + 360) % 360 + minTimes * 360
        animator = ValueAnimator.ofFloat(start, start + delta).apply {
            // 1320 degrees over 60-degree sectors passes 22 sectors, which at 75 ms each gives
            // 1650 ms.
            duration = (delta / sweep * varTime).toLong()
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                panView.rotation = it.animatedValue as Float
                // Type 2 keeps the ring at the disk's angle; with type 1 this code never turns it.
                if (type == 2) huanImg.rotation = panView.rotation
                rotateListener?.rotating(it)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A pos outside the description list reports an empty string.
                    rotateListener?.rotateEnd(pos, deses.getOrNull(pos - 1) ?: "")
                }
            })
            start()
        }
    }

    /**
     * Animator.cancel() also delivers onAnimationEnd, so the listeners are dropped before
     * cancelling.
     */
    override fun onDetachedFromWindow() {
        // A spin cut short by leaving the screen reports nothing.
        animator?.removeAllListeners()
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    /** The turning disk. */
    private inner class PanView(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

        override fun onDraw(canvas: Canvas) {
            if (typeNum <= 0) return
            val cx = width / 2f
            val cy = height / 2f
            // Kept inside the ring image.
            val r = min(cx, cy) * 0.85f
            val sweep = 360f / typeNum
            // For a 400 x 300 view, r is 150 * 0.85 = 127.5 around (200, 150), and this square
            // bounds the disk.
            val oval = RectF(cx - r, cy - r, cx + r, cy + r)
            mainImg?.let { canvas.drawBitmap(it, null, oval, paint) }
            textPaint.color = textColor
            textPaint.textSize = textSize
            for (i in 0 until typeNum) {
                val color = if (colors.isEmpty()) null else colors[i % colors.size]
                if (mainImg == null && color != null) {
                    paint.color = color
                    // Canvas angles run clockwise from 3 o'clock, so -90 is the top; starting half
                    // a sweep earlier centres sector i on -90 + i * sweep, e.g. i = 1 of six spans
                    // -60 to 0.
                    canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint)
                }
                deses.getOrNull(i)?.let {
                    canvas.save()
                    // Turning the canvas lets each label be drawn at the top, 0.72 r above the
                    // centre, before the turn is undone.
                    canvas.rotate(i * sweep, cx, cy)
                    canvas.drawText(it, cx, cy - r * 0.72f, textPaint)
                    canvas.restore()
                }
                // Icons come pre-rotated (rotateBitmaps), so they are only placed.
                icons.getOrNull(i)?.let {
                    // Places the icon's centre 0.45 r out along the sector's middle angle, in a
                    // square 0.3 r wide.
                    val angle = Math.toRadians((-90 + i * sweep).toDouble())
                    val x = cx + r * 0.45f * cos(angle).toFloat()
                    val y = cy + r * 0.45f * sin(angle).toFloat()
                    val half = r * 0.15f
                    canvas.drawBitmap(it, null, RectF(x - half, y - half, x + half, y + half), paint)
                }
            }
        }
    }

    class Builder {
        /**
         * Null means not set, so setConfig keeps the view's current value.
         */
        internal var mColors: Array<Int?>? = null
        internal var mDeses: Array<String?>? = null
        internal var mTextColor: Int? = null
        internal var mIcons: List<Bitmap?>? = null
        internal var mHuanImgRes: Int? = null
        internal var mGoImgRes: Int? = null
        internal var mMinTimes: Int? = null
        internal var mVarTime: Int? = null
        internal var mType: Int? = null
        internal var mTypeNum: Int? = null

        fun setmColors(colors: Array<Int?>) = apply { mColors = colors }
        fun setmDeses(deses: Array<String?>) = apply { mDeses = deses }
        fun setmTextColor(textColor: Int) = apply { mTextColor = textColor }
        fun setmIcons(icons: List<Bitmap?>) = apply { mIcons = icons }
        fun setmHuanImgRes(@DrawableRes res: Int) = apply { mHuanImgRes = res }
        fun setmGoImgRes(@DrawableRes res: Int) = apply { mGoImgRes = res }
        fun setmMinTimes(minTimes: Int) = apply { mMinTimes = minTimes }
        fun setmVarTime(varTime: Int) = apply { mVarTime = varTime }
        fun setmType(type: Int) = apply { mType = type }
        fun setmTypeNum(typeNum: Int) = apply { mTypeNum = typeNum }
        fun build() = this
    }

    companion object {
        /** Turns icon i by i * 360 / n so each faces outward from its sector; nulls stay null. */
        @JvmStatic
        fun rotateBitmaps(bitmaps: List<Bitmap?>): List<Bitmap?> = bitmaps.mapIndexed { i, b ->
            b?.let {
                // With six icons, icon 2 turns by 120 degrees, the same angle its sector sits at
                // from the top.
                val m = Matrix().apply { postRotate(i * 360f / bitmaps.size) }
                // At angles other than multiples of 90, the turned bitmap's bounds grow, and
                // onDraw still fits it into the same square.
                Bitmap.createBitmap(it, 0, 0, it.width, it.height, m, true)
            }
        }
    }
}
