/*
 * These tests exercise the common extensions. They cover a lazily created ViewModel built with
 * constructor arguments, whose result states drive the page, plus number formatting, view and text
 * helpers, screen scaling and string formatting. pass, defined here and used by the other test
 * files, advances the main looper by a given time and runs whatever falls due.
 */
package com.tornebex.common

import android.graphics.Typeface
import android.os.Looper.getMainLooper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.example.gemdungeon.AppDriver
import com.example.gemdungeon.Screens
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.data.constant.CommonStore
import com.tornebex.common.ext.*
import com.tornebex.common.state.ResultState
import com.tornebex.common.ui.activities.CommonActivity
import com.welsalix.databinding.page.DataBindingConfig
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Main looper: [ms] pass, due tasks run. */
internal fun pass(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Job 21: view, screen, resource, transform, ImmersionBar and ViewModel extensions. */
@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    class PageModel(val name: String, val count: Int) : CommonViewModel()

    class Page : CommonActivity() {
        /**
         * lazyViewModel hands "gems" and 3 to the PageModel constructor.
         */
        val model by lazyViewModel<PageModel>("gems", 3)
        override fun getDataBindingConfig() = DataBindingConfig(R.layout.view_title_bar_layout)
        override fun doBusiness() {}
    }

    @Test
    fun pageModelStatesReachThePage() {
        val page = Robolectric.buildActivity(Page::class.java).setup().get()
        assertEquals("gems" to 3, page.model.name to page.model.count)
        // Each state set on resultState reaches the page: Toast shows a toast, ViewEmpty the empty
        // view, and ViewSuccess the page content, which holds no text.
        page.model.resultState.value = ResultState.Toast("已保存")
        pass()
        assertEquals("已保存", AppDriver().toast())
        page.model.resultState.value = ResultState.ViewEmpty
        assertEquals(listOf("暂无数据"), Screens.texts(page.window.decorView))
        page.model.resultState.value = ResultState.ViewSuccess
        assertEquals(emptyList<String>(), Screens.texts(page.window.decorView))
        // the page's bar settings, with the caller's override, are kept for its dialogs
        page.immersionBarExt { statusBarDarkFont(true) }
        assertTrue(CommonStore.immersionBarParams!!.statusBarDarkFont)
    }

    @Test
    fun formatRoundsCutsAndGroups() {
        // By default 8.369 is cut to 8.36, while half-up gives 8.37. isCutZero drops trailing
        // zeros, turning 8.30 into 8.3 and 8.0 into 8. Grouping with one decimal gives
        // 1,234,567.5, and NaN prints "-" before the unit.
        assertEquals(listOf("8.36", "8.37", "8.3元", "8", "1,234,567.5", "-元"), listOf(8.369.format(), 8.369.format(isHalfUp = true),
            8.30.format(unit = "元", isCutZero = true), 8.0.format(isCutZero = true), 1234567.5.format(1, isGroupingUsed = true),
            Double.NaN.format(unit = "元")))
    }

    @Test
    fun viewScreenAndResourceHelpers() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val box = FrameLayout(activity)
        val old = FrameLayout(activity)
        val moved = TextView(activity).also(old::addView)
        box.addView(TextView(activity))
        box.addChildView(moved)
        // addChildView removes moved from its old parent and drops the box's existing child, so
        // moved is the only child left.
        assertEquals(listOf(moved) to 0, box.children.toList() to old.childCount)
        activity.setContentView(box)
        var layouts = 0
        box.addOnGlobalLayoutListener { layouts++ }
        repeat(2) { box.requestLayout(); pass() }
        // Two layout passes but one call: the listener runs once and is then removed.
        assertEquals(1, layouts)
        moved.updateTextSize(30f).updateTextBold()
        assertEquals(30f to Typeface.DEFAULT_BOLD, moved.textSize to moved.typeface)
        // pt2px scales by screen width over 375: with a width of 1080, 10 pt is round(28.8), which
        // is 29.
        assertEquals(Math.round(appScreenWidth / 375f * 10), 10.pt2px)
        assertEquals("以下权限未授予，相关功能无法使用：\nCAMERA", R.string.common_permission_message.toString2(null, "CAMERA"))
    }
}
