/*
 * Robolectric tests of the play button, the app info screen and the error screen, run against a
 * TestBackend whose game record each test edits before the app starts. setUp signs a user in and
 * sets the game's open-screen switch, so every start reaches Main. Each test then drives the app
 * through AppDriver and checks the current page or a view. tearDown stops the backend, which first
 * lets pending answers land.
 */
package com.example.gemdungeon

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.example.gemdungeon.domain.request.HomeViewModel
import com.example.gemdungeon.ui.fragment.AppInfoFragment
import com.example.gemdungeon.ui.fragment.ErrorFragment
import com.example.gemdungeon.ui.fragment.GameFragment
import com.example.gemdungeon.ui.fragment.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class PlayTest {
    private val backend = TestBackend()
    private val app = AppDriver()
    /**
     * This is a getter, not a stored value. Each use asks the server for the record under this
     * key, both in setUp and in each test's own edits.
     */
    private val game get() = backend.server.game("placeholder-game-key")

    @Before
    fun setUp() {
        // The user is signed in before any start, so the stored login is already there when Home
        // makes its requests.
        backend.signIn("13800000071")
        game.addProperty("adOpenScreenVideoStatus", 1) // a second start goes straight to Main
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /** Starts to Home and waits for Home's own game info, then taps play. */
    private fun play() {
        app.startToMain()
        val home = app.page() as HomeFragment
        // Play is tapped only once Home's view model holds game info. ViewModelProvider on the
        // same fragment returns the instance the fragment itself uses, so this sees what Home
        // loaded.
        app.idle { ViewModelProvider(home)[HomeViewModel::class.java].gameInfo.value != null }
        app.click(R.id.home_btPlay)
    }

    /** Job 7: the game's URL opens the game screen, whose web view loads it. */
    @Test
    fun playOpensGameUrl() {
        play()
        assertTrue(app.page() is GameFragment)
        // This does a depth-first search for the first WebView at or under v. game_web may be the
        // web view itself or a container holding it.
        fun web(v: View): WebView? = v as? WebView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
        // Robolectric's shadow keeps the last URL given to loadUrl, and it must equal the record's
        // gameUrl string.
        assertEquals(game.get("gameUrl").asString, shadowOf(web(app.view(R.id.game_web)!!)).lastLoadedUrl)
    }

    /** Job 13: the info button of the running app shows name, package and version. */
    @Test
    fun appInfoShowsNamePackageVersion() {
        app.startToMain()
        app.click(R.id.main_ivRight)
        assertTrue(app.page() is AppInfoFragment)
        // The expected text is three labelled lines, joined by newlines: app name, package and
        // version name.
        assertEquals("应用名： GemDungeon\n应用包： com.example.gemdungeon\n版本名： 1.0",
            app.view<TextView>(R.id.appInfo_tv)!!.text.toString())
    }

    /** A closed game (status 1) or one without URL opens the error screen; back there closes the activity. */
    @Test
    fun closedOrMissingGameOpensErrorScreen() {
        game.addProperty("status", 1)
        play()
        assertTrue(app.page() is ErrorFragment)
        // The first activity is finished, so the second play starts from a fresh activity.
        app.finish()

        game.addProperty("status", 0)
        // Status is reset to 0 first, so only the empty URL can lead to the error screen this
        // time.
        game.addProperty("gameUrl", "")
        play()
        assertTrue(app.page() is ErrorFragment)
        // The activity is still running before back is pressed, so the finishing seen afterwards
        // comes from the error screen's back handling.
        assertFalse(app.activity.isFinishing)
        app.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(app.activity.isFinishing)
    }
}
