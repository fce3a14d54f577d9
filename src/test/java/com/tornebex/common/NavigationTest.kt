/*
 * Drives jumpFragment and jumpActivity inside a Robolectric activity whose NavHostFragment holds a
 * graph of three Screen destinations, and checks the back stack after each jump or pop. setUp
 * builds the page, commits the host, sets the graph and idles the main looper, so every test
 * starts with only the start destination a on the stack. Forward jumps are followed by 600 ms of
 * idling, because a second jump within 500 ms of the last one is expected to be dropped. The
 * second test also expects jumps made while the page is stopped to wait until it is resumed.
 */
package com.tornebex.common

import com.example.gemdungeon.resetStatics
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.tornebex.common.ext.jumpActivity
import com.tornebex.common.ext.jumpFragment
import com.tornebex.common.ui.fragments.CommonFragment
import com.welsalix.databinding.page.DataBindingConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import com.example.gemdungeon.R as AppR

/** Job 20: jumpFragment / jumpActivity / pops from a page and from its fragments, in a nav host of three screens. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * Empty destination used for all three ids; the tests look only at its arguments and at which
     * destination is current.
     */
    class Screen : CommonFragment() {
        override fun getDataBindingConfig() = DataBindingConfig(R.layout.view_strip_card)
        override fun doBusiness() {}
    }

    private val a = AppR.id.homeFragment
    private val b = AppR.id.mineFragment
    private val c = AppR.id.gameFragment
    /**
     * The page's content view holds the nav host, and page.jumpFragment is given the same id to
     * find it.
     */
    private val hostId = android.R.id.content
    private lateinit var ctl: ActivityController<BasePageTest.Page>
    private lateinit var navHost: NavHostFragment
    private val nav: NavController get() = navHost.navController
    private val page get() = ctl.get()

    @Before
    fun setUp() {
        resetStatics()
        ctl = Robolectric.buildActivity(BasePageTest.Page::class.java).setup()
        navHost = NavHostFragment()
        // commitNow rather than commit: the navController read through nav must already exist when
        // the graph is assigned on the next line.
        page.supportFragmentManager.beginTransaction().add(hostId, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        nav.graph = nav.createGraph(startDestination = a) {
            fragment<Screen>(a)
            fragment<Screen>(b)
            fragment<Screen>(c)
        }
        idle()
    }

    /**
     * Moves the main looper's clock on by ms and runs what falls due; with the default 0 it runs
     * only tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The nav host makes the current destination's fragment its child manager's primary navigation
     * fragment, so this is always the Screen on top.
     */
    private fun screen() = navHost.childFragmentManager.primaryNavigationFragment as Screen

    /**
     * Destination ids from bottom to top, without the graph's own entry that sits under the start
     * destination; a fresh stack reads [a].
     */
    private fun stack() = nav.currentBackStack.value.map { it.destination.id }.filter { it != nav.graph.id }

    @Test
    fun jumpsAndPopsFromFragmentAndPage() {
        screen().jumpFragment(b, args = bundleOf("goods" to "g1"))
        idle(600)
        assertEquals(listOf(a, b), stack())
        assertEquals("g1", screen().arguments?.getString("goods"))
        page.jumpFragment(hostId, c)
        idle(600)
        assertEquals(listOf(a, b, c), stack())
        // Not inclusive, so b stays and only c leaves; the assertion straight after, with no
        // idling, shows a pop takes effect at once.
        screen().jumpFragment(popUpToId = b)
        assertEquals(listOf(a, b), stack())
        page.jumpFragment(hostId, popUpToId = a)
        assertEquals(listOf(a), stack())
        var opened = false
        // With the page resumed, the block is expected to run at once, since no idling comes
        // before the check.
        page.jumpActivity { opened = true }
        assertTrue(opened)
    }

    @Test
    fun repeatsSingleTopPopUpToAndJumpsAfterStop() {
        screen().jumpFragment(b)
        screen().jumpFragment(c) // within 500 ms of the last jump: dropped
        idle(600)
        assertEquals(listOf(a, b), stack())
        // singleTop onto b while b is already on top leaves one b instead of pushing a second.
        screen().jumpFragment(b, singleTop = true)
        idle(600)
        assertEquals(listOf(a, b), stack())
        // Inclusive: b is popped as well before c is pushed, giving a then c.
        screen().jumpFragment(c, popUpToId = b, popUpToInclusive = true)
        idle(600)
        assertEquals(listOf(a, c), stack())

        // once the page is stopped, jumps wait until it is resumed again
        ctl.pause().stop()
        var opened = false
        // While the page is stopped, neither the jump nor the block runs even after idling; both
        // run only after start and resume.
        screen().jumpFragment(b)
        page.jumpActivity { opened = true }
        idle()
        assertEquals(listOf(a, c), stack())
        assertFalse(opened)
        ctl.start().resume()
        idle()
        assertEquals(listOf(a, c, b), stack())
        assertTrue(opened)
    }
}
