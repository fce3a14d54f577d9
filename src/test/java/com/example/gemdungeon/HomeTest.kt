/*
 * Starts the main screen against a backend whose stored user and game record are edited
 * beforehand. It checks what Home shows and which ad switches GMInfoHelper ends up with. A failed
 * user request is shown to clear the whole session and bring up the login dialog. The last test
 * reads GMInfoHelper's getters directly: a switch is true only while the master switch is on and a
 * unit id is set.
 */
package com.example.gemdungeon

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.gemdungeon.domain.event.SharedViewModel
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.user.UserManager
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job 3: Home loads the game info (ad switches), the user (avatar, coins) and the red packets left. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class HomeTest {
    private val backend = TestBackend()
    private val app = AppDriver()


    @After
    fun tearDown() {
        backend.stop()
    }

    private fun text(id: Int) = app.view<TextView>(id)?.text?.toString()

    @Test
    fun homeShowsGameSwitchesUserAndPacketsLeft() {
        val phone = "13900000002"
        val user = backend.signIn(phone)
        val avatar = File.createTempFile("avatar", ".png")
        // A 40×20 PNG filled with a single colour. Its path is stored as the user's image URL, and
        // the same colour value is checked later at the centre of the shown image.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(0xffff0000.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, avatar.outputStream())
        backend.server.user(phone)!!.apply {
            addProperty("imageUrl", avatar.path)
            addProperty("signinAccount", 12.5)
        }
        backend.server.game("placeholder-game-key")!!.apply {
            // The spaces around the unit id are trimmed: rewardCode reads back as reward-unit-7.
            addProperty("adIncentiveVideoCodeId", " reward-unit-7 ")
            // Status 1 turns the banner off, as the assertion below shows.
            addProperty("adBannerStatus", 1)
            addProperty("adPlaqueCodeId", "")
        }
        // One lottery statistics post before the start; after it, Home shows 9 left.
        backend.post("/1.0/user/u/lottery/user/statistics", """{"gameId":1}""", user.token)
        app.startToMain()
        // Waits for both the coins and the count, since either may arrive first.
        app.idle { text(R.id.home_tvMoney) == "12.5" && !text(R.id.home_tvCount).isNullOrEmpty() }

        assertEquals("可领红包次数剩余:9", text(R.id.home_tvCount))
        assertTrue(GMInfoHelper.rewardStatus && GMInfoHelper.splashStatus && GMInfoHelper.insertStatus)
        assertEquals("reward-unit-7", GMInfoHelper.rewardCode)
        assertEquals("placeholder-ad-app-id", GMInfoHelper.gmAppId)
        assertFalse("banner switched off", GMInfoHelper.bannerStatus)
        assertFalse("native has no unit id", GMInfoHelper.nativeStatus)
        val iv = app.view<ImageView>(R.id.home_ivUser)!!
        // The image load ends in a TransitionDrawable, and the loaded bitmap is its second layer.
        app.idle { iv.drawable is TransitionDrawable }
        val shown = ((iv.drawable as TransitionDrawable).getDrawable(1) as BitmapDrawable).bitmap
        assertEquals(0xffff0000.toInt(), shown.getPixel(shown.width / 2, shown.height / 2))
        assertNull(app.view<View>(R.id.login_btLogin))
    }

    @Test
    fun failedUserRequestSignsOutAndOpensLogin() {
        // An unknown token plus a cached user, so the app starts as if signed in.
        UserManager.userToken = "expired-token"
        UserManager.userInfo = UserInfo(id = 7, username = "13900000003", signinAccount = 3.0)
        // the app-scoped model still holds the user of an earlier sign-in in this process
        (RuntimeEnvironment.getApplication() as App).appViewModelProvider[SharedViewModel::class.java].userInfo.value = UserManager.userInfo
        app.startToMain()
        app.idle { app.view<View>(R.id.login_btLogin) != null }

        assertNotNull(app.view<View>(R.id.login_btLogin))
        // The failed request clears the session state and the cached user, and Home falls back to
        // --.
        assertFalse(UserManager.isLogin)
        assertNull(UserManager.userInfo)
        assertEquals("--", text(R.id.home_tvMoney))
    }

    @Test
    fun adSwitchNeedsMasterSwitchAndUnitId() {
        GMInfoHelper.rewardCode = "reward-unit-7"
        // rewardStatus is stored as true but reads false while gmStatus is off. It reads true once
        // gmStatus is on, and false again when the code is empty.
        GMInfoHelper.rewardStatus = true
        GMInfoHelper.gmStatus = false
        assertFalse(GMInfoHelper.rewardStatus)
        GMInfoHelper.gmStatus = true
        assertTrue(GMInfoHelper.rewardStatus)
        GMInfoHelper.rewardCode = ""
        assertFalse(GMInfoHelper.rewardStatus)
    }
}
