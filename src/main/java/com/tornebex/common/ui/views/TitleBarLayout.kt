/*
 * Builds a reusable top bar from a status-bar spacer, a title row holding a left icon, a title, a
 * right icon and a right text, and a bottom divider line. The constructor inflates the bound
 * layout, adds it as a child, then reads the TitleBarLayout styleable attributes once. Many
 * attributes are applied only when present or when they differ from a -1 sentinel, so the inflated
 * layout's values stay otherwise. Visibility flags, bold flags, title gravity and the divider's
 * color and height are always applied, using defaults when unset. After construction, callers
 * adjust the title-row views through lambda setters and attach click handlers, all through the one
 * lazily created binding.
 */
package com.tornebex.common.ui.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.tornebex.common.R
import com.tornebex.common.databinding.ViewTitleBarLayoutBinding
import com.tornebex.common.ext.getStatusBarHeight
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.pt2px
import com.tornebex.common.ext.toColor
import com.tornebex.common.ext.updateTextBold
import com.tornebex.common.ext.updateTextSize
import com.welsalix.databinding.delegate.toDataBinding
import com.welsalix.fly.ext.clickNoRepeat

class TitleBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Integer codes compared against the tbl_visibleViewBar value; for example 1 shows only the
     * status-bar spacer and 2 shows only the title row.
     */
    companion object {
        private const val STATUS_BOTH = 0
        private const val STATUS_ONLY_STATUS_BAR = 1
        private const val STATUS_ONLY_TITLE_BAR = 2

        /**
         * Codes for tbl_tvTitleGravity; TITLE_GRAVITY_CENTER is not matched in the when below but
         * reaches Gravity.CENTER through its else branch, as does any unknown code.
         */
        private const val TITLE_GRAVITY_START = 1
        private const val TITLE_GRAVITY_END = 2
        private const val TITLE_GRAVITY_TOP = 3
        private const val TITLE_GRAVITY_BOTTOM = 4
        private const val TITLE_GRAVITY_CENTER = 5
        private const val TITLE_GRAVITY_CENTER_HORIZONTAL = 6
        private const val TITLE_GRAVITY_CENTER_VERTICAL = 7
    }

    /**
     * Created on first access, which is the addView call in init; the !! makes construction throw
     * a NullPointerException if toDataBinding returns null.
     */
    private val binding: ViewTitleBarLayoutBinding by lazy {
        R.layout.view_title_bar_layout.toDataBinding<ViewTitleBarLayoutBinding>()!!
    }

    init {
        addView(binding.root)

        // apply makes the TypedArray's getters callable without a qualifier inside every nested
        // run block below; recycle() at the end must stay after the last read.
        context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout).apply {
            // Defaults to STATUS_BOTH when the attribute is absent, so both bars show unless told
            // otherwise.
            val visibleViewBar = getInt(R.styleable.TitleBarLayout_tbl_visibleViewBar, STATUS_BOTH)

            binding.titleBarViewStatusBar.run {
                val visible = visibleViewBar == STATUS_BOTH || visibleViewBar == STATUS_ONLY_STATUS_BAR
                isVisible = visible
                if (visible) {
                    val lp = layoutParams
                    // Sizing the spacer to the status bar height pushes the title row below the
                    // system status bar; layoutParams is reassigned so the new height takes
                    // effect.
                    lp.height = context.getStatusBarHeight
                    layoutParams = lp

                    if (hasValue(R.styleable.TitleBarLayout_tbl_statusBarColor)) {
                        // The Color.WHITE fallback is never used here because hasValue has already
                        // confirmed the attribute exists.
                        setBackgroundColor(getColor(R.styleable.TitleBarLayout_tbl_statusBarColor, Color.WHITE))
                    }
                }
            }

            binding.titleBarFlTitleBar.run {
                val visible = visibleViewBar == STATUS_BOTH || visibleViewBar == STATUS_ONLY_TITLE_BAR
                isVisible = visible
                if (visible) {
                    if (hasValue(R.styleable.TitleBarLayout_tbl_titleBarColor)) {
                        setBackgroundColor(getColor(R.styleable.TitleBarLayout_tbl_titleBarColor, Color.WHITE))
                    }
                    // -1 marks the attribute as unset, so the inflated height is kept.
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_titleBarHeight, -1).apply {
                        if (this != -1) {
                            val lp = layoutParams
                            lp.height = this
                            layoutParams = lp
                        }
                    }
                }
            }

            // The title bar's children are only set up while the title bar is shown
            if (binding.titleBarFlTitleBar.isVisible) {
                // 左边部分
                binding.titleBarIvLeft.run {
                    // Visibility defaults to true, so the left icon shows unless the attribute
                    // sets it false.
                    isVisible = getBoolean(R.styleable.TitleBarLayout_tbl_ivLeftVisible, true)
                    getResourceId(R.styleable.TitleBarLayout_tbl_ivLeftIcon, -1).apply {
                        if (this != -1) {
                            // An unset width or height reads as 0, and both values are passed
                            // unchanged to override.
                            val width = getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivLeftWidth, 0)
                            val height = getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivLeftHeight, 0)
                            loadImage(this) {
                                options {
                                    override(width, height)
                                }
                            }
                        }
                    }

                    // setColorFilter tints the loaded icon with the given color.
                    if (hasValue(R.styleable.TitleBarLayout_tbl_ivLeftColor)) {
                        setColorFilter(getColor(R.styleable.TitleBarLayout_tbl_ivLeftColor, Color.WHITE))
                    }

                    // The margin@ label lets the inner apply, whose receiver is the
                    // MarginLayoutParams, still reach the pixel value as this@margin; if the
                    // params are not MarginLayoutParams the safe cast yields null and the margin
                    // is skipped.
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivLeftMarginStart, -1).apply margin@{
                        if (this != -1) {
                            (layoutParams as? MarginLayoutParams)?.apply {
                                marginStart = this@margin
                                // The inner receiver has no layoutParams property, so this assigns
                                // the image view's layoutParams, which makes the new margin take
                                // effect.
                                layoutParams = this
                            }
                        }
                    }

                    // updatePadding changes only the named side, so left and right padding can be
                    // set independently.
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivLeftPaddingLeft, -1).apply {
                        if (this != -1) {
                            updatePadding(left = this)
                        }
                    }

                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivLeftPaddingRight, -1).apply {
                        if (this != -1) {
                            updatePadding(right = this)
                        }
                    }
                }

                // 中间部分
                binding.titleBarTvTitle.run {
                    isVisible = getBoolean(R.styleable.TitleBarLayout_tbl_tvTitleVisible, true)
                    if (hasValue(R.styleable.TitleBarLayout_tbl_tvTitle)) {
                        text = getString(R.styleable.TitleBarLayout_tbl_tvTitle)
                    }
                    if (hasValue(R.styleable.TitleBarLayout_tbl_tvTitleColor)) {
                        setTextColor(getColor(R.styleable.TitleBarLayout_tbl_tvTitleColor, Color.WHITE))
                    }
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_tvTitleSize, -1).apply {
                        if (this != -1) {
                            // getDimensionPixelSize has already converted the dimension to whole
                            // pixels before it is handed to updateTextSize.
                            updateTextSize(this.toFloat())
                        }
                    }
                    // Runs even when the attribute is absent, passing false.
                    getBoolean(R.styleable.TitleBarLayout_tbl_tvTitleBold, false).apply {
                        updateTextBold(isBold = this)
                    }

                    // Maps the attribute code to a Gravity constant; for example 3 gives
                    // Gravity.TOP, while 5 or an unknown code gives Gravity.CENTER.
                    getInteger(R.styleable.TitleBarLayout_tbl_tvTitleGravity, TITLE_GRAVITY_CENTER).apply {
                        val gravity = when (this) {
                            TITLE_GRAVITY_START -> Gravity.START
                            TITLE_GRAVITY_END -> Gravity.END
                            TITLE_GRAVITY_TOP -> Gravity.TOP
                            TITLE_GRAVITY_BOTTOM -> Gravity.BOTTOM
                            TITLE_GRAVITY_CENTER_HORIZONTAL -> Gravity.CENTER_HORIZONTAL
                            TITLE_GRAVITY_CENTER_VERTICAL -> Gravity.CENTER_VERTICAL
                            else -> Gravity.CENTER
                        }
                        // The cast to FrameLayout.LayoutParams throws ClassCastException unless
                        // the title's parent in the inflated layout produces that params type.
                        val lp = layoutParams as LayoutParams
                        lp.gravity = gravity
                        layoutParams = lp
                    }

                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_tvTitleMarginStart, -1).apply margin@{
                        if (this != -1) {
                            (layoutParams as? MarginLayoutParams)?.apply {
                                marginStart = this@margin
                                layoutParams = this
                            }
                        }
                    }
                }

                // 右边部分
                binding.titleBarIvRight.run {
                    // The right icon repeats the left icon's setup, except that its margin is
                    // applied at the end side.
                    isVisible = getBoolean(R.styleable.TitleBarLayout_tbl_ivRightVisible, true)
                    getResourceId(R.styleable.TitleBarLayout_tbl_ivRightIcon, -1).apply {
                        if (this != -1) {
                            val width = getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivRightWidth, 0)
                            val height = getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivRightHeight, 0)
                            loadImage(this) {
                                options {
                                    override(width, height)
                                }
                            }
                        }
                    }

                    // Tints the right icon only when a color is given.
                    if (hasValue(R.styleable.TitleBarLayout_tbl_ivRightColor)) {
                        setColorFilter(getColor(R.styleable.TitleBarLayout_tbl_ivRightColor, Color.WHITE))
                    }
                    // Same labeled pattern as the left icon, writing marginEnd instead of
                    // marginStart.
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivRightMarginEnd, -1).apply margin@{
                        if (this != -1) {
                            (layoutParams as? MarginLayoutParams)?.apply {
                                marginEnd = this@margin
                                layoutParams = this
                            }
                        }
                    }
                    // Left and right padding are read separately and each is applied only when
                    // set.
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivRightPaddingLeft, -1).apply {
                        if (this != -1) {
                            updatePadding(left = this)
                        }
                    }
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_ivRightPaddingRight, -1).apply {
                        if (this != -1) {
                            updatePadding(right = this)
                        }
                    }
                }

                // The right text repeats the title's setup without gravity and adds end margin and
                // horizontal padding.
                binding.titleBarTvRight.run {
                    isVisible = getBoolean(R.styleable.TitleBarLayout_tbl_tvRightVisible, true)
                    if (hasValue(R.styleable.TitleBarLayout_tbl_tvRight)) {
                        text = getString(R.styleable.TitleBarLayout_tbl_tvRight)
                    }
                    if (hasValue(R.styleable.TitleBarLayout_tbl_tvRightColor)) {
                        setTextColor(getColor(R.styleable.TitleBarLayout_tbl_tvRightColor, Color.WHITE))
                    }
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_tvRightSize, -1).apply {
                        if (this != -1) {
                            updateTextSize(this.toFloat())
                        }
                    }
                    getBoolean(R.styleable.TitleBarLayout_tbl_tvRightBold, false).apply {
                        updateTextBold(isBold = this)
                    }

                    // Writes marginEnd only when the parent's params are MarginLayoutParams.
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_tvRightMarginEnd, -1).apply margin@{
                        if (this != -1) {
                            (layoutParams as? MarginLayoutParams)?.apply {
                                marginEnd = this@margin
                                layoutParams = this
                            }
                        }
                    }
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_tvRightPaddingLeft, -1).apply {
                        if (this != -1) {
                            updatePadding(left = this)
                        }
                    }
                    getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_tvRightPaddingRight, -1).apply {
                        if (this != -1) {
                            updatePadding(right = this)
                        }
                    }
                }
            }

            // 底部分割线
            binding.titleBarViewLineBot.run {
                // Unlike the other parts, the divider is hidden by default.
                isVisible = getBoolean(R.styleable.TitleBarLayout_tbl_lineBotVisible, false)
                // The color is always set, falling back to a color resource when the attribute is
                // absent.
                setBackgroundColor(getColor(R.styleable.TitleBarLayout_tbl_lineBotColor, R.color.color_f2f2f2.toColor()))

                // Defaults to 1.pt2px, and the height is applied even while the line is hidden.
                val lineBotHeight = getDimensionPixelSize(R.styleable.TitleBarLayout_tbl_lineBotHeight, 1.pt2px)
                val layoutParams = layoutParams
                layoutParams.height = lineBotHeight
                this.layoutParams = layoutParams
            }

            // Returns the TypedArray for reuse; reading from it after this call throws.
            recycle()
        }
    }

    /**
     * Runs the block with the left icon as receiver, so later changes replace whatever the XML
     * attributes set.
     */
    fun setIvLeft(block: AppCompatImageView.() -> Unit) {
        binding.titleBarIvLeft.apply {
            block()
        }
    }

    /**
     * Gives direct access to the title view for text, color or size changes after inflation.
     */
    fun setTvTitle(block: AppCompatTextView.() -> Unit) {
        binding.titleBarTvTitle.apply {
            block()
        }
    }

    /**
     * Receiver-style access to the right icon, like setIvLeft.
     */
    fun setIvRight(block: AppCompatImageView.() -> Unit) {
        binding.titleBarIvRight.apply {
            block()
        }
    }

    /**
     * Receiver-style access to the right text view.
     */
    fun setTvRight(block: AppCompatTextView.() -> Unit) {
        binding.titleBarTvRight.apply {
            block()
        }
    }

    /**
     * The clicked View is handed to onClick as its receiver through clickNoRepeat.
     */
    fun setIvLeftClick(onClick: View.() -> Unit) {
        binding.titleBarIvLeft.clickNoRepeat { it.onClick() }
    }

    /**
     * Same click wiring as setIvLeftClick, for the right icon.
     */
    fun setIvRightClick(onClick: View.() -> Unit) {
        binding.titleBarIvRight.clickNoRepeat { it.onClick() }
    }

    /**
     * Same click wiring, for the right text view.
     */
    fun setTvRightClick(onClick: View.() -> Unit) {
        binding.titleBarTvRight.clickNoRepeat { it.onClick() }
    }
}
