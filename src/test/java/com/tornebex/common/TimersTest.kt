/*
 * Checks timing helpers on real clocks, polling with Screens.waitFor: CountDownTimer's ticks,
 * callback swap and formatting, RefreshTaskHelper's repeating tasks tied to a page's life,
 * RefreshUtils over a SmartRefreshLayout, and ViewPager2Helper's page change. Because real time
 * passes, every wait has a limit, and several assertions check that nothing more happened within a
 * window.
 */
package com.tornebex.common

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.example.gemdungeon.Screens
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tornebex.common.data.constant.CommonStore
import com.tornebex.common.utils.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

/** Job 23: countdowns, periodic tasks, pull-to-refresh, timed paging. */
@RunWith(RobolectricTestRunner::class)
class TimersTest {
    @Test
    fun countdownTicksDownToZeroThenFinishes() {
        // The count is in seconds: 2 gives ticks 2, 1 and 0, then finish, well inside the 5 s
        // wait.
        val timer = CountDownTimer().apply { setCountTime(2) }
        val events = mutableListOf<String>()
        timer.start { onStart { events += "start" }; onTick { events += "$it" }; onFinish { events += "finish" } }
        Screens.waitFor(5000) { "finish" in events }
        assertEquals(listOf("start", "2", "1", "0", "finish"), events)
        assertFalse(timer.isCountDowning())
    }

    @Test
    fun startingAgainOnlySwapsCallbacksAndANewLengthStops() {
        // 3725 seconds is 1 h 2 min 5 s, so with isHms the first tick formats as 01:02:05.
        val timer = CountDownTimer().apply { setCountTime(3725) }
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        timer.start { onTick { first += timer.format(it, isHms = true) } }
        Screens.waitFor(2000) { first.isNotEmpty() }
        // Starting again while running only replaces the callbacks: the next tick is 3724 and not
        // a fresh 3725, and the first list gets nothing more.
        timer.start { onTick { second += timer.format(it) } }
        Screens.waitFor(3000) { second.isNotEmpty() }
        assertEquals(listOf("01:02:05"), first)
        assertEquals("3724", second[0])
        // A new length set while running stops the count, so no tick arrives within 1.5 s.
        timer.setCountTime(5)
        val ticks = second.size
        assertFalse(Screens.waitFor(1500) { second.size > ticks })
        // Expected plain formats: 5 is padded to 05, while 0 and 12 are written as they are.
        assertEquals(listOf("05", "0", "12"), listOf(5, 0, 12).map { timer.format(it) })
    }

    @Test
    fun refreshTasksRunWhileThePageLives() {
        val page = Robolectric.buildActivity(ExtensionsTest.Page::class.java).setup()
        var ads = 0
        var users = 0
        // With isShowAd false, the ad task is expected to stay idle while the user-info task runs.
        CommonStore.isShowAd = false
        with(RefreshTaskHelper) {
            page.get().refreshNativeAdTask(1) { ads++ }
            page.get().refreshUserInfoTask(1) { users++ }
            assertTrue(Screens.waitFor(3000) { users > 0 } && ads == 0)
            CommonStore.isShowAd = true
            // The ad task is registered again once isShowAd is true, and this time it runs.
            page.get().refreshNativeAdTask(1) { ads++ }
        }
        assertTrue(Screens.waitFor(3000) { ads > 0 })
        // another page that uses the helper ends: this page's tasks go on
        val other = Robolectric.buildActivity(ExtensionsTest.Page::class.java).setup()
        with(RefreshTaskHelper) { other.get().refreshNativeAdTask(0) }
        other.destroy()
        val running = ads to users
        assertTrue(Screens.waitFor(3000) { ads > running.first && users > running.second })
        page.destroy()
        val counts = ads to users
        // The condition never holds, so this waits the full 2.5 s to show the destroyed page's
        // tasks no longer run.
        Screens.waitFor(2500) { false }
        assertEquals(counts, ads to users)
        // Restores the shared flag so later tests see it false.
        CommonStore.isShowAd = false
    }

    @Test
    fun pullToRefreshFinishesBeforeTheCallback() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val layout = SmartRefreshLayout(activity).apply { addView(TextView(activity)) }
        activity.setContentView(layout)
        var refreshed = 0
        val refresh = RefreshUtils.builder(layout).build { onRefresh { refreshed++ } }
        // Load more is off by default, so autoLoadMore fails while autoRefresh starts a refresh.
        assertFalse(layout.autoLoadMore())
        assertTrue(layout.autoRefresh())
        pass(2000)
        // Two seconds later the refresh callback has run once and the layout has stopped
        // refreshing.
        assertEquals(1 to false, refreshed to layout.isRefreshing)
        refresh.setEnableLoadMore(true)
        assertTrue(layout.autoLoadMore())
    }

    @Test
    fun pagerMovesToTheAskedPage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = ViewPager2(activity)
        pager.adapter = rows(MATCH_PARENT)
        activity.setContentView(pager)
        pass(100)
        val helper = ViewPager2Helper(pager)
        // The 600 ms passed afterwards covers the 300 given with the call, so page 2 is current by
        // then.
        helper.setCurrentItem(2, 300)
        pass(600)
        assertEquals(2, pager.currentItem)
    }
}
