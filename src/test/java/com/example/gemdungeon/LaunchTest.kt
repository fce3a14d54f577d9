/*
 * Runs the launch activity through privacy consent, the device environment check and the splash
 * ad, and checks when Main is started and how often. app.advance moves the clock, so each timeout
 * is checked by stepping to just before it and then past it. Robolectric's nextStartedActivity
 * removes the intent it returns, so a later null proves there was no second start. TestDevice
 * flags set before the start choose a rooted or emulator device. splashOn presets the cached
 * privacy and ad switches that the launch reads.
 */
package com.example.gemdungeon

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.example.gemdungeon.config.Config
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.splash.AdSplashManager
import com.example.gemdungeon.ui.activity.MainActivity
import com.example.gemdungeon.utils.CacheUtils
import com.tornebex.common.utils.CrashHandler
import com.welsalix.fly.utils.FlyUtils
import net.security.device.api.SecurityDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RoboConfig
import java.io.File

@RunWith(RobolectricTestRunner::class)
@RoboConfig(shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class LaunchTest {
    private val backend = TestBackend()
    private val app = AppDriver()


    @After
    fun tearDown() {
        backend.stop()
    }

    /** Job 1: the Application from the manifest sets itself up; first run agrees to privacy; Main 3 s later. */
    @Test
    fun firstStartAgreesToPrivacyThenOpensMain() {
        // Before any activity runs, the manifest's application has set the channel, the crash
        // handler and logging.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals("placeholder-game-key", Config.channel)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.startsWith(CrashHandler::class.java.name))
        assertTrue(LogUtils.getConfig().isLogSwitch)

        val launch = app.launch()
        // the launch image comes through the image strategy of the manifest's GlobalConfiguration
        assertTrue(app.idle { app.view<ImageView>(R.id.launch_bg)!!.drawable != null })
        // The privacy text loads from the app's assets.
        assertEquals("file:///android_asset/privacy.html",
            shadowOf(app.view<WebView>(R.id.privacy_webview)).lastLoadedUrl)
        app.click(R.id.privacy_tvAgree)
        assertNull(app.view<View>(R.id.privacy_tvAgree))
        // Agreeing clears the privacy flag, creates the default MMKV file under the app cache and
        // starts device security with a success code.
        assertFalse(CacheUtils.isShowPrivacy)
        assertTrue(File(FlyUtils.getAppComponent().cacheFile(), "mmkv/mmkv.default").isFile)
        assertEquals(SecurityDevice.CODE_SUCCESS, SecurityDevice.getInstance().deviceToken.code)
        app.advance(2300) // 2.9 s after agreeing
        // Still no Main at 2.9 s.
        assertNull(shadowOf(launch).nextStartedActivity)
        // 200 ms more goes past 3 s, and Main starts.
        app.advance(200)
        app.follow(MainActivity::class.java)
        assertTrue(launch.isFinishing)
    }

    /** Job 2: a rooted phone is blacklisted and the signed-in user is banned on the backend. */
    @Test
    fun rootedDeviceBansUser() {
        val phone = "13800000021"
        backend.signIn(phone)
        // Set before the start, so the environment check at launch sees a rooted device.
        TestDevice.rooted = true
        app.startToMain()
        app.idle { !backend.server.user(phone)!!.get("isEnable").asBoolean }
        assertFalse(backend.server.user(phone)!!.get("isEnable").asBoolean)
        // Besides the backend ban, the device is marked blacklisted locally.
        assertTrue(CacheUtils.isBlacklist)
    }

    /** Deny only toasts and stays; the next launch asks again; agreeing then goes on. */
    @Test
    fun privacyDenyStaysAndAsksAgain() {
        val launch = app.launch()
        app.click(R.id.privacy_tvDeny)
        assertEquals("不同意将无法使用我们的服务", app.toast())
        // Five seconds later there is still no Main: denying never starts the timeout.
        app.advance(5000)
        assertNotNull(app.view<View>(R.id.privacy_tvAgree))
        assertNull(shadowOf(launch).nextStartedActivity)
        assertTrue(CacheUtils.isShowPrivacy)
        // Device security has not started.
        assertEquals(-1, SecurityDevice.getInstance().deviceToken.code)
        app.finish()
        // Because the flag is still set, the next launch asks again.
        app.launch()
        assertNotNull(app.view<View>(R.id.privacy_tvAgree))
    }

    private fun splashOn() {
        // Privacy counts as already agreed, so the launch goes straight to the ad.
        CacheUtils.isShowPrivacy = false
        GMInfoHelper.gmStatus = true
        GMInfoHelper.splashCode = "placeholder-splash-unit"
        GMInfoHelper.splashStatus = true
    }

    /**
     * Class name of the next started activity, or null; each read consumes the intent.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /**
     * The ad view is the first child in the ad container.
     */
    private fun adView(): View = app.view<ViewGroup>(R.id.launch_adContainer)!!.getChildAt(0)

    /** Splash on: the ad holds the 3 s timeout back; its close goes to Main once; no privacy asked again. */
    @Test
    fun splashAdCloseGoesOnOnce() {
        splashOn()
        val launch = app.launch()
        assertNull(app.view<View>(R.id.privacy_tvAgree))
        // privacy agreed on an earlier launch: device security starts all the same
        assertEquals(SecurityDevice.CODE_SUCCESS, SecurityDevice.getInstance().deviceToken.code)
        assertTrue(adView().isShown)
        // 4 s is past the 3 s timeout, yet nothing starts while the ad shows.
        app.advance(4000)
        assertNull(started(launch))
        app.advance(1500) // the ad closes itself after 5 s
        assertEquals(MainActivity::class.java.name, started(launch))
        // No second start after the ad has closed.
        app.advance(5000)
        assertNull(started(launch))
    }

    /** A click on the ad, or the ad failing while shown, goes to Main at once, and the later close not again. */
    @Test
    fun splashAdClickOrErrorGoesOnOnce() {
        splashOn()
        var launch = app.launch()
        // A click starts Main at once, and the ad's later close does not start it again.
        adView().performClick()
        assertEquals(MainActivity::class.java.name, started(launch))
        app.advance(6000)
        assertNull(started(launch))

        app.finish()
        launch = app.launch()
        // Reaches the lazily built splash ad through the Kotlin delegate field of its by-lazy
        // property, then reaches its manager by reflection.
        val ad = (launch.javaClass.getDeclaredField("splashAd\$delegate").apply { isAccessible = true }
            .get(launch) as Lazy<*>).value!!
        val manager = ad.javaClass.getDeclaredField("mAdSplashManager").apply { isAccessible = true }.get(ad)
        // the SDK reports a show failure for an ad shown a second time
        (manager as AdSplashManager).splashAd!!
            .showAd(app.view(R.id.launch_adContainer)!!)
        app.idle()
        // The failure while shown starts Main.
        assertEquals(MainActivity::class.java.name, started(launch))
        app.advance(6000)
        assertNull(started(launch))
        assertTrue(launch.isFinishing)
    }

    /** Emulator alone bans too; a clean device is not blacklisted. */
    @Test
    fun environmentCheckBranches() {
        val phone = "13800000022"
        backend.signIn(phone)
        backend.server.game("placeholder-game-key").addProperty("adOpenScreenVideoStatus", 1) // no splash next start
        app.startToMain()
        app.idle()
        // A clean device: no blacklist, and the user stays enabled.
        assertFalse(CacheUtils.isBlacklist)
        assertTrue(backend.server.user(phone)!!.get("isEnable").asBoolean)
        app.finish()
        // Only the emulator flag is set, and it alone leads to the ban.
        TestDevice.emulator = true
        app.startToMain()
        app.idle { !backend.server.user(phone)!!.get("isEnable").asBoolean }
        assertFalse(backend.server.user(phone)!!.get("isEnable").asBoolean)
        assertTrue(CacheUtils.isBlacklist)
    }
}
