/*
 * A tab button that reads its icons, colors, text and sizes from the TabBarItem XML attributes,
 * then builds a centered vertical LinearLayout holding an image view, a text view or both, in the
 * order itemType picks. Selection drives the look: setSelected goes through setSelectedStatus to
 * textChange and imgChange, which swap text color, icon and tint. setImgIcon and setTextColor
 * store new values and repaint for the current state, while setImg and setText expose the child
 * views. Resource ids and icon colors use -1 as their not-set value.
 */
package com.tornebex.common.ui.views.tabview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tornebex.common.R
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.pt2px

class TabBarItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var imgIcon: AppCompatImageView? = null
    private var tvText: AppCompatTextView? = null

    private var iconNormalResId = -1  // 底部按钮在正常状态下的图标
    private var iconSelectedResId = -1  // 底部按钮在选中时的图标
    private var iconNormalColor = -1  // 底部按钮在正常状态下的颜色
    private var iconSelectedColor = -1  // 底部按钮在选中时的颜色
    /**
     * The 12 is a default in pt units; init replaces it with a pixel size, either the attribute
     * value or 12 converted by pt2px.
     */
    private var iconWidth = 12  // 图标的宽
    private var iconHeight = 12  // 图标的高

    /**
     * Holds pixels after init, for example the default 12f becomes 12.pt2px, which is why initView
     * applies it with COMPLEX_UNIT_PX.
     */
    private var textSize = 12f  //  文字大小
    private var textNormalColor = -1 // 文字正常状态下的颜色
    private var textSelectedColor = -1 // 文字选中状态下的颜色

    var tabPosition = -1 // 展示的时候选择的位置

    private var text: String? = null  //  文本
    private var isTextBold: Boolean = false // 文字加粗

    private var drawablePadding = 0 // 图标和文字之间的间距
    private var isItemSelected = false // 按钮默认状态是否被选中
    private var itemType = TYPE_PIC_TEXT  //  展示类型：图片文字，文字图片

    init {
        // apply returns the TypedArray itself, so recycle runs after every read; attributes absent
        // from attrs fall back to the defaults given here.
        context.obtainStyledAttributes(attrs, R.styleable.TabBarItem).apply {
            iconNormalResId = getResourceId(R.styleable.TabBarItem_tbi_iconNormal, -1)
            iconNormalColor = getColor(R.styleable.TabBarItem_tbi_iconNormalColor, -1)
            iconSelectedResId = getResourceId(R.styleable.TabBarItem_tbi_iconSelected, -1)
            iconSelectedColor = getColor(R.styleable.TabBarItem_tbi_iconSelectedColor, -1)
            iconWidth =
                getDimensionPixelSize(R.styleable.TabBarItem_tbi_iconWidth, iconWidth.pt2px)
            iconHeight =
                getDimensionPixelSize(R.styleable.TabBarItem_tbi_iconHeight, iconHeight.pt2px)

            text = getString(R.styleable.TabBarItem_tbi_text)
            textSize = getDimensionPixelSize(
                R.styleable.TabBarItem_tbi_textSize, textSize.toInt().pt2px
            ).toFloat()
            textNormalColor = getColor(R.styleable.TabBarItem_tbi_textNormalColor, Color.GRAY)
            textSelectedColor =
                getColor(R.styleable.TabBarItem_tbi_textSelectedColor, Color.WHITE)
            isTextBold = getBoolean(R.styleable.TabBarItem_tbi_textBold, false)

            drawablePadding =
                getDimensionPixelSize(R.styleable.TabBarItem_tbi_drawablePadding, 0)
            isItemSelected = getBoolean(R.styleable.TabBarItem_tbi_selected, false)
            // A tbi_type outside the four constants matches no branch in initView, leaving the
            // item with neither child view.
            itemType = getInt(R.styleable.TabBarItem_tbi_type, TYPE_PIC_TEXT)
        }.recycle()

        // 初始化View
        initView(context)
    }

    /**
     * 初始化View,并添加至根布局
     */
    private fun initView(context: Context) {
        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Unqualified LayoutParams here is FrameLayout's, so this gravity centers the whole
            // icon-and-text column inside the item.
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER  // 将图标和文本居中显示
            }
        }

        // 图片
        imgIcon = AppCompatImageView(context).apply {
            layoutParams = LayoutParams(iconWidth, iconHeight)
            if (iconNormalResId != -1) loadImage(iconNormalResId)
        }

        // 文字
        tvText = AppCompatTextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            text = this@TabBarItem.text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@TabBarItem.textSize)
            if (textNormalColor != -1) {
                setTextColor(textNormalColor)
            }

            // 如果 text 加粗，设置粗体
            if (isTextBold) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }

        // 根据itemType - 来确定排列顺序
        when (itemType) {
            // 图片在上、文字在下
            TYPE_PIC_TEXT -> {
                linearLayout.apply {
                    addView(imgIcon)
                    addView(tvText)
                }
                // The cast succeeds because the params are margin params; reassigning them makes
                // the new topMargin take effect, so a drawablePadding of 8 px leaves an 8 px gap
                // under the icon.
                tvText?.apply {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        it.topMargin = drawablePadding
                        layoutParams = it
                    }
                }
            }
            // 文字在上，图片在下
            TYPE_TEXT_PIC -> {
                linearLayout.apply {
                    addView(tvText)
                    addView(imgIcon)
                }
                imgIcon?.apply {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        it.topMargin = drawablePadding
                        layoutParams = it
                    }
                }
            }
            // 仅显示图片
            TYPE_ONLY_PIC -> {
                linearLayout.apply {
                    addView(imgIcon)
                }
            }
            // 仅显示文字
            TYPE_ONLY_TEXT -> {
                linearLayout.apply {
                    addView(tvText)
                }
            }
        }

        // 添加至父布局
        this.addView(linearLayout)

        // Assigning isSelected goes through the overridden setSelected, so the first icon, tint
        // and text color already match tbi_selected.
        isSelected = isItemSelected
    }

    /**
     * Repaints on every call, even when the value is unchanged, then lets the base class update
     * the flag and drawable state.
     */
    override fun setSelected(selected: Boolean) {
        setSelectedStatus(selected)
        super.setSelected(selected)
    }

    /**
     * Changes only the look; it skips super.setSelected, so isSelected keeps its old value.
     */
    fun setSelectedStatus(selected: Boolean) {
        textChange(selected)
        imgChange(selected)
    }

    /**
     * 文字颜色变化
     */
    private fun textChange(selected: Boolean = isSelected) {
        if (selected) {
            tvText?.setTextColor(textSelectedColor)
        } else {
            tvText?.setTextColor(textNormalColor)
        }
    }

    /**
     * 图片变化
     */
    private fun imgChange(selected: Boolean = isSelected) {
        // The icon and the tint are switched separately. A state without its own color shows the
        // icon untinted.
        if (selected) {
            // Without a selected icon the image loaded for the normal state stays, so only the
            // tint changes; one icon with a gray and a blue color just recolors.
            if (iconSelectedResId != -1) {
                imgIcon?.apply { loadImage(iconSelectedResId) }
            }
            if (iconSelectedColor != -1) {
                imgIcon?.setColorFilter(iconSelectedColor)
            } else {
                imgIcon?.clearColorFilter()
            }
        } else {
            if (iconNormalResId != -1) {
                imgIcon?.apply { loadImage(iconNormalResId) }
            }
            if (iconNormalColor != -1) {
                imgIcon?.setColorFilter(iconNormalColor)
            } else {
                imgIcon?.clearColorFilter()
            }
        }
    }

    /*************************** 对外部图片的修改 ***************************/

    /**
     * 获取图片并对 AppCompatImageView 实例进行操作
     */
    fun setImg(block: AppCompatImageView.() -> Unit): TabBarItem {
        // Runs the block on the image view and returns this for chaining; changes made here can be
        // overwritten by the next imgChange.
        imgIcon?.apply { block(this) }
        return this
    }

    /**
     * 设置图标，并按当前选中状态刷新图标
     */
    fun setImgIcon(
        @DrawableRes iconNormalResId: Int = -1,
        @DrawableRes iconSelectedResId: Int = -1
    ) {
        // -1 keeps the stored id, so setImgIcon(iconSelectedResId = x) replaces only the selected
        // icon.
        if (iconNormalResId != -1) {
            this.iconNormalResId = iconNormalResId
        }

        if (iconSelectedResId != -1) {
            this.iconSelectedResId = iconSelectedResId
        }

        imgChange(this.isSelected)
    }

    /**************************** 对外部文字的修改 ***************************/

    /**
     * 获取文字并对 TextView 实例进行操作
     */
    fun setText(block: AppCompatTextView.() -> Unit): TabBarItem {
        // A color set through this block lasts only until the next selection change, when
        // textChange applies the stored colors again.
        tvText?.apply { block(this) }
        return this
    }

    /**
     * 设置文字颜色，并按当前选中状态刷新文字颜色
     */
    fun setTextColor(
        @ColorInt textNormalColor: Int = -1,
        @ColorInt textSelectedColor: Int = -1
    ) {
        if (textNormalColor != -1) {
            this.textNormalColor = textNormalColor
        }

        if (textSelectedColor != -1) {
            this.textSelectedColor = textSelectedColor
        }

        textChange(this.isSelected)
    }

    /**
     * itemType, read from tbi_type, is compared against these values in initView to choose which
     * children are added and in what order.
     */
    companion object {

        // 图片在上，文字在下
        const val TYPE_PIC_TEXT = 0

        // 文字在上，图片在下
        const val TYPE_TEXT_PIC = 1

        // 仅图片，不显示文字
        const val TYPE_ONLY_PIC = 2

        // 仅展示文字，无图片
        const val TYPE_ONLY_TEXT = 3
    }
}
