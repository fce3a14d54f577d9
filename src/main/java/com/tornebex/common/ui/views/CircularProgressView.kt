/*
 * Draws a ring-shaped progress indicator as two stroked arcs: a background arc with a fixed sweep
 * and a progress arc whose sweep is a percentage of its own maximum. The constructor reads widths,
 * colours, optional two-colour gradients, angles and the start value from attributes. onMeasure
 * then fits a square box inside the padding and builds gradient shaders, and onDraw draws both
 * arcs into that box. Setters change paints, gradients or progress and invalidate, and setProgress
 * with a duration animates the value frame by frame.
 */
package com.tornebex.common.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import com.tornebex.common.R
import kotlin.math.max
import kotlin.math.min

/**
 * 圆形进度条
 * @property mBackStartAngle Float 背景起始角度
 * @property mProgStartAngle Float 进度条起始角度
 * @property mBackEndAngle Float 背景可用角度
 * @property mProgEndAngle Float 进度条可用角度
 * @property mBackPaint Paint 背景画笔
 * @property mProgPaint Paint 进度条画笔
 * @property mRectF RectF? 弧形所在的矩形
 * @property mProgress Int 当前进度
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Angles are in degrees as drawArc takes them, with 0 at three o'clock and clockwise positive,
     * so the default progress start of 270 is twelve o'clock.
     */
    private var mBackStartAngle: Float
    private var mProgStartAngle: Float

    /**
     * These are passed to drawArc as sweep lengths: the background arc sweeps mBackEndAngle, the
     * progress arc sweeps a share of mProgEndAngle scaled by mProgress.
     */
    private var mBackEndAngle: Float
    private var mProgEndAngle: Float

    private var mBackPaint: Paint
    private var mProgPaint: Paint

    /**
     * Null until the first measure, so onDraw draws nothing before layout.
     */
    private var mRectF: RectF? = null

    /**
     * Read as a percentage of mProgEndAngle; values outside 0 to 100 are not clamped.
     */
    private var mProgress: Int = 0

    /**
     * Gradient colours, empty when none; onMeasure rebuilds the paint shader from them on every
     * measure, but only when they hold at least two colours.
     */
    private var mBackColorArray = IntArray(0)
    private var mProgColorArray = IntArray(0)

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)

        mBackPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = attributes.getDimension(
                R.styleable.CircularProgressView_tcp_backWidth, 5f
            )
            color = attributes.getColor(
                R.styleable.CircularProgressView_tcp_backColor, Color.LTGRAY
            )
        }

        mProgPaint = Paint().apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            isDither = true
            strokeWidth = attributes.getDimension(
                R.styleable.CircularProgressView_tcp_progWidth, 10f
            )
            color = attributes.getColor(
                R.styleable.CircularProgressView_tcp_progColor, Color.BLUE
            )
        }

        // -1 marks an attribute as absent; a gradient array is kept only when both its start and
        // end colours are given, otherwise the solid colour stays.
        val beginColor = attributes.getColor(
            R.styleable.CircularProgressView_tcp_backStartColor, -1
        )
        val endColor = attributes.getColor(
            R.styleable.CircularProgressView_tcp_backEndColor, -1
        )
        if (beginColor != -1 && endColor != -1) {
            mBackColorArray = intArrayOf(beginColor, endColor)
        }

        val beginColor2 = attributes.getColor(
            R.styleable.CircularProgressView_tcp_progStartColor, -1
        )
        val endColor2 = attributes.getColor(
            R.styleable.CircularProgressView_tcp_progEndColor, -1
        )
        if (beginColor2 != -1 && endColor2 != -1) {
            mProgColorArray = intArrayOf(beginColor2, endColor2)
        }

        mProgress = attributes.getInteger(R.styleable.CircularProgressView_tcp_progress, mProgress)

        mBackStartAngle =
            attributes.getFloat(R.styleable.CircularProgressView_tcp_backStartAngle, 0f)
        mProgStartAngle =
            attributes.getFloat(R.styleable.CircularProgressView_tcp_progStartAngle, 270f)
        mBackEndAngle =
            attributes.getFloat(R.styleable.CircularProgressView_tcp_backEndAngle, 360f)
        mProgEndAngle =
            attributes.getFloat(R.styleable.CircularProgressView_tcp_progEndAngle, 360f)

        attributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // view宽高减去上下左右padding
        val width: Int = (measuredWidth - paddingLeft - paddingRight)
        val height: Int = (measuredHeight - paddingTop - paddingBottom)

        // 圆直径
        val diameter: Float =
            min(width, height) - max(mBackPaint.strokeWidth, mProgPaint.strokeWidth)

        // 矩形左上角坐标
        val left: Float = paddingLeft + (width - diameter) / 2
        val top = paddingTop + (height - diameter) / 2

        // 矩形右下角坐标
        val right = left + diameter
        val bottom = top + diameter

        // Subtracting the wider stroke keeps the stroke, which is centred on the arc path, inside
        // the box. Example: 200 by 150 after padding with strokes 5 and 10 gives diameter 140,
        // left = paddingLeft + 30 and top = paddingTop + 5, so the 5 px half-stroke reaches
        // exactly the top and bottom edges.
        mRectF = RectF(left, top, right, bottom)

        if (mBackColorArray.size > 1) {
            // The gradient runs vertically from y = 0 to y = measuredWidth and mirrors beyond that
            // length; rebuilding it here picks up the new size.
            mBackPaint.shader = LinearGradient(
                0f, 0f, 0f, measuredWidth.toFloat(),
                mBackColorArray, null, Shader.TileMode.MIRROR
            )
        }
        if (mProgColorArray.size > 1) {
            mProgPaint.shader = LinearGradient(
                0f, 0f, 0f, measuredWidth.toFloat(),
                mProgColorArray, null, Shader.TileMode.MIRROR
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mRectF?.let {
            canvas.drawArc(it, mBackStartAngle, mBackEndAngle, false, mBackPaint)
        }
        // The sweep is mProgress percent of mProgEndAngle: progress 25 with 360 sweeps 90 degrees,
        // a quarter circle from the start angle.
        mRectF?.let {
            canvas.drawArc(
                it, mProgStartAngle,
                mProgress * mProgEndAngle / 100, false, mProgPaint
            )
        }
    }

    /**
     * 设置当前进度
     * @param mProgress Int
     */
    fun setProgress(mProgress: Int) {
        // Only invalidates; the sweep is recomputed in onDraw.
        this.mProgress = mProgress
        invalidate()
    }

    /**
     * 获取当前进度
     * @return Int
     */
    val progress: Int
        get() = mProgress

    /**
     * 刻度带动画
     * @param progress 进度
     * @param time 动画时长
     */
    fun setProgress(progress: Int, time: Long) {
        // A zero or negative duration jumps straight to the value with no animation.
        if (time <= 0) {
            setProgress(progress)
            return
        }
        // Animates from the current value, each frame going through setProgress and so redrawing.
        val progressAnim = ValueAnimator.ofInt(mProgress, progress)
        progressAnim.addUpdateListener {
            setProgress(it.animatedValue as Int)
        }
        // The overshoot interpolator runs past the target before settling, so frames briefly show
        // a larger value, above 100 when the target is 100.
        progressAnim.interpolator = OvershootInterpolator()
        progressAnim.duration = time
        progressAnim.start()
    }

    /**
     * 设置背景宽
     * @param backWidth Int
     */
    fun setBackWidth(backWidth: Int) {
        // Width in pixels; it also feeds the diameter at the next onMeasure, which a plain
        // invalidate does not trigger.
        mBackPaint.strokeWidth = backWidth.toFloat()
        invalidate()
    }

    /**
     * 设置背景颜色
     * @param color Int
     */
    fun setBackColor(color: Int) {
        // Takes a colour resource id, not a colour value. The other colour setters take resource
        // ids too. The gradient is dropped, because any shader would hide the solid colour.
        mBackPaint.color = ContextCompat.getColor(context, color)
        mBackPaint.shader = null
        mBackColorArray = IntArray(0)
        invalidate()
    }

    /**
     * 设置背景颜色渐变
     * @param beginColor Int
     * @param endColor Int
     */
    fun setBackColor(beginColor: Int, endColor: Int) {
        // Colours are resource ids resolved here; keeping the array lets onMeasure rebuild the
        // gradient for the current size.
        mBackColorArray = intArrayOf(
            ContextCompat.getColor(context, beginColor),
            ContextCompat.getColor(context, endColor)
        )
        // Built against the current measuredWidth; the next onMeasure replaces it.
        mBackPaint.shader = LinearGradient(
            0f, 0f, 0f, measuredWidth.toFloat(),
            mBackColorArray, null, Shader.TileMode.MIRROR
        )
        invalidate()
    }

    /**
     * 设置渐变背景颜色
     * @param colorArray IntArray
     */
    fun setBackColor(colorArray: IntArray) {
        // Fewer than two colours leave the paint unchanged, since a linear gradient needs at least
        // two.
        if (colorArray.size < 2) {
            return
        }
        mBackColorArray = IntArray(colorArray.size)
        colorArray.forEachIndexed { index, color ->
            mBackColorArray[index] = ContextCompat.getColor(context, color)
        }
        mBackPaint.shader = LinearGradient(
            0f, 0f, 0f, measuredWidth.toFloat(),
            mBackColorArray, null, Shader.TileMode.MIRROR
        )
        invalidate()
    }

    /**
     * 设置进度条宽
     * @param progWidth Int
     */
    fun setProgWidth(progWidth: Int) {
        // Width in pixels; it also feeds the diameter calculation at the next measure.
        mProgPaint.strokeWidth = progWidth.toFloat()
        invalidate()
    }

    /**
     * 设置进度条颜色
     * @param color Int
     */
    fun setProgColor(color: Int) {
        mProgPaint.color = ContextCompat.getColor(context, color)
        // The shader and its colours are cleared because any shader would hide the solid colour,
        // and the next measure would rebuild it from the colours.
        mProgPaint.shader = null
        mProgColorArray = IntArray(0)
        invalidate()
    }

    /**
     * 设置进度条颜色渐变
     * @param beginColor Int
     * @param endColor Int
     */
    fun setProgColor(beginColor: Int, endColor: Int) {
        // Same as the background version: resource ids are resolved once and the array is kept for
        // rebuilding in onMeasure.
        mProgColorArray = intArrayOf(
            ContextCompat.getColor(context, beginColor),
            ContextCompat.getColor(context, endColor)
        )
        mProgPaint.shader = LinearGradient(
            0f, 0f, 0f, measuredWidth.toFloat(),
            mProgColorArray, null, Shader.TileMode.MIRROR
        )
        invalidate()
    }

    /**
     * 设置渐变进度条颜色
     * @param colorArray IntArray
     */
    fun setProgColor(colorArray: IntArray) {
        // Arrays of fewer than two ids are ignored, leaving the current colour or gradient in
        // place.
        if (colorArray.size < 2) {
            return
        }
        mProgColorArray = IntArray(colorArray.size)
        colorArray.forEachIndexed { index, color ->
            mProgColorArray[index] = ContextCompat.getColor(context, color)
        }
        mProgPaint.shader = LinearGradient(
            0f, 0f, 0f, measuredWidth.toFloat(),
            mProgColorArray, null, Shader.TileMode.MIRROR
        )
        invalidate()
    }
}
