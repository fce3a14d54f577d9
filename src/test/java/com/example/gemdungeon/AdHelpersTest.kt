/*
 * Robolectric test that starts the app to MainActivity and drives each ad helper (splash, reward,
 * interstitial, banner, native) as the app's pages do. It checks what each helper shows and which
 * events it reports. setUp waits until the native status is known and then clears earlier events.
 * events() reads and clears them, so each assertion sees only what happened since the previous
 * one. The second test blanks every ad unit id and expects each load to fail through its failure
 * callback, with nothing shown and no event.
 */
package com.example.gemdungeon

import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.applog.AppLog
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.banner.AdBannerUtils
import com.example.gemdungeon.gromore.feed.AdNativeUtils
import com.example.gemdungeon.gromore.insert.AdInsertUtils
import com.example.gemdungeon.gromore.reward.AdRewardUtils
import com.example.gemdungeon.gromore.splash.AdSplashUtils
import com.example.gemdungeon.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The gromore helpers driven from the running app's MainActivity the way its pages drive them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class AdHelpersTest {
    /**
     * Stopped in tearDown after each test.
     */
    private val backend = TestBackend()
    private val app = AppDriver()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = app.startToMain()
        app.idle { GMInfoHelper.nativeStatus } // game info stored the ad unit ids
        // Startup may already report events; clearing here makes each test's first events() call
        // start from nothing.
        AppLog.EVENTS.clear()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /**
     * The -1 width is MATCH_PARENT and the height 400 px, so each ad gets a shown parent with real
     * size inside the activity.
     */
    private fun container() = FrameLayout(activity).also { activity.addContentView(it, ViewGroup.LayoutParams(-1, 400)) }

    /** The Rangers events reported since the last call, as "name type result". */
    private fun events() = AppLog.EVENTS.map { "${it.name} ${it.params["ad_type"]} ${it.params["result"] ?: ""}".trim() }
        .also { AppLog.EVENTS.clear() }

    @Test
    fun eachHelperShowsItsAdAndReportsEvents() {
        // splash, as LaunchActivity: shown once loaded; the user taps it; its time runs out
        val splash = AdSplashUtils()
        val splashBox = container()
        var dismissed = false
        splash.initListener(dismissListener = { dismissed = true })
        // show is passed as the loaded callback, so the ad is put into the box as soon as loading
        // finishes.
        splash.initLoader(activity) { splash.show(splashBox) }
        splash.load()
        // 100 ms of main-looper time is enough for the load callbacks to run here.
        app.advance(100)
        // The splash view is the box's only child; clicking it produces the button-click event.
        splashBox.getChildAt(0).performClick()
        // Advancing by the splash duration ends the ad, which fires the dismiss listener and
        // empties the box.
        app.advance(GMSplashAd.DURATION_MS)
        assertTrue(dismissed && splashBox.childCount == 0)
        // Expected order: show, click, then the end event carrying success.
        assertEquals(listOf("ad_show AD_开屏", "ad_button_click AD_开屏", "ad_show_end AD_开屏 success"), events())

        // reward, as Home: shown when ready; the verified view hands over its ecpm
        val reward = AdRewardUtils()
        var ecpm: GMAdEcpmInfo? = null
        // The verify listener is the only place the reward helper hands out its ecpm info.
        reward.initListener(verifyListener = { ecpm = it })
        reward.initLoader(activity)
        reward.load()
        app.advance(100)
        assertTrue(reward.isReady())
        reward.show(activity)
        app.advance(GMRewardAd.VIDEO_MS)
        assertEquals("placeholder-reward-unit", ecpm?.adNetworkRitId)
        // The reward flow reports only its show event here, unlike the interstitial, which also
        // reports an end.
        assertEquals(listOf("ad_show AD_激励"), events())

        // interstitial, as the wheel: loaded, shown when ready, plays to its end
        val insert = AdInsertUtils()
        insert.initListener()
        insert.initLoader(activity)
        insert.load()
        app.advance(100)
        // getIsReady is the interstitial's readiness check, named differently from the reward's
        // isReady.
        assertTrue(insert.getIsReady())
        insert.show(activity)
        app.advance(GMInterstitialFullAd.VIDEO_MS)
        assertEquals(listOf("ad_show AD_插屏", "ad_show_end AD_插屏 success"), events())

        // banner and native, as Mine: shown into their boxes once loaded; the user taps each
        val banner = AdBannerUtils()
        val bannerBox = container()
        banner.initListener()
        // The second argument is the failure callback, empty here; the trailing lambda shows the
        // banner once loaded.
        banner.initLoader(activity, {}) { banner.show(bannerBox) }
        banner.load()
        val native = AdNativeUtils()
        val nativeBox = container()
        // Native gets no initListener or load call; initLoader alone brings it to its loaded
        // callback in this test.
        native.initLoader(activity) { native.show(nativeBox) }
        // One advance serves both loads started above.
        app.advance(100)
        bannerBox.getChildAt(0).performClick()
        // The native ad is rendered inside its native_container frame, whose first child takes the
        // tap.
        nativeBox.findViewById<FrameLayout>(R.id.native_container).getChildAt(0).performClick()
        // Shows are reported in load order, then clicks in tap order.
        assertEquals(
            listOf("ad_show AD_BANNER", "ad_show AD_信息流", "ad_button_click AD_BANNER", "ad_button_click AD_信息流"),
            events()
        )
        // a native ad that offers no dislike is shown and reported all the same
        GMNativeAd.dislikeSupported = false
        // A fresh helper picks up the changed dislike flag when it loads.
        val plain = AdNativeUtils()
        val plainBox = container()
        plain.initLoader(activity) { plain.show(plainBox) }
        app.advance(100)
        // One child in the container means the ad view was added even without dislike.
        assertEquals(1, plainBox.findViewById<FrameLayout>(R.id.native_container).childCount)
        assertEquals(listOf("ad_show AD_信息流"), events())
    }

    @Test
    fun emptyAdUnitsFailToLoadAndShowNothing() {
        // Empty ad unit ids make every load fail.
        GMInfoHelper.run { splashCode = ""; rewardCode = ""; insertCode = ""; bannerCode = ""; nativeCode = "" }
        // Failure callbacks append in the order they fire, so the list checks both which helpers
        // failed and their order.
        val fails = mutableListOf<String>()
        val splash = AdSplashUtils()
        splash.initLoader(activity, { fails += "splash before listener" }) // no listener yet: no loader
        splash.load()
        splash.initListener()
        // Now that a listener exists, this loader takes effect; only its failure callback is
        // expected to fire.
        splash.initLoader(activity, { fails += "splash" })
        splash.show(container()) // not ready: it loads
        val reward = AdRewardUtils()
        reward.initListener()
        reward.initLoader(activity, { fails += "reward" })
        reward.load()
        reward.load() // still loading: no second request
        val insert = AdInsertUtils()
        insert.initListener()
        insert.initLoader(activity, { fails += "insert" })
        // The interstitial's load() is never called; its failure below shows that show() on a
        // helper that is not ready starts a load.
        insert.show(activity)
        val banner = AdBannerUtils()
        val bannerBox = container()
        banner.initListener()
        banner.initLoader(activity, { fails += "banner" })
        banner.show(bannerBox)
        val native = AdNativeUtils()
        val nativeBox = container()
        // Native is given only a loaded callback, so its failure shows up only as an empty box and
        // no entry in fails.
        native.initLoader(activity) { fails += "native loaded" }
        native.show(nativeBox)
        app.advance(100)
        // Neither "splash before listener" nor "native loaded" appears: the first splash loader
        // never formed, and native never loaded.
        assertEquals(listOf("splash", "reward", "insert", "banner"), fails)
        reward.show(activity) // the failed load let a new one start
        app.advance(100)
        // A second "reward" entry proves the failure cleared the in-flight state that blocked the
        // duplicate load() above.
        assertEquals(2, fails.count { it == "reward" })
        assertTrue(!reward.isReady() && !insert.getIsReady())
        assertEquals(0, bannerBox.childCount + nativeBox.childCount)
        // Failed loads report no events at all.
        assertEquals(listOf<String>(), events())
    }
}
