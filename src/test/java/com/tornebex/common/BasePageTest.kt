/*
 * These Robolectric tests drive pages built on CommonActivity and CommonFragment through their
 * lifecycles and check what the base classes add. That covers toasts, a loading dialog, and
 * swappable loading, empty, error and success views whose retry reruns doBusiness. It also covers
 * analytics page starts and ends, a refresh after reconnect, back handling and launch-page checks.
 * Page and Part only count the calls the base classes make, so each test asserts how often a hook
 * ran. setUp clears the shared statics and the agent's recorded page lists before every test,
 * since they would otherwise carry counts from one test into the next.
 */
package com.tornebex.common

import com.example.gemdungeon.resetStatics
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.gemdungeon.Screens
import com.tornebex.common.ui.activities.CommonActivity
import com.tornebex.common.ui.fragments.CommonFragment
import com.tornebex.common.utils.CommonCacheUtils
import com.tornebex.common.utils.UMConfig
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent
import com.welsalix.databinding.page.DataBindingConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Job 16: pages built on CommonActivity / CommonFragment, as an app declares them. */
@RunWith(RobolectricTestRunner::class)
class BasePageTest {
    /**
     * Open so LaunchPage can reuse the counters. relaunchApp only records the call, so the
     * recreation path can be asserted without restarting anything.
     */
    open class Page : CommonActivity() {
        /**
         * Counts doBusiness calls: 1 after setup, plus 1 for each retry click.
         */
        var business = 0
        var relaunched = false
        override fun getDataBindingConfig() = DataBindingConfig(R.layout.view_strip_card)
        override fun doBusiness() { business++ }
        override fun relaunchApp() { relaunched = true }
    }

    class LaunchPage : Page() {
        override fun isLaunchPage() = true
    }

    /**
     * Opts into network-change checks and counts refreshes only after super has run. consumeBack
     * decides whether the fragment swallows a back press.
     */
    class Part : CommonFragment() {
        var business = 0
        var refreshes = 0
        var consumeBack = false
        override fun getDataBindingConfig() = DataBindingConfig(R.layout.view_strip_card)
        override fun doBusiness() { business++ }
        override fun isCheckNetChanged() = true
        override fun refreshNetRequest() { super.refreshNetRequest(); refreshes++ }
        override fun onBackPressedSupport() = consumeBack
    }

    @Before
    fun setUp() {
        resetStatics()
        MobclickAgent.PAGE_STARTS.clear()
        MobclickAgent.PAGE_ENDS.clear()
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due; 0 runs only tasks
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * On a missing toast the safe call yields null and toString gives "null", so an assertion
     * fails instead of throwing.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message))?.text.toString()

    @Test
    fun pageShowsBarsToastLoadingAndViewStatesWithRetry() {
        val page = Robolectric.buildActivity(Page::class.java).setup().get()
        assertEquals(Color.TRANSPARENT, page.window.statusBarColor)
        // setup runs doBusiness exactly once.
        assertEquals(1, page.business)
        page.showToast("saved")
        idle()
        assertEquals("saved", toast())

        page.showLoading()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        page.hideLoading()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        val content = page.requireViewById<ViewGroup>(android.R.id.content)
        page.showViewLoading()
        // Clicks the first view inside the loading layout. The count of 2 below, 1 from setup plus
        // 1 from the error retry, shows that this click did not reload.
        content.getChildAt(0).let { it as ViewGroup }.getChildAt(0).performClick() // no reload while loading
        page.showViewEmpty()
        assertEquals(listOf("暂无数据"), Screens.texts(content))
        page.showViewError()
        page.findViewById<View>(R.id.common_loadsir_retry).performClick()
        assertEquals(2, page.business)
        page.showViewSuccess()
        assertNotNull(page.findViewById<View>(R.id.stripCard_viewTopLine))
        // After showViewSuccess the page's own layout is back and the state views are gone.
        assertNull(page.findViewById<View>(R.id.common_loadsir_retry))
    }

    @Test
    fun fragmentCountsPagesRefreshesAfterReconnectAndHandlesBack() {
        // Without this init the fragment's page starts and ends are not recorded under its simple
        // class name.
        UMConfig.init("key", "channel")
        val ctl = Robolectric.buildActivity(Page::class.java).setup()
        val page = ctl.get()
        val part = Part()
        page.supportFragmentManager.beginTransaction().add(android.R.id.content, part).commitNow()
        idle()
        assertEquals(listOf("Part"), MobclickAgent.PAGE_STARTS)
        part.showToast("hi")
        idle()
        assertEquals("hi", toast())
        part.showViewError()
        part.requireView().findViewById<View>(R.id.common_loadsir_retry).performClick()
        assertEquals(2, part.business)

        // hidden while the network comes back: the refresh waits until it shows again, once
        page.supportFragmentManager.beginTransaction().hide(part).commitNow()
        // Hiding the fragment counts as a page end.
        assertEquals(listOf("Part"), MobclickAgent.PAGE_ENDS)
        val manager = page.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetworkInfo
        val cm = shadowOf(manager)
        // Drops the network, then restores it, so the base class sees a reconnect. The 1100 ms
        // idle after each broadcast lets delayed handling finish before the next state.
        for (info in listOf(null, network)) {
            cm.setActiveNetworkInfo(info)
            Utils.getApp().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle(1100)
        }
        assertEquals(0, part.refreshes)
        page.supportFragmentManager.beginTransaction().show(part).commitNow()
        // Showing the fragment again runs the pending refresh exactly once.
        assertEquals(1, part.refreshes)
        page.supportFragmentManager.beginTransaction().hide(part).commitNow()
        page.supportFragmentManager.beginTransaction().show(part).commitNow()
        assertEquals(1, part.refreshes)
        // Three starts: the first add, then each of the two shows.
        assertEquals(3, MobclickAgent.PAGE_STARTS.size)

        part.consumeBack = true
        page.onBackPressedDispatcher.onBackPressed()
        // The fragment consumed the press, so the activity keeps running.
        assertFalse(page.isFinishing)
        part.consumeBack = false
        page.onBackPressedDispatcher.onBackPressed()
        // Not consumed: the default back handling finishes the activity.
        assertTrue(page.isFinishing)
        ctl.destroy() // drops the network listener (utilcode keeps it in a static receiver)
    }

    @Test
    fun launchPageRelaunchChecks() {
        // MAIN plus LAUNCHER is the shape of a launcher start, which the launch-page checks
        // inspect.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // a second launch page from the launcher over a running task closes at once
        val second = Robolectric.buildActivity(LaunchPage::class.java, launcher)
        // Must be set before setup so that onCreate already sees a task that is not rooted here.
        shadowOf(second.get()).setIsTaskRoot(false)
        second.setup()
        assertTrue(second.get().isFinishing)
        // It finishes before doBusiness runs and before the version cache is touched.
        assertEquals(0, second.get().business)
        assertEquals("", CommonCacheUtils.lastVersionName)
        // the task's own launch page stays and marks this version's cache as cleared
        val first = Robolectric.buildActivity(LaunchPage::class.java, launcher).setup().get()
        assertFalse(first.isFinishing)
        assertEquals("1.0", CommonCacheUtils.lastVersionName)
        // recreated by the system: the app is relaunched instead
        val restored = Robolectric.buildActivity(Page::class.java).create(Bundle()).get()
        assertTrue(restored.relaunched)
        assertEquals(0, restored.business)
    }
}
