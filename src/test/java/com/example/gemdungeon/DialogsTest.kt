/*
 * Drives the login, real-name and transfer dialogs through AppDriver against a TestBackend. For
 * each dialog it checks the toast that every refused input raises, and what reaches UserManager
 * and the backend's stored user when the input is accepted. Each test instance builds its own
 * backend and driver, and stops the backend afterwards. Sign-in state is put on the backend before
 * the activity starts, so the order signIn, then startToMain, matters. submit types, clears the
 * recorded toasts, taps and reads the toast, so only a toast raised by that tap counts.
 */
package com.example.gemdungeon

import android.view.View
import android.widget.TextView
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.DialogHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Jobs 4 (login dialog), 6 (real-name dialog) and 14 (transfer dialog). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class DialogsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh backend and no user or
     * code carries over.
     */
    private val backend = TestBackend()
    private val app = AppDriver()


    @After
    fun tearDown() {
        // Runs after every test, whether it passed or failed.
        backend.stop()
    }

    /**
     * Null when the view is not on screen, so comparing it with expected text fails rather than
     * throws.
     */
    private fun text(id: Int) = app.view<TextView>(id)?.text?.toString()

    /**
     * True while a view with this id can be found; used to tell whether a dialog is still open.
     */
    private fun shown(id: Int) = app.view<View>(id) != null

    /** Types into the dialog's fields (id to text), taps [button] and returns the toast it shows. */
    private fun submit(button: Int, vararg fields: Pair<Int, String>): String? {
        fields.forEach { app.type(it.first, it.second) }
        // Without this reset, a toast from an earlier submit could be read back as this tap's
        // answer.
        ShadowToast.reset()
        app.click(button)
        return app.toast()
    }

    /** Starts to Home as a signed-in user whose info has loaded. */
    private fun startSignedIn(phone: String) {
        // The backend knows the session before the activity starts, so Home loads this user on its
        // first request.
        backend.signIn(phone)
        app.startToMain()
        // Waiting for the user's coins to show keeps later taps from running before the user load.
        app.idle { text(R.id.home_tvMoney) == "0.0" }
    }

    @Test
    fun loginStoresUserAndRefreshesHome() {
        val phone = "13900000001"
        backend.signIn(phone)
        // The stored user gets 3.5 coins, which Home must show after login, so the user has to be
        // reloaded.
        backend.server.user(phone)!!.addProperty("signinAccount", 3.5)
        // Clears only the local session: the app starts without a session and opens the login
        // dialog, while the backend still knows the user.
        UserManager.signOut()
        app.startToMain()
        app.idle { shown(R.id.login_btLogin) }
        // Home shows -- while nobody is signed in.
        assertEquals("--", text(R.id.home_tvMoney))

        // A ten-digit phone is refused before any request, so the backend records no code for it.
        assertEquals("请输入正确的手机号", submit(R.id.login_btCode, R.id.login_edPhone to "1390000000"))
        assertNull(backend.server.lastCode("1390000000"))
        submit(R.id.login_btCode, R.id.login_edPhone to phone)
        app.idle { backend.server.lastCode(phone) != null }
        // Ticks the user agreement, which login requires.
        app.click(R.id.login_ivSelect)
        // The code sent to the phone is read back from the backend and typed in.
        submit(R.id.login_btLogin, R.id.login_edCode to backend.server.lastCode(phone)!!)
        app.idle { !shown(R.id.login_btLogin) && text(R.id.home_tvMoney) == "3.5" }

        assertFalse(shown(R.id.login_btLogin))
        assertEquals("3.5", text(R.id.home_tvMoney))
        // The token saved locally must be the one the backend issued for this user.
        assertEquals(backend.server.user(phone)!!.get("token").asString, UserManager.userToken)
        assertEquals(phone, UserManager.userInfo?.username)
    }

    @Test
    fun loginRefusals() {
        val phone = "13900000004"
        app.startToMain()
        app.idle { shown(R.id.login_btLogin) }
        submit(R.id.login_btCode, R.id.login_edPhone to phone)
        app.idle { backend.server.lastCode(phone) != null }
        // The real code, so that each refusal below can only come from the field that is changed.
        val code = backend.server.lastCode(phone)!!
        app.click(R.id.login_ivSelect)

        assertEquals("请输入正确的手机号", submit(R.id.login_btLogin, R.id.login_edPhone to "1390000000", R.id.login_edCode to code))
        assertEquals("请输入正确的验证码", submit(R.id.login_btLogin, R.id.login_edPhone to phone, R.id.login_edCode to code.take(5)))
        app.click(R.id.login_ivSelect) // unticks the agreement
        // Only the code is typed here; the phone field keeps the valid number from the previous
        // submit.
        assertEquals("请先勾选用户协议和隐私政策", submit(R.id.login_btLogin, R.id.login_edCode to code))
        app.click(R.id.login_ivSelect)
        // Any wrong six-digit code: if the real code is 000000 it sends 111111, otherwise 000000,
        // so the code sent always differs from the real one.
        submit(R.id.login_btLogin, R.id.login_edCode to (if (code == "000000") "111111" else "000000"))
        app.idle { backend.answered() } // the refused login lands

        // The refused login leaves no session and keeps the dialog open.
        assertFalse(UserManager.isLogin)
        assertNotNull("dialog stays open", app.view<View>(R.id.login_btLogin))

        // the activity goes with the dialog still open: the next start asks for a login again
        app.destroy()
        GMInfoHelper.splashStatus = false // the game info switched it on: no splash ad on this start
        app.startToMain()
        app.idle { shown(R.id.login_btLogin) }
        assertNotNull(app.view<View>(R.id.login_btLogin))
    }

    @Test
    fun realNameMarksUserVerified() {
        val phone = "13900000005"
        startSignedIn(phone)
        app.click(R.id.home_ivRealName)

        // The field with id realName_edPhone takes the name and realName_edCode takes the ID
        // number. With only the name filled, the request is refused locally and the backend flag
        // stays 0.
        assertEquals("请输入正确的身份证号码", submit(R.id.realName_btLogin, R.id.realName_edPhone to "张三"))
        assertEquals(0, backend.server.user(phone)!!.get("realnameEnable").asInt)
        // The name typed before stays in its field, so this submit sends both the name and the ID
        // number.
        submit(R.id.realName_btLogin, R.id.realName_edCode to "110101199001011234")
        app.idle { !shown(R.id.realName_btLogin) }

        assertEquals("已实名认证", app.toast())
        assertEquals(1, UserManager.userInfo?.realnameEnable)
        // The name, the ID number and the flag all reach the stored user.
        backend.server.user(phone)!!.let {
            assertEquals("张三", it.get("realName").asString)
            assertEquals("110101199001011234", it.get("cardNo").asString)
            assertEquals(1, it.get("realnameEnable").asInt)
        }
    }

    @Test
    fun realNameEmptyNameAndFailedRequest() {
        val phone = "13900000006"
        startSignedIn(phone)
        app.click(R.id.home_ivRealName)
        assertEquals("请输入正确的真实姓名", submit(R.id.realName_btLogin, R.id.realName_edCode to "110101199001011234"))

        // A fresh backend sign-in ends the current session. Putting the old token back makes the
        // next request carry a token the backend no longer accepts.
        val token = UserManager.userToken
        backend.signIn(phone) // a login elsewhere ends this session
        UserManager.userToken = token
        submit(R.id.realName_btLogin, R.id.realName_edPhone to "李四")
        // The dialog closes even though the request failed. Nothing is marked verified, locally or
        // on the backend.
        app.idle { !shown(R.id.realName_btLogin) }

        assertFalse(shown(R.id.realName_btLogin))
        assertEquals(0, UserManager.userInfo?.realnameEnable)
        assertEquals(0, backend.server.user(phone)!!.get("realnameEnable").asInt)
    }

    /**
     * Opens the dialog directly, with a callback that records every coin amount and phone it hands
     * on. An empty list afterwards means no input got past validation.
     */
    private fun openTransfer(): MutableList<Pair<String, String>> {
        val handed = mutableListOf<Pair<String, String>>()
        DialogHelper.transferDialog(app.activity) { coin, phone -> handed += coin to phone }
        app.idle { shown(R.id.transfer_bt) }
        return handed
    }

    @Test
    fun transferRefusals() {
        startSignedIn("13900000009")
        val handed = openTransfer()

        assertEquals("请输入正确手机号", submit(R.id.transfer_bt, R.id.transfer_edPhone to "1390000001", R.id.transfer_edCoin to "5"))
        // The signed-in user's own phone is refused; the coin field still holds 5 from the line
        // before.
        assertEquals("无法转移给自己", submit(R.id.transfer_bt, R.id.transfer_edPhone to "13900000009"))
        // An empty amount, zero and a lone dot are each refused.
        for (coin in listOf("", "0", ".")) {
            assertEquals("请输入正确金币数", submit(R.id.transfer_bt, R.id.transfer_edPhone to "13900000010", R.id.transfer_edCoin to coin))
        }
        assertEquals(listOf<Pair<String, String>>(), handed)
        assertNotNull(app.view<View>(R.id.transfer_bt))
    }
}
