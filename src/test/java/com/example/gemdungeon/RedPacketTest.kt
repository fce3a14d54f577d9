/*
 * Robolectric tests of Home's red packets and the tree-tap check, run against TestBackend.
 * startWithPackets needs two starts, because only the second one finds the stored ad switches and
 * shows packets. A packet tap plays the reward video for GMRewardAd.VIDEO_MS, the app reports it,
 * and the backend credits coins. A risk check can then blacklist the device locally and disable
 * the user on the server. Each test varies one input: the game id, so the report fails; the risk
 * SDK's token, so the device is banned on tap; or the timing of tree taps, so evenly spaced gaps
 * ban the user.
 */
package com.example.gemdungeon

import android.view.View
import android.widget.TextView
import com.bytedance.applog.AppLog
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.utils.CacheUtils
import net.security.device.api.SecurityDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class RedPacketTest {
    private val backend = TestBackend()
    private val app = AppDriver()
    private val phone = "13800000005"
    private val GAME = "placeholder-game-key"
    /**
     * This is a reflective handle on SecurityDevice's private token field, made accessible once,
     * so a test can choose the token the risk check sends.
     */
    private val token = SecurityDevice::class.java.getDeclaredField("token").apply { isAccessible = true }

    @Before
    fun setUp() {
        backend.server.game(GAME).addProperty("adOpenScreenVideoStatus", 1) // no splash ad before Home
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /** A signed-in user's second start: the first one stored the game's ad switches, so Home loads the reward ad. */
    private fun startWithPackets() {
        backend.signIn(phone)
        app.startToMain()
        // Finishing is only useful after the first start has turned the reward switch on, because
        // the second start relies on what the first stored.
        app.idle { GMInfoHelper.rewardStatus }
        app.finish()
        app.startToMain()
        // Red packet 1 appearing marks that Home is ready on the second start.
        app.idle { app.view<View>(R.id.home_ivRedPack1) != null }
    }

    @Test
    fun tapRedPacketWatchesAdAndCreditsCoins() {
        startWithPackets()
        app.click(R.id.home_ivRedPack2)
        assertNull(app.view<View>(R.id.home_ivRedPack2)) // hidden while the ad plays
        // Advancing by the SDK's video length lets the reward video end, and the report to the
        // backend follows from that.
        app.advance(GMRewardAd.VIDEO_MS)
        app.idle { app.view<View>(R.id.coin_tvContent) != null }
        // The coin dialog's text carries the credited amount, 0.5.
        assertEquals("恭喜你获得金币0.5", app.view<TextView>(R.id.coin_tvContent)!!.text.toString())
        // the backend decrypted the report (preEcpm 100.00) and credited half of it in cents
        assertEquals(0.5, backend.coins(phone), 0.001)
        // AppLog.EVENTS collects logged events, and a get_coins entry shows the credit was also
        // logged.
        assertTrue(AppLog.EVENTS.any { it.name == "get_coins" })
        app.idle { app.view<View>(R.id.home_ivRedPack2) != null && backend.answered() } // the next ad loaded, the risk check answered
        assertFalse(CacheUtils.isBlacklist) // the risk check found the device clean
    }

    @Test
    fun failedReportShowsNoCoins() {
        startWithPackets()
        backend.server.game(GAME).addProperty("id", 99) // the backend no longer knows the game
        app.click(R.id.home_ivRedPack1)
        app.advance(GMRewardAd.VIDEO_MS)
        // This waits for the failure toast, and the next line pins its exact text.
        app.idle { app.toast() == "网络开小差了，金币不见了" }
        assertEquals("网络开小差了，金币不见了", app.toast())
        // A failed report credits nothing, neither on screen nor on the server.
        assertNull(app.view<View>(R.id.coin_tvContent))
        assertEquals(0.0, backend.coins(phone), 0.001)
    }

    @Test
    fun flaggedDeviceIsBannedOnTap() {
        startWithPackets()
        token.set(SecurityDevice.getInstance(), " ") // the risk SDK's token is blank: the backend tags it invalid
        app.click(R.id.home_ivRedPack3)
        // The ban finishes the activity. Once that holds, both the local blacklist flag and the
        // server's isEnable are checked.
        app.idle { app.activity.isFinishing }
        assertTrue(CacheUtils.isBlacklist && app.activity.isFinishing)
        assertFalse(backend.server.user(phone)!!.get("isEnable").asBoolean)
    }

    /** Taps the tree, each tap [gaps] ms after the one before. */
    private fun tapTree(vararg gaps: Long) = gaps.forEach {
        app.advance(it - 600)
        app.click(R.id.home_ivTree)
    }

    @Test
    fun evenlyTimedTapsBanTheUser() {
        backend.signIn(phone)
        val main = app.startToMain()
        // This waits until the money field leaves its "--" placeholder, so the user's data has
        // arrived before any tap.
        app.idle { app.activity.findViewById<TextView>(R.id.home_tvMoney).text != "--" }
        // This first tap only sets the starting time, and the gaps passed to tapTree are measured
        // from it.
        app.click(R.id.home_ivTree)
        tapTree(2000, 3000, 1200, 2600, 3500) // uneven: no two gaps within 500 ms
        tapTree(2000, 2100, 1900, 2050) // three gaps like the one before
        assertFalse(CacheUtils.isBlacklist)
        tapTree(1950) // the fourth bans
        assertTrue(CacheUtils.isBlacklist)
        // The toast is read only after the activity has finished.
        app.idle { main.isFinishing }
        assertEquals("检测到您的设备异常，请重新进入", app.toast())
        assertFalse(backend.server.user(phone)!!.get("isEnable").asBoolean)
        // the next start: the red packets and their count stay away
        app.startToMain()
        app.idle { GMInfoHelper.rewardStatus }
        // One more second after the switch gives the packets time to appear, if they were allowed
        // to.
        app.advance(1000)
        assertNull(app.view<View>(R.id.home_ivRedPack1))
        // The count field is left empty instead of showing a number.
        assertEquals("", app.activity.findViewById<TextView>(R.id.home_tvCount).text.toString())
    }
}
