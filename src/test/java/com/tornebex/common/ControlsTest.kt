/*
 * These tests build each custom control from a Robolectric attribute set, place or lay it out in a
 * plain AppCompatActivity, and check what it shows, draws or reports. The controls are a title
 * bar, a strip card and a tab item, a text ticker, a progress ring, a list divider, scroll views
 * with end and sticky callbacks, and an exposure timer. Native graphics mode makes real drawing
 * possible, so the ring is checked pixel by pixel. Timed controls are advanced with the shared
 * pass helper, so their timers fire at known points. rows gives the divider test three rows of one
 * fixed height to measure against.
 */
package com.tornebex.common

import android.graphics.*
import android.view.*
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.example.gemdungeon.Screens
import com.tornebex.common.ext.init
import com.tornebex.common.ui.views.*
import com.tornebex.common.ui.views.exposure.ExposureHandler
import com.tornebex.common.ui.views.sticky.*
import com.tornebex.common.ui.views.tabview.TabBarItem
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.GraphicsMode

/** Three rows of [height]. */
internal fun rows(height: Int) = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Always three rows, so three children are laid out.
    override fun getItemCount() = 3
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    // Each row is a bare View of the given height, so row tops differ only by that height plus any
    // divider.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, height) }) {}
}

/** Job 22: the controls, built from XML attributes, and what each shows or reports. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ControlsTest {
    /**
     * JUnit creates a new test instance for every test, so each test gets its own fresh activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Turns attribute id and value pairs into an AttributeSet, as if inflated from XML, so each
     * control reads them in its constructor.
     */
    private fun attrs(vararg a: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { a.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * Measures and lays the view out at exact pixel sizes without a window. OR-ing EXACTLY onto
     * the size builds the MeasureSpec, because the mode bits sit above the size bits. sized(100,
     * 100) gives a 100 by 100 view at 0,0.
     */
    private fun <V : View> V.sized(w: Int, h: Int) = apply {
        measure(w or View.MeasureSpec.EXACTLY, h or View.MeasureSpec.EXACTLY)
        layout(0, 0, w, h)
    }

    /**
     * Draws the view into a new bitmap of its current size. The view must be laid out first, since
     * a width or height of 0 makes createBitmap throw.
     */
    private fun View.pixels() = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    @Test
    fun pageOfCardsShowsWhatItsAttributesSay() {
        val bar = TitleBarLayout(activity, attrs(R.attr.tbl_visibleViewBar to "2", R.attr.tbl_tvTitle to "我的",
            R.attr.tbl_tvTitleGravity to "1", R.attr.tbl_tvRight to "编辑", R.attr.tbl_lineBotVisible to "true"))
        val card = StripCardView(activity, attrs(R.attr.scv_tvTitle to "钱包", R.attr.scv_tvDesc to "12 金币",
            R.attr.scv_tvTitleColor to "#FFFF0000", R.attr.scv_lineTopVisible to "true", R.attr.scv_lineTopHeight to "3px",
            R.attr.scv_ivLeftIcon to "@drawable/icon_wheel_coin", R.attr.scv_ivDotVisible to "true"))
        val tab = TabBarItem(activity, attrs(R.attr.tbi_text to "首页", R.attr.tbi_textNormalColor to "#FF888888",
            R.attr.tbi_textSelectedColor to "#FFFF0000"))
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            listOf(bar, card, tab).forEach(::addView)
        })
        // Runs pending layout and posted work before any text or visibility is read.
        pass()
        // the icon lands from Glide's thread: within this test, not in the next one's setup
        assertTrue(Screens.waitFor { card.requireViewById<ImageView>(R.id.stripCard_ivLeft).drawable != null })
        // Texts come in layout order: the bar's title and right text, the card's title and
        // description, then the tab label.
        assertEquals(listOf("我的", "编辑", "钱包", "12 金币", "首页"), Screens.texts(activity.window.decorView))

        // isShown is true only when the view and all its ancestors are visible and it is attached.
        fun shown(parent: View, id: Int) = parent.requireViewById<View>(id).isShown
        assertEquals(listOf(false, true, true), listOf(R.id.titleBar_viewStatusBar, R.id.titleBar_flTitleBar,
            R.id.titleBar_viewLineBot).map { shown(bar, it) })
        assertEquals(Gravity.START, (bar.requireViewById<View>(R.id.titleBar_tvTitle).layoutParams as FrameLayout.LayoutParams).gravity)

        // lines show only when asked; icons only with an image; the dot only when asked
        assertEquals(listOf(true, false, true, false, false, true), listOf(R.id.stripCard_viewTopLine, R.id.stripCard_viewBotLine,
            R.id.stripCard_ivLeft, R.id.stripCard_ivDesc, R.id.stripCard_ivRight, R.id.stripCard_ivDot).map { shown(card, it) })
        // A px value is used as it is, so the line is exactly 3 pixels whatever the density.
        assertEquals(3, card.requireViewById<View>(R.id.stripCard_viewTopLine).height)
        assertEquals(0xFFFF0000.toInt(), card.requireViewById<TextView>(R.id.stripCard_tvTitle).currentTextColor)

        // The tab's first child is a group with the icon at index 0 and the text at index 1.
        val tabText = (tab.getChildAt(0) as ViewGroup).getChildAt(1) as TextView
        tab.isSelected = true
        assertEquals(0xFFFF0000.toInt(), tabText.currentTextColor)
        tab.isSelected = false
        assertEquals(0xFF888888.toInt(), tabText.currentTextColor)
        // a tint for the selected state only is gone again once deselected
        val tinted = TabBarItem(activity, attrs(R.attr.tbi_iconSelectedColor to "#FFFF0000"))
        val icon = (tinted.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView
        tinted.isSelected = true
        assertNotNull(icon.colorFilter)
        tinted.isSelected = false
        assertNull(icon.colorFilter)
    }

    @Test
    fun tickerRotatesItsTextsUntilStopped() {
        val ticker = AutoScrollTextView(activity, attrs(R.attr.astv_duration to "500"))
        activity.setContentView(ticker)
        ticker.setTextList(listOf("一", "二", "三"))
        val shown = mutableListOf<Int>()
        ticker.startAutoScroll { shown += it }
        // Three 500 ms steps give four reports, and the last step wraps from index 2 back to 0.
        repeat(3) { pass(500) }
        assertEquals(listOf(0, 1, 2, 0), shown)
        ticker.stopAutoScroll()
        // After the stop, 2000 ms, four steps' worth, adds nothing.
        pass(2000)
        assertEquals(4, shown.size)
    }

    @Test
    fun progressRingDrawsItsShare() {
        val ring = CircularProgressView(activity, attrs(R.attr.tcp_progColor to "#FF0000FF", R.attr.tcp_backColor to "#FFCCCCCC",
            R.attr.tcp_progress to "40")).sized(100, 100)
        // from 12 o'clock clockwise: 40% reaches 3 o'clock, not 6 o'clock
        assertEquals(0xFF0000FF.toInt(), ring.pixels().getPixel(95, 50))
        assertEquals(0xFFCCCCCC.toInt(), ring.pixels().getPixel(50, 95))
        // Animates to 80 over 300 ms; pass(400) outlasts the animation. 80% is 288 degrees, which
        // now covers 6 o'clock.
        ring.setProgress(80, 300)
        pass(400)
        assertEquals(80, ring.progress)
        assertEquals(0xFF0000FF.toInt(), ring.pixels().getPixel(50, 95))

        // a solid colour set after a gradient replaces it, also after the next layout
        val solid = CircularProgressView(activity, attrs(R.attr.tcp_progress to "40")).sized(100, 100)
        // Two colour resources give a gradient; the single-colour calls that follow must win over
        // it.
        solid.setBackColor(R.color.white, R.color.color_f2f2f2)
        solid.setProgColor(R.color.white, R.color.color_f2f2f2)
        solid.setBackColor(R.color.color_333333)
        solid.setProgColor(R.color.color_999999)
        solid.requestLayout()
        solid.sized(100, 100)
        // 3 o'clock, inside the 40% arc, shows the progress colour; 6 o'clock shows the back
        // colour.
        assertEquals(0xFF999999.toInt(), solid.pixels().getPixel(95, 50))
        assertEquals(0xFF333333.toInt(), solid.pixels().getPixel(50, 95))
    }

    @Test
    fun listDividerSkipsTheFirstRowOnRequest() {
        // The divider size is scaled by density: the expected gap is round(2 × density) pixels.
        val list = RecyclerView(activity).init(bindAdapter = rows(50),
            itemDecoration = CustomDivider(2f, R.color.color_f2f2f2).apply { isDrawFirstDivider = false })
        activity.setContentView(list)
        pass()
        val line = Math.round(2 * activity.resources.displayMetrics.density)
        // Rows are 50 tall. The first starts at 0 and the second follows at 50 with no gap, since
        // the first divider is skipped. The third starts one divider later, at 100 + line.
        assertEquals(listOf(0, 50, 100 + line), list.children.map { it.top }.toList())
    }

    @Test
    fun scrollViewsReportEndsAndStickAtTheStickyTop() {
        // A 2000-tall child in an 800-tall viewport allows scrolling from 0 to 1200.
        val scroll = MyNestedScrollView(activity).apply { addView(View(activity).apply { minimumHeight = 2000 }) }
        val events = mutableListOf<String>()
        scroll.setScrollListener(object : MyNestedScrollView.DefaultScrollListener() {
            override fun onScrollStateChanged(newState: Int) { events += "state$newState" }
            override fun onScrollToEnd() { events += "end" }
            override fun onScrollToStart() { events += "start" }
        })
        // 1200 is 2000 − 800, the maximum scroll, so this reaches the end.
        scroll.sized(480, 800).scrollTo(0, 1200)
        pass(150)
        scroll.scrollTo(0, 0)
        pass(150)
        // Each jump reports two state changes and then end or start; pass(150) lets them settle
        // between the jumps.
        assertEquals(listOf("state2", "state1", "end", "state2", "state1", "start"), events)

        val header = StickyLinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(View(activity), LinearLayout.LayoutParams(MATCH_PARENT, 200))
            // The tagged view sits below the 200-tall first child, so the sticky top is at scroll
            // 200.
            addView(View(activity).apply { tag = StickyLinearLayout.TAG_STICKY }, LinearLayout.LayoutParams(MATCH_PARENT, 100))
        }
        val sticky = HeaderScrollView(activity).apply {
            addView(LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; addView(header); addView(FrameLayout(activity)) })
        }
        // onFinishInflate is protected and is normally called by the inflater. Invoking it
        // reflectively runs the same setup for a view built in code.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(sticky) // inflater
        sticky.isStickyMode = true
        val fixed = mutableListOf<Boolean>()
        sticky.setStickyFixedListener { fixed += it }
        // The request for 250 is clamped to 200, the sticky top, and the header becomes fixed
        // there.
        sticky.sized(480, 800).scrollTo(0, 250) // past the sticky top: fixed there
        assertEquals(200, sticky.scrollY)
        // While fixed, scrolling back up is refused, so scrollY stays at 200.
        sticky.scrollTo(0, 50)
        assertEquals(200 to true, sticky.scrollY to sticky.isStickyFixed)
        // After the release, scrolling up works again, and the listener has seen true and then
        // false.
        sticky.unStickyFixed()
        sticky.scrollTo(0, 100)
        assertEquals(100, sticky.scrollY)
        assertEquals(listOf(true, false), fixed)

        // a nested scroll takes only what the header has left; the rest stays with the inner list
        val nested = HeaderScrollView(activity).apply {
            addView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                addView(LinearLayout(activity).apply { addView(View(activity), LinearLayout.LayoutParams(MATCH_PARENT, 200)) })
                addView(FrameLayout(activity))
            })
        }
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(nested)
        nested.isStickyMode = true
        // consumed[0] and consumed[1] receive the x and y the parent takes.
        val consumed = IntArray(2)
        nested.sized(480, 800).onNestedPreScroll(View(activity), 0, 300, consumed, ViewCompat.TYPE_TOUCH)
        // The header is 200 tall, so of the 300 requested it takes 200 and leaves 100 for the
        // inner list.
        assertEquals(200 to 200, nested.scrollY to consumed[1])
    }

    @Test
    fun exposureReportsOnlyAfterTheTimeLimit() {
        // ExposureHandler is told about attach and detach only through these forwards.
        val tile = object : FrameLayout(activity) {
            val exposure = ExposureHandler(this)
            override fun onAttachedToWindow() { super.onAttachedToWindow(); exposure.onAttachedToWindow() }
            override fun onDetachedFromWindow() { super.onDetachedFromWindow(); exposure.onDetachedFromWindow() }
        }
        val seen = mutableListOf<Boolean>()
        tile.exposure.apply { setTimeLimit(500); setExposureCallback { seen += it } }
        activity.setContentView(tile, ViewGroup.LayoutParams(100, 100))
        pass(300)
        // 300 ms is below the 500 ms limit, so nothing is reported; by 600 ms the true has
        // arrived.
        assertEquals(emptyList<Boolean>(), seen)
        pass(300)
        assertEquals(listOf(true), seen)
        tile.visibility = View.GONE
        pass(50)
        // Hiding reports false within 50 ms.
        assertEquals(listOf(true, false), seen)
        // shown again but taken away before the time limit: nothing is reported
        tile.visibility = View.VISIBLE
        pass(300)
        // Replacing the content detaches the tile after only 300 ms visible, so no true follows.
        activity.setContentView(View(activity))
        pass(500)
        assertEquals(listOf(true, false), seen)
    }
}
