/*
 * Drives the lottery wheel end to end. openWheel signs in, starts to MainActivity and waits until
 * the wheel fragment has both its chance count and its rotate listener. spin then wraps that
 * listener to capture where the wheel stops. Tests compare the stop with the backend's draw and
 * coins, and count ad_show events by type in AppLog.EVENTS. Other tests use up chances through the
 * backend directly, or blank SecurityDevice's private token so the risk check bans the device. One
 * test drives WheelSurfView alone, with one icon missing. tearDown leaves the wheel before
 * stopping the backend.
 */
package com.example.gemdungeon

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.bytedance.applog.AppLog
import com.example.gemdungeon.domain.request.MainViewModel
import com.example.gemdungeon.ui.fragment.HomeFragment
import com.example.gemdungeon.ui.fragment.WheelFragment
import com.example.gemdungeon.ui.view.RotateListener
import com.example.gemdungeon.ui.view.WheelSurfView
import com.example.gemdungeon.utils.CacheUtils
import net.security.device.api.SecurityDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job 12: the lottery wheel, opened from MainActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class WheelTest {
    private val backend = TestBackend()
    private val d = AppDriver()
    private val phone = "13800000012"


    @After
    fun tearDown() {
        // leaving the wheel stops its banner refresh timer, a real thread that would outlive the test
        runCatching { if (d.page() is WheelFragment) d.click(R.id.wheel_back) }
        backend.stop()
    }

    @Test
    fun spinLandsOnTheDrawnPrizeThenTheRewardVideoPaysCoins() {
        val wheel = openWheel()
        assertEquals("您今天还有10次抽奖机会", text(R.id.wheel_tvLotteryNum))
        Screens.write(d.activity, "4-lottery")

        val end = spin()
        // The fragment's drawn bean: the wheel's end position and text must match its key and
        // name.
        val drawn = wheel.userLotteryBean
        assertEquals(drawn.lotteryKey.toInt() to drawn.lotteryName, end)
        // The sector under the top pointer is the drawn reward (sector i sits at i * 60 degrees clockwise).
        val rotation = d.view<WheelSurfView>(R.id.wheel_surf)!!.getChildAt(0).rotation
        assertTrue(rotation >= 3 * 360) // at least minTimes turns
        // Worked example: rotation 1320 gives 1320 % 360 = 240, then (360 − 240) % 360 = 120, and
        // 120 / 60 = 2, so index 2. A rotation just under a full turn rounds to 6, which the outer
        // % 6 maps back to 0.
        assertEquals(drawn.lotteryKey, wheel.rewardBeanList[Math.round((360 - rotation % 360) % 360 / 60f) % 6].rewardKey)
        // The prize price is already on the server before any video is watched.
        assertEquals(drawn.lotteryPrice, backend.coins(phone), 0.001)
        assertEquals("您今天还有9次抽奖机会", text(R.id.wheel_tvLotteryNum))
        assertEquals(drawn.lotteryName, text(R.id.wheelReward_tv))

        // Tapping the prize plays the reward video; its ecpm report (100 -> 0.5 coins) brings the coin dialog.
        d.click(R.id.wheelReward_bg)
        until { d.view<View>(R.id.coin_tvContent) != null }
        assertEquals("恭喜你获得金币0.5", text(R.id.coin_tvContent))
        // The video's 0.5 adds on top of the prize.
        assertEquals(drawn.lotteryPrice + 0.5, backend.coins(phone), 0.001)
        // Exactly one get_coins event is logged in the whole run.
        assertEquals(1, AppLog.EVENTS.count { it.name == "get_coins" })
    }

    @Test
    fun everyThirdVerifiedRewardShowsTheInterstitial() {
        openWheel()
        // Each round spins, watches the video and closes the coin dialog, then reads the running
        // count of interstitial shows.
        val shown = (1..3).map {
            spin()
            d.click(R.id.wheelReward_bg)
            until { d.view<View>(R.id.coin_tvEnsure) != null }
            d.click(R.id.coin_tvEnsure)
            // The interstitial gets 100 ms to show after the dialog closes.
            d.advance(100)
            shows("AD_插屏")
        }
        // The counts are cumulative, so 0, 0, 1 means only the third reward brought an
        // interstitial.
        assertEquals(listOf(0, 0, 1), shown)
        // All three rewards played a reward video.
        assertEquals(3, shows("AD_激励"))
    }

    @Test
    fun noChancesLeftMeansNoSpinAndBackShowsAReadyInterstitial() {
        val token = backend.signIn(phone).token
        // Ten statistics posts with the user's token use up the day's chances before the app
        // starts.
        repeat(10) { backend.post("/1.0/user/u/lottery/user/statistics", """{"gameId":1}""", token) }
        // The user was already signed in above and the token reused, so openWheel must not sign in
        // again.
        val wheel = openWheel(signIn = false)
        // Coins are noted after setup, to show that the refused tap adds none.
        val coins = backend.coins(phone)
        assertEquals("您今天还有0次抽奖机会", text(R.id.wheel_tvLotteryNum))
        goTap()
        d.advance(3100) // the reward ad loads, then the draw is asked for
        assertTrue(d.idle { !wheel.isRotate }) // the backend's refusal lands
        d.advance(4000)
        // A rotation of 0 shows the wheel never turned.
        assertEquals(0f, d.view<WheelSurfView>(R.id.wheel_surf)!!.getChildAt(0).rotation)
        assertNull(d.view<View>(R.id.wheelReward_tv))
        assertEquals(coins, backend.coins(phone), 0.001)

        // The tap also loaded the interstitial: leaving shows it and goes back home.
        d.click(R.id.wheel_back)
        assertEquals(1, shows("AD_插屏"))
        assertTrue(d.page() is HomeFragment)
    }

    @Test
    fun riskCheckAfterASpinBansATaggedDeviceAndLeaves() {
        deviceToken(" ") // the backend tags a blank device token
        openWheel()
        spin()
        // Leaving to Home is the visible effect of the ban.
        until { d.page() is HomeFragment }
        assertTrue(CacheUtils.isBlacklist)
        assertEquals(false, backend.server.user(phone).get("isEnable").asBoolean)
    }

    @Test
    fun wheelViewLandsFirstAndLastSectorUnderThePointerAndDrawsWithoutAnIcon() {
        // The view is built alone, outside the app. It is measured and laid out at 300×300 and
        // drawn once, and that draw must not fail on the null icon.
        val view = WheelSurfView(ApplicationProvider.getApplicationContext())
        val icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // Two colours cover six sectors, and setmMinTimes(2) asks for two full turns before the
        // target sector.
        view.setConfig(WheelSurfView.Builder().setmDeses(Array(6) { "p$it" }).setmColors(arrayOf(1, 2))
            .setmIcons(WheelSurfView.rotateBitmaps(listOf(icon, null, icon, icon, icon, icon))).setmTypeNum(6).setmMinTimes(2))
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 300)
        view.draw(Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)))
        val ends = mutableListOf<Pair<Int, String>>()
        view.setRotateListener(object : RotateListener {
            override fun rotateBefore(goImg: android.widget.ImageView?) {}
            override fun rotating(animator: android.animation.ValueAnimator?) {}
            override fun rotateEnd(position: Int, des: String) {
                ends += position to des
            }
        })
        val pan = view.getChildAt(0)
        view.startRotate(1)
        d.advance(5000)
        // Position 1 is sector 0, so the wheel stops at exactly 2 × 360 = 720.
        assertEquals(720f, pan.rotation, 0.01f)
        view.startRotate(6)
        d.advance(5000)
        assertEquals(780f, pan.rotation, 0.01f) // from 0 (= 720): two turns and 60 degrees
        // rotateEnd reports the 1-based position together with the text of sector position − 1.
        assertEquals(listOf(1 to "p0", 6 to "p5"), ends)
    }

    /** A signed-in user starts the app and taps the lottery entry on MainActivity. */
    private fun openWheel(signIn: Boolean = true): WheelFragment {
        if (signIn) backend.signIn(phone)
        val main = d.startToMain()
        // MainViewModel's game info must be present before the lottery entry is tapped.
        d.idle { ViewModelProvider(main)[MainViewModel::class.java].gameInfo.value != null }
        d.click(R.id.main_ivLottery)
        // the chance count, and the wheel built from the system settings (which sets its rotate listener)
        d.idle { d.view<TextView>(R.id.wheel_tvLotteryNum)?.text?.contains("次") == true &&
            rotateListener(d.view(R.id.wheel_surf)!!) != null }
        return d.page() as WheelFragment
    }

    private fun goTap() {
        (d.view<WheelSurfView>(R.id.wheel_surf)!!.getChildAt(2)).performClick()
    }

    /**
     * This reads the private rotateListener by reflection, which is null until the fragment has
     * configured the wheel.
     */
    private fun rotateListener(surf: WheelSurfView) = WheelSurfView::class.java.getDeclaredField("rotateListener")
        .apply { isAccessible = true }.get(surf) as RotateListener?

    /** Taps go and lets the ad load, the backend draw and the wheel turn; rotateEnd's (index, text). */
    private fun spin(): Pair<Int, String> {
        val surf = d.view<WheelSurfView>(R.id.wheel_surf)!!
        val inner = rotateListener(surf)!!
        var end: Pair<Int, String>? = null
        // Delegation keeps the fragment's rotateBefore and rotating. Only rotateEnd is
        // intercepted, and it is still passed on so the fragment shows the prize.
        surf.setRotateListener(object : RotateListener by inner {
            override fun rotateEnd(position: Int, des: String) {
                end = position to des
                inner.rotateEnd(position, des)
            }
        })
        goTap()
        // This waits for both the captured stop and the prize view that the fragment shows after
        // its own rotateEnd.
        until { end != null && d.view<View>(R.id.wheelReward_tv) != null }
        return end!!
    }

    /** Runs the main looper forward in 100 ms steps until [done]. */
    private fun until(done: () -> Boolean) = assertTrue(d.idle { d.advance(100); done() })

    /**
     * This writes SecurityDevice's private token field on getInstance() by reflection.
     */
    private fun deviceToken(token: String?) = SecurityDevice::class.java.getDeclaredField("token")
        .apply { isAccessible = true }.set(SecurityDevice.getInstance(), token)

    private fun text(id: Int) = d.view<TextView>(id)!!.text.toString()

    /**
     * Matching ad_show events are counted over the whole AppLog.EVENTS list, so each result is a
     * running total.
     */
    private fun shows(type: String) = AppLog.EVENTS.count { it.name == "ad_show" && it.params["ad_type"] == type }
}
