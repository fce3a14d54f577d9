/*
 * Builds a one-row card from an inflated data-binding layout and sets up its parts once, at
 * construction, from the StripCardView XML attributes. The constructor adds the binding root, then
 * reads a single TypedArray in a fixed order: top line, bottom line, left icon, title, desc icon,
 * desc text, dot and right icon. It recycles the array at the end. Many absent attributes fall
 * back to a sentinel that leaves the layout's own value in place. After construction, callers
 * reach each part through the set* methods, which pass the live child view to a lambda.
 */
package com.tornebex.common.ui.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tornebex.common.R
import com.tornebex.common.databinding.ViewStripCardBinding
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.pt2px
import com.tornebex.common.ext.toColor
import com.tornebex.common.ext.updateTextBold
import com.tornebex.common.ext.updateTextSize
import com.welsalix.databinding.delegate.toDataBinding

class StripCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access, which happens at addView in init. The !! means a null result from
     * toDataBinding throws here, so the view cannot be built without this layout.
     */
    private val binding: ViewStripCardBinding by lazy {
        R.layout.view_strip_card.toDataBinding<ViewStripCardBinding>()!!
    }

    /**
     * Each child is configured here only once. Later attribute changes are not reread, so runtime
     * changes have to go through the set* methods.
     */
    init {
        // The root must be attached before the children are styled, because the margin code below
        // reads and rewrites the children's layout params.
        addView(binding.root)

        // The same array serves every block below and stays valid only until recycle() at the end
        // of init. Any new read must be placed before that call.
        val typeArray =
            context.obtainStyledAttributes(attrs, R.styleable.StripCardView)
        // The top separator is hidden unless scv_lineTopVisible is true. Its color, height and
        // margins are still applied, so toggling visibility later shows a line that is already
        // styled.
        with(binding.stripCardViewTopLine) {
            //是否显示顶部分隔线
            this.visibility = if (
                typeArray.getBoolean(
                    R.styleable.StripCardView_scv_lineTopVisible,
                    false
                )
            ) View.VISIBLE else View.GONE
            //设置顶部分隔线颜色
            val defaultLineTopColor = R.color.color_f2f2f2.toColor()
            // The color is always set. When the attribute is absent, the resource color is used,
            // so the layout's own background for this line is always replaced.
            this.setBackgroundColor(
                typeArray.getColor(
                    R.styleable.StripCardView_scv_lineTopColor,
                    defaultLineTopColor
                )
            )
            //设置顶部分隔线高度
            val lineTopHeight = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_lineTopHeight,
                1.pt2px
            )
            // This relies on the line already having layout params; a null value would make the
            // cast throw. When the attribute is absent, the height falls back to 1.pt2px, and any
            // nonzero dimension resolves to at least one pixel.
            this.layoutParams = (this.layoutParams as ViewGroup.LayoutParams).also {
                it.height = lineTopHeight
            }
            //设置顶部分隔线左边距
            val defaultLineMargin = -1
            val lineTopMarginStart = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_lineTopMarginStart, defaultLineMargin
            )
            // -1 acts as "not given". When the attribute is absent, getDimensionPixelSize returns
            // -1, the branch is skipped and the layout's margin stays. A value of 12px gives 12,
            // so marginStart becomes 12.
            if (lineTopMarginStart != defaultLineMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        // When the parent's params do not support margins, the safe cast yields
                        // null and the margin is silently skipped.
                        it.marginStart = lineTopMarginStart
                        // The params are assigned again even though they were changed in place,
                        // because setLayoutParams triggers a relayout and a change made only in
                        // place would not.
                        this.layoutParams = it
                    }
            }
            //设置顶部分隔线右边距
            val lineTopMarginEnd = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_lineTopMarginEnd, defaultLineMargin
            )
            if (lineTopMarginEnd != defaultLineMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        it.marginEnd = lineTopMarginEnd
                        this.layoutParams = it
                    }
            }
        }

        // The bottom separator follows the same rules as the top one, with its own attributes:
        // hidden by default, color and height always set, and margins only when given.
        with(binding.stripCardViewBotLine) {
            //是否显示底部分隔线
            this.visibility = if (
                typeArray.getBoolean(
                    R.styleable.StripCardView_scv_lineBotVisible,
                    false
                )
            ) View.VISIBLE else View.GONE
            //设置底部分隔线颜色
            val defaultLineBotColor = R.color.color_f2f2f2.toColor()
            this.setBackgroundColor(
                typeArray.getColor(
                    R.styleable.StripCardView_scv_lineBotColor,
                    defaultLineBotColor
                )
            )
            //设置底部分隔线高度
            val lineBotHeight = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_lineBotHeight,
                1.pt2px
            )
            // Same precondition as the top line: the params must be non-null for the cast, and the
            // height defaults to 1.pt2px.
            this.layoutParams = (this.layoutParams as ViewGroup.LayoutParams).also {
                it.height = lineBotHeight
            }
            //设置底部分隔线左边距
            val defaultLineMargin = -1
            val lineBotMarginStart = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_lineBotMarginStart, defaultLineMargin
            )
            // -1 again means "not given", so only an explicit margin replaces the layout's start
            // margin.
            if (lineBotMarginStart != defaultLineMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        it.marginStart = lineBotMarginStart
                        this.layoutParams = it
                    }
            }
            //设置底部分隔线右边距
            val lineBotMarginEnd = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_lineBotMarginEnd, defaultLineMargin
            )
            if (lineBotMarginEnd != defaultLineMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        it.marginEnd = lineBotMarginEnd
                        this.layoutParams = it
                    }
            }
        }

        //设置IvLeft
        with(binding.stripCardIvLeft) {
            //是否显示左侧Icon
            val isIvLeftVisible =
                typeArray.getBoolean(R.styleable.StripCardView_scv_ivLeftVisible, true)
            //设置左侧图标
            val defaultScvIvLeftIcon = -1
            // -1 marks a missing drawable. No resource id is ever -1, so a real icon always
            // differs from it.
            val scvIvLeftIcon = typeArray.getResourceId(
                R.styleable.StripCardView_scv_ivLeftIcon,
                defaultScvIvLeftIcon
            )
            // The icon shows only when both conditions hold. With scv_ivLeftVisible left at its
            // default of true but no scv_ivLeftIcon, the result is GONE.
            this.visibility =
                if (isIvLeftVisible && scvIvLeftIcon != defaultScvIvLeftIcon) View.VISIBLE else View.GONE
            //设置左侧图标宽度
            val ivLeftWidth = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivLeftWidth, 0
            )
            //设置左侧图标高度
            val ivLeftHeight = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivLeftHeight, 0
            )
            // Width and height default to 0 when unset, and they are passed unchanged to the
            // override option.
            loadImage(scvIvLeftIcon) {
                options { override(ivLeftWidth, ivLeftHeight) }
            }
            //设置左侧图标颜色
            if (typeArray.hasValue(R.styleable.StripCardView_scv_ivLeftColor)) {
                // WHITE is never the result here, because hasValue has already confirmed the
                // attribute exists. It only satisfies getColor's signature.
                val defaultScvIvLeftColor = Color.WHITE
                val scvIvLeftColor = typeArray.getColor(
                    R.styleable.StripCardView_scv_ivLeftColor,
                    defaultScvIvLeftColor
                )
                // A tint is applied only when a color was given, so icons without scv_ivLeftColor
                // keep their own colors.
                this.setColorFilter(scvIvLeftColor)
            }

            //设置左侧图标左边距
            val defaultMargin = -1
            val margin = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivLeftMarginStart,
                defaultMargin
            )
            // Only an explicit scv_ivLeftMarginStart changes the icon's start margin. The sentinel
            // -1 keeps the layout value.
            if (margin != defaultMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        it.marginStart = margin
                        this.layoutParams = it
                    }
            }
        }

        // The title is visible by default. Its text and color change only when the attribute is
        // present, so the layout's own text and color stay otherwise.
        with(binding.stripCardTvTitle) {
            //是否显示标题
            this.visibility = if (
                typeArray.getBoolean(R.styleable.StripCardView_scv_tvTitleVisible, true)
            ) View.VISIBLE else View.GONE
            //设置标题内容
            if (typeArray.hasValue(R.styleable.StripCardView_scv_tvTitle)) {
                // This runs only when the attribute exists, so an absent scv_tvTitle never clears
                // text set in the layout.
                this.text = typeArray.getString(R.styleable.StripCardView_scv_tvTitle)
            }
            //设置标题文字颜色
            if (typeArray.hasValue(R.styleable.StripCardView_scv_tvTitleColor)) {
                this.setTextColor(
                    typeArray.getColor(
                        R.styleable.StripCardView_scv_tvTitleColor,
                        Color.WHITE
                    )
                )
            }
            //设置标题文字大小
            val defaultTextSize = -1
            val tvTitleSize = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_tvTitleSize, defaultTextSize
            )
            // The size is read in pixels. For example, 28px becomes updateTextSize(28f). When the
            // attribute is unset, -1 comes back and the current size is kept.
            if (tvTitleSize != defaultTextSize) {
                updateTextSize(tvTitleSize.toFloat())
            }
            //是否加粗Title
            updateTextBold(
                typeArray.getBoolean(
                    R.styleable.StripCardView_scv_tvTitleBold, false
                )
            )
            //设置标题左边距
            val defaultMargin = -1
            // This start margin is changed only when given. The -1 sentinel leaves the layout's
            // margin alone.
            val margin = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_tvTitleMarginStart,
                defaultMargin
            )
            if (margin != defaultMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        it.marginStart = margin
                        this.layoutParams = it
                    }
            }
        }

        //设置IvDesc
        with(binding.stripCardIvDesc) {
            //是否显示右侧Icon
            val isIvDescVisible =
                typeArray.getBoolean(R.styleable.StripCardView_scv_ivDescVisible, true)
            //设置右侧图标
            val defaultScvIvDescIcon = -1
            // This uses the same -1 sentinel as the left icon to detect that no drawable was
            // given.
            val scvIvDescIcon = typeArray.getResourceId(
                R.styleable.StripCardView_scv_ivDescIcon,
                defaultScvIvDescIcon
            )
            // Visibility needs both the flag, which defaults to true, and a real icon id, so a
            // missing scv_ivDescIcon always hides this view.
            this.visibility =
                if (isIvDescVisible && scvIvDescIcon != defaultScvIvDescIcon) View.VISIBLE else View.GONE
            //设置右侧图标宽度
            val ivDescWidth = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivDescWidth, 0
            )
            //设置右侧图标高度
            val ivDescHeight = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivDescHeight, 0
            )
            loadImage(scvIvDescIcon) {
                options { override(ivDescWidth, ivDescHeight) }
            }
            //设置右侧图标颜色
            if (typeArray.hasValue(R.styleable.StripCardView_scv_ivDescColor)) {
                val defaultScvIvDescColor = Color.WHITE
                val scvIvDescColor = typeArray.getColor(
                    R.styleable.StripCardView_scv_ivDescColor,
                    defaultScvIvDescColor
                )
                // This tint is set only when scv_ivDescColor is present; the WHITE fallback above
                // is never used.
                this.setColorFilter(scvIvDescColor)
            }
            //设置右侧图标右边距
            val defaultMargin = -1
            val margin = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivDescMarginEnd,
                defaultMargin
            )
            // The desc icon takes an end margin, not a start margin. It is applied only when
            // scv_ivDescMarginEnd is given.
            if (margin != defaultMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        it.marginEnd = margin
                        this.layoutParams = it
                    }
            }
        }

        // The description text follows the title's rules: visible by default, text and color only
        // when present, size only when not -1, and bold always passed.
        with(binding.stripCardTvDesc) {
            //是否显示描述
            this.visibility = if (
                typeArray.getBoolean(R.styleable.StripCardView_scv_tvDescVisible, true)
            ) View.VISIBLE else View.GONE
            //设置描述内容
            if (typeArray.hasValue(R.styleable.StripCardView_scv_tvDesc)) {
                this.text = typeArray.getString(R.styleable.StripCardView_scv_tvDesc)
            }
            //设置描述文字颜色
            if (typeArray.hasValue(R.styleable.StripCardView_scv_tvDescColor)) {
                this.setTextColor(
                    typeArray.getColor(
                        R.styleable.StripCardView_scv_tvDescColor,
                        Color.WHITE
                    )
                )
            }
            //设置描述文字大小
            val defaultTextSize = -1
            val tvDescSize = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_tvDescSize, defaultTextSize
            )
            // For example, scv_tvDescSize of 24px gives updateTextSize(24f). If it is absent, the
            // -1 sentinel skips the call.
            if (tvDescSize != defaultTextSize) {
                updateTextSize(tvDescSize.toFloat())
            }
            //是否加粗描述
            updateTextBold(
                typeArray.getBoolean(
                    R.styleable.StripCardView_scv_tvDescBold, false
                )
            )
            //设置描述文字右边距
            val defaultMargin = -1
            val margin = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_tvDescMarginEnd,
                defaultMargin
            )
            // Only an explicit scv_tvDescMarginEnd replaces the layout's end margin.
            if (margin != defaultMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        it.marginEnd = margin
                        this.layoutParams = it
                    }
            }
        }

        //设置IvDot
        with(binding.stripCardIvDot) {
            //是否显示小红点
            val scvIvDotVisible = typeArray.getBoolean(
                R.styleable.StripCardView_scv_ivDotVisible, false
            )
            // Unlike the other icons, the dot's visibility depends only on its flag, which
            // defaults to false. Setting scv_ivDotVisible without scv_ivDot shows the view with
            // whatever image the layout gives it.
            this.visibility = if (scvIvDotVisible) View.VISIBLE else View.GONE

            //设置小红点图标
            val defaultScvIvDotIcon = -1
            val scvIvDotIcon = typeArray.getResourceId(
                R.styleable.StripCardView_scv_ivDot,
                defaultScvIvDotIcon
            )
            // An image is loaded only when a drawable was supplied. Without one, the view keeps
            // its layout content.
            if (scvIvDotIcon != defaultScvIvDotIcon) {
                //设置小红点大小
                val ivDotSize = typeArray.getDimensionPixelSize(
                    R.styleable.StripCardView_scv_ivDotSize, 0
                )
                // One size value is used for both width and height, so the dot is square. It stays
                // 0 when scv_ivDotSize is unset.
                loadImage(scvIvDotIcon) {
                    options { override(ivDotSize, ivDotSize) }
                }
            }
            //设置小红点右边距
            val defaultMargin = -1
            val margin = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivDotMarginEnd,
                defaultMargin
            )
            // The dot's end margin changes only when scv_ivDotMarginEnd is given.
            if (margin != defaultMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        it.marginEnd = margin
                        this.layoutParams = it
                    }
            }
        }

        //设置IvRight
        with(binding.stripCardIvRight) {
            //是否显示右侧Icon
            val isIvRightVisible =
                typeArray.getBoolean(R.styleable.StripCardView_scv_ivRightVisible, true)
            //设置右侧图标
            val defaultScvIvRightIcon = -1
            val scvIvRightIcon = typeArray.getResourceId(
                R.styleable.StripCardView_scv_ivRightIcon,
                defaultScvIvRightIcon
            )
            // Both the flag, which defaults to true, and a supplied scv_ivRightIcon are needed for
            // VISIBLE. Otherwise the icon is GONE.
            this.visibility =
                if (isIvRightVisible && scvIvRightIcon != defaultScvIvRightIcon) View.VISIBLE else View.GONE
            //设置右侧图标宽度
            val ivRightWidth = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivRightWidth, 0
            )
            //设置右侧图标高度
            val ivRightHeight = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivRightHeight, 0
            )
            loadImage(scvIvRightIcon) {
                options { override(ivRightWidth, ivRightHeight) }
            }
            //设置右侧图标颜色
            if (typeArray.hasValue(R.styleable.StripCardView_scv_ivRightColor)) {
                val defaultScvIvRightColor = Color.WHITE
                val scvIvRightColor = typeArray.getColor(
                    R.styleable.StripCardView_scv_ivRightColor,
                    defaultScvIvRightColor
                )
                // A tint is applied only when scv_ivRightColor exists.
                this.setColorFilter(scvIvRightColor)
            }
            //设置右侧图标右边距
            val defaultMargin = -1
            val margin = typeArray.getDimensionPixelSize(
                R.styleable.StripCardView_scv_ivRightMarginEnd,
                defaultMargin
            )
            // Only an explicit scv_ivRightMarginEnd replaces the layout's end margin.
            if (margin != defaultMargin) {
                this.layoutParams
                    .let { it as? ViewGroup.MarginLayoutParams }
                    ?.also {
                        it.marginEnd = margin
                        this.layoutParams = it
                    }
            }
        }

        // This must stay after the last read. Reading from the array after recycle is not allowed,
        // and skipping recycle leaves the array unreturned to the system.
        typeArray.recycle()
    }

    /**
     * Passes the live left icon to block for runtime changes. These override anything set from XML
     * in init, because init has already finished.
     */
    fun setIvLeft(block: (AppCompatImageView) -> Unit) {
        block(binding.stripCardIvLeft)
    }

    /**
     * Passes the title view to block. Changes here replace the XML-derived text, color, size and
     * margin.
     */
    fun setTvTitle(block: (AppCompatTextView) -> Unit) {
        block(binding.stripCardTvTitle)
    }

    /**
     * Passes the desc icon to block. Note that init hides it when no icon attribute was given, so
     * the caller must make it visible if needed.
     */
    fun setIvDesc(block: (AppCompatImageView) -> Unit) {
        block(binding.stripCardIvDesc)
    }

    /**
     * Passes the description text view to block for runtime text or style changes.
     */
    fun setTvDesc(block: (AppCompatTextView) -> Unit) {
        block(binding.stripCardTvDesc)
    }

    /**
     * stripCardViewDesc is never configured from attributes in init, so this setter is the only
     * way this file shapes it.
     */
    fun setViewDesc(block: (View) -> Unit) {
        block(binding.stripCardViewDesc)
    }

    /**
     * Passes the dot view to block. This is the usual place to toggle its visibility at runtime,
     * since XML sets it only once.
     */
    fun setIvDot(block: (AppCompatImageView) -> Unit) {
        block(binding.stripCardIvDot)
    }

    /**
     * Passes the right icon to block. As with the other icons, it starts GONE when no
     * scv_ivRightIcon was given.
     */
    fun setIvRight(block: (AppCompatImageView) -> Unit) {
        block(binding.stripCardIvRight)
    }
}
