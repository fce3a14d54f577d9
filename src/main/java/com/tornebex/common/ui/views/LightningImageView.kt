/*
 * Draws a diagonal band of light that sweeps across an image. After the first layout with a
 * non-zero width, onSizeChanged builds a linear gradient and a matrix. A ValueAnimator moves the
 * gradient by changing that matrix and redraws the view on each frame. onDraw paints the band over
 * the image only while isAnimating is set and the matrix exists. With autoRun, the sweep starts by
 * itself after the first layout; otherwise startAnimation and stopAnimation toggle it.
 */
package com.tornebex.common.ui.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView

/**
 *  LightningImageView 流光
 *
 */
class LightningImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Covers the whole view; onMeasure and onSizeChanged both reset it to the current size.
     */
    private lateinit var rect: Rect //用于绘制光的矩形
    private var gradient: Shader? = null //渐变
    private lateinit var paint: Paint //画笔
    /**
     * Read once, by initGradientAnimator, while the constructor runs.
     */
    private var autoRun = true
    private var isAnimating = false

    private var viewWidth = 0
    private var viewHeight = 0
    private var translateX = 0f
    private var translateY = 0f
    private var gradientMatrix: Matrix? = null
    private lateinit var valueAnimator: ValueAnimator

    init {
        init()
    }

    private fun init() {
        rect = Rect()
        paint = Paint()
        initGradientAnimator()
    }

    fun setAutoRun(autoRun: Boolean) {
        this.autoRun = autoRun
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        rect.set(0, 0, width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // viewWidth stays 0 until a layout with a real size, so the gradient is built once; later
        // size changes keep the first width and height.
        if (viewWidth == 0) {
            viewWidth = width
            viewHeight = height
            if (viewWidth > 0) {
                // The gradient spans from the origin to half the width and the full height, so the
                // band runs diagonally; CLAMP extends the end colors beyond that span.
                gradient = LinearGradient(
                    0f,
                    0f,
                    (viewWidth / 2f),
                    viewHeight.toFloat(),
                    intArrayOf(
                        0x00FFFFFF,
                        0x73FFFFFF,
                        0x00FFFFFF,
                        0x99FFFFFF.toInt(),
                        0x00FFFFFF
                    ),
                    floatArrayOf(
                        0.2f,
                        0.35f,
                        0.6f,
                        0.7f,
                        1f
                    ),
                    Shader.TileMode.CLAMP
                )
                paint.shader = gradient
                // LIGHTEN keeps, per pixel, the lighter of the band and the image below it, so the
                // band brightens the image without darkening it.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.LIGHTEN)
                gradientMatrix = Matrix().apply {
                    // This places the band two widths to the left, off screen, where the
                    // animator's first frame also puts it.
                    val translateXStart = -2 * viewWidth.toFloat()
                    setTranslate(translateXStart, viewHeight.toFloat())
                }
                gradient?.setLocalMatrix(gradientMatrix)
                rect.set(0, 0, w, h)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Before the first sized layout, or after stopAnimation, the view draws only the image.
        if (!isAnimating || gradientMatrix == null){
            return
        }
        canvas.drawRect(rect, paint)
    }

    private fun initGradientAnimator() {
        valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1500
            addUpdateListener {
                val value = it.animatedValue as Float
                // The band moves from -2w to +2w horizontally and from 0 to h vertically; for
                // w=100 and h=50, a value of 0.5 gives (0, 25).
                translateX = (viewWidth * 4 * value - viewWidth * 2)
                translateY = viewHeight * value
                gradientMatrix?.setTranslate(
                    translateX,
                    translateY
                )
                gradient?.setLocalMatrix(gradientMatrix)
                invalidate()
            }
        }
        if (autoRun) {
            // The sweep repeats until cancelled or ended.
            valueAnimator.repeatCount = ValueAnimator.INFINITE
            // Starting on the first global layout means viewWidth and the gradient already exist
            // when the first frame runs.
            viewTreeObserver.also {
                if (it.isAlive){
                    it.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener{
                            override fun onGlobalLayout() {
                                viewTreeObserver.also { observer ->
                                    if (observer.isAlive){
                                        // The listener removes itself, so later layouts don't
                                        // restart the animator.
                                        observer.removeOnGlobalLayoutListener(this)
                                    }
                                }
                                isAnimating = true
                                valueAnimator.start()
                            }
                        }
                    )
                }
            }
        }
    }

    fun stopAnimation() {
        if (isAnimating) {
            isAnimating = false
            valueAnimator.cancel()
            // Redraws the view so the band left by the last frame disappears.
            invalidate()
        }
    }

    fun startAnimation() {
        // The flag guards against calling start on a running animator, which would make the sweep
        // jump back to the left edge.
        if (!isAnimating) {
            isAnimating = true
            valueAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (valueAnimator.isRunning) {
            // Not animating any more, so startAnimation can run the sweep again after a new attach.
            isAnimating = false
            valueAnimator.end()
        }
    }
}
