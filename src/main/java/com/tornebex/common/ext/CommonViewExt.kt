/*
 * Extensions that set up RecyclerView and ViewPager2, tie a title bar's back button to navigation,
 * wait for one layout pass, estimate horizontal scroll, edit margins and text style, and swap a
 * container's single child. The setup helpers return their receiver so calls can chain.
 * addChildView relies on removeAllChildView and removeFromParent so that the view ends up in only
 * one parent.
 */
package com.tornebex.common.ext

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.tornebex.common.ui.views.CustomDivider
import com.tornebex.common.ui.views.TitleBarLayout
import com.welsalix.fly.base.BaseFlyActivity
import com.welsalix.fly.base.BaseFlyFragment
import com.welsalix.fly.ext.clickNoRepeat

/**
 * Maps a lifecycle owner to its hosting FragmentActivity. BaseFlyFragment is checked before
 * Fragment and uses its context, and owners of any other type give null.
 */
val LifecycleOwner.context: FragmentActivity?
    get() = when (this) {
        is BaseFlyFragment -> context as FragmentActivity?
        is Fragment -> activity
        is BaseFlyActivity -> this
        is FragmentActivity -> this
        else -> null
    }

fun RecyclerView.init(
    layoutManger: RecyclerView.LayoutManager = LinearLayoutManager(context),
    bindAdapter: RecyclerView.Adapter<*>,
    itemDecoration: RecyclerView.ItemDecoration = CustomDivider(),
    isScroll: Boolean = true,
    hasFixedSize: Boolean = true,
): RecyclerView {
    layoutManager = layoutManger
    addItemDecoration(itemDecoration)
    setHasFixedSize(hasFixedSize)
    adapter = bindAdapter
    // With scrolling off, the list drops out of nested scrolling and focus, so an enclosing scroll
    // parent moves it instead.
    if (!isScroll) {
        isNestedScrollingEnabled = false
        isFocusable = false
    }
    return this
}

fun ViewPager2.init(
    fragment: Fragment,
    fragments: List<Fragment>,
    offscreenPageLimit: Int = fragments.size,//默认全部缓存
    isUserInputEnabled: Boolean = false, //不能滑动
    block: ViewPager2.() -> Unit = {}, //一些设置
): ViewPager2 {
    //设置是否可以滑动
    this.isUserInputEnabled = isUserInputEnabled
    //设置缓存数
    if (offscreenPageLimit > 0) {
        // A limit of 0 or less keeps the ViewPager2 default, and by default every page stays alive
        // offscreen.
        this.offscreenPageLimit = offscreenPageLimit
    }
    //设置适配器
    this.adapter = object : FragmentStateAdapter(fragment) {

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
    //一些设置
    this.block()
    return this
}

fun TitleBarLayout.setPageBack(isNavigateUp: Boolean = true, onClick: () -> Unit = {}) {
    setIvLeft {
        clickNoRepeat {
            // onClick runs before navigateUp, so it still sees the current destination.
            onClick()
            if (isNavigateUp) Navigation.findNavController(this@setIvLeft).navigateUp()
        }
    }
}

/**
 * 优化后的监听 View 布局完成的回调
 */
inline fun View.addOnGlobalLayoutListener(crossinline onGlobalLayoutListener: () -> Unit) {
    // A dead observer cannot take listeners, so nothing is registered and the callback never runs.
    if (!viewTreeObserver.isAlive) return

    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.let {
                if (it.isAlive) {
                    // The listener removes itself first, so the callback fires once, on the first
                    // layout pass.
                    it.removeOnGlobalLayoutListener(this)
                }
            }
            onGlobalLayoutListener.invoke()
        }
    })
}

val LinearLayoutManager.getRealScrollX: Int
    get() {
        val position: Int = findFirstVisibleItemPosition()
        val view = findViewByPosition(position) ?: return 0
        val width = view.width
        // Assumes every item has the first visible item's width. For example, position 3, width
        // 100 and right 40 give 3 * 100 - 40 + 100 = 360 px scrolled.
        return position * width - view.right + width
    }

inline fun View.updateMarginLayoutParams(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    // Layout params that are null or are not margin params are left alone, and block is skipped.
    val params = (layoutParams as? ViewGroup.MarginLayoutParams)
    if (params != null) {
        block(params)
        layoutParams = params
    }
}

/**
 * 更新某个 TextView 的大小
 */
inline fun <reified T : TextView> T.updateTextSize(
    textSize: Float,
    unit: Int = android.util.TypedValue.COMPLEX_UNIT_PX
): T {
    setTextSize(unit, textSize)
    return this
}

/**
 * 更新某个 TextView 的是否加粗
 */
inline fun <reified T : TextView> T.updateTextBold(isBold: Boolean = true): T {
    typeface = Typeface.defaultFromStyle(if (isBold) Typeface.BOLD else Typeface.NORMAL)
    return this
}

fun ViewGroup?.addChildView(
    view: View?,
    params: ViewGroup.LayoutParams? = null
) {
    view ?: return
    this ?: return

    // Acts only when the view is not already a child. The container is emptied, the view is
    // detached from any old parent, and then it is added. A view that is already inside leaves all
    // children as they are.
    if (indexOfChild(view) == -1) {
        removeAllChildView()
        view.removeFromParent()
        if (params != null) {
            addView(view, params)
        } else {
            addView(view)
        }
    }
}

fun ViewGroup?.removeAllChildView() {
    if (null != this && childCount != 0) {
        removeAllViews()
    }
}

fun View?.removeFromParent() {
    val parent: ViewParent? = this?.parent
    if (this != null && parent is ViewGroup) {
        parent.removeView(this)
    }
}
