/*
 * Extension helpers on AppDriver and TestBackend read screens and seed users; ExchangeTest in this
 * package uses them too. MineTest uses them to check Mine's user header, its goods and record
 * lists, ads, transfers, refresh, logout and record status labels. openMine clears the analytics
 * lists once Home is up, so ad-show and page counts cover only what happens from Mine on. Mine
 * shows a reward ad on entry. While the reward ad is on, a transfer is sent only after a second
 * ad, and with it off the transfer is sent at once.
 */
package com.example.gemdungeon

import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.AppLog
import com.umeng.analytics.MobclickAgent
import com.example.gemdungeon.bean.ExChangeMyItemBean
import com.example.gemdungeon.ui.fragment.MineFragment
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.repository.DataRepository
import com.tornebex.common.ext.stringCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Date

/** Visible texts of the screen and its dialogs. */
fun AppDriver.texts() = Screens.windows(activity).flatMap { Screens.texts(it) }

/** Taps row [pos] of a shown list once it is there. */
fun AppDriver.tapItem(list: Int, pos: Int) {
    // A view holder exists only for a row that is laid out, so this waits until more than pos
    // children are there.
    idle { (view<RecyclerView>(list)?.childCount ?: 0) > pos }
    view<RecyclerView>(list)!!.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    // The 600 ms and the idle let the page or dialog opened by the tap come up.
    advance(600)
    idle()
}

/** Texts of each row of a shown list, scrolled to in turn. */
fun AppDriver.rows(list: Int): List<List<String>> {
    idle { (view<RecyclerView>(list)?.childCount ?: 0) > 0 }
    val rv = view<RecyclerView>(list)!!
    return (0 until rv.adapter!!.itemCount).map {
        // Scrolls to each position so that its view holder is bound before its texts are read; a
        // row that is off screen has no holder.
        rv.scrollToPosition(it)
        advance(50)
        Screens.texts(rv.findViewHolderForAdapterPosition(it)!!.itemView)
    }
}

/** A user signed in with coins and addresses (the first is the default): its token, then the address ids. */
fun TestBackend.user(phone: String, coins: Double, vararg names: String): List<String> {
    // Signs in first, then writes the coins onto the stored user.
    val token = signIn(phone).token
    server.user(phone).addProperty("signinAccount", coins)
    // Address i gets phone 1390000000i and defaultStatus 1 − minOf(i, 1), which is 1 only for i =
    // 0. For example, 李四 at i = 1 gets 13900000001, 李四家1号 and status 0.
    return listOf(token) + names.mapIndexed { i, n ->
        post("/1.0/user/u/address", """{"receiveName":"$n","receiveTel":"1390000000$i","receiveAddress":"${n}家${i}号","defaultStatus":${1 - minOf(i, 1)}}""", token)
            .getAsJsonObject("data").get("id").asString
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class MineTest {
    private val app = AppDriver()
    private val backend = TestBackend()
    private val phone = "13800000001"


    @After
    fun tearDown() {
        backend.stop()
    }

    private fun openMine() {
        app.startToMain()
        // Clears the recorded events after Home has started, so later counts and page lists start
        // from Mine.
        listOf(AppLog.EVENTS, MobclickAgent.PAGE_STARTS, MobclickAgent.PAGE_ENDS).forEach { it.clear() }
        // Tapping Home's coin text opens Mine.
        app.click(R.id.home_tvMoney)
        app.idle { app.page() is MineFragment }
    }

    /** Mine's transfer: its dialog filled in and sent. */
    private fun transfer(to: String, coin: String) {
        app.click(R.id.mine_tvTransfer)
        app.type(R.id.transfer_edPhone, to)
        app.type(R.id.transfer_edCoin, coin)
        app.click(R.id.transfer_bt)
    }

    /**
     * Counts the recorded ad_show events whose ad_type parameter matches.
     */
    private fun adShows(type: String) = AppLog.EVENTS.count { it.name == "ad_show" && it.params["ad_type"] == type }

    /** The login dialog, filled in as a person does: phone, code from the SMS, ticked agreement. */
    private fun logIn() {
        app.type(R.id.login_edPhone, phone)
        app.click(R.id.login_btCode)
        app.idle { backend.server.lastCode(phone) != null }
        app.type(R.id.login_edCode, backend.server.lastCode(phone)!!)
        app.click(R.id.login_ivSelect)
        app.click(R.id.login_btLogin)
        app.idle { app.view<View>(R.id.login_btLogin) == null }
    }

    @Test
    fun mineShowsUserGoodsRecordsAndAds() {
        // Destructuring takes the token and the first address id, which is the default.
        val (token, address) = backend.user(phone, 300.0, "张三", "李四")
        // Goods 1 and 2 are exchanged before Mine opens.
        for (goods in 1..2) backend.post("/1.0/user/u/exchange/record", """{"exchangeGoodsId":"$goods","userAddressId":"$address"}""", token)
        openMine()
        val user = listOf("用户0001", "账号：$phone", "90.0", "210.0")
        app.idle { app.texts().containsAll(user) && app.view<RecyclerView>(R.id.mine_rvExChange)?.adapter?.itemCount == 4 }

        val shown = app.texts()
        assertTrue(shown.containsAll(user))
        assertEquals(listOf("宝石钥匙扣", "兑换所需：", "10.0\n金币", "剩余49件", "已兑换1件"), app.rows(R.id.mine_rvExChange)[0])
        assertEquals(4, app.view<RecyclerView>(R.id.mine_rvExChange)!!.adapter!!.itemCount)
        // each goods image comes from the backend stand-in on this machine: one colour a goods item
        val images = (0 until 4).map { app.view<RecyclerView>(R.id.mine_rvExChange)!!.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.exchange_iv) }
        app.idle { images.all { it.drawable != null } }
        // Each image is drawn at 4×4, and the RGB of its centre pixel is compared per goods item.
        // A TransitionDrawable is first unwrapped to its second layer.
        assertEquals(listOf(0xd4a017, 0x8e44ad, 0x1e88e5, 0x43a047), images.map { iv ->
            iv.drawable.let { (it as? TransitionDrawable)?.getDrawable(1) ?: it }.toBitmap(4, 4).getPixel(2, 2) and 0xffffff
        })
        // native, banner and reward ads are switched on in the game info
        assertTrue(shown.containsAll(listOf("AD placeholder-native-unit", "AD placeholder-banner-unit")))
        app.advance(1000)
        // After 1 s, the reward ad shown on entry has been recorded once.
        assertEquals(1, adShows("AD_激励"))

        Screens.write(app.activity, "3-mine")
        app.click(R.id.mine_tvMyExchange)
        // Switching tabs removes the goods list from the view tree.
        assertEquals(null, app.view<View>(R.id.mine_rvExChange))
        val records = app.rows(R.id.mine_rvExMyExchange)
        assertEquals(listOf("申请中", "地城抱枕", "收货人：张三", "联系方式：13900000000"), records[0].subList(1, 5))
        assertEquals("宝石钥匙扣", records[1][2])
        // A record's first text is its time, formatted yyyy-MM-dd HH:mm:ss.
        assertTrue(records[0][0].matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        app.click(R.id.mine_tvExchange)
        assertEquals(null, app.view<View>(R.id.mine_rvExMyExchange))
        // the repository's two lists answer by their names: the user's records, the goods
        val lists = mutableMapOf<String, String?>()
        DataRepository.instance.getRecordList("0", "20", stringCallback { onResult { lists["records"] = it.data } })
        DataRepository.instance.getGoodsList("0", "20", stringCallback { onResult { lists["goods"] = it.data } })
        app.idle { lists.size == 2 }
        // Only the record list's data contains receiveName, which tells the two answers apart.
        assertEquals(listOf(true, false), listOf("records", "goods").map { lists[it]!!.contains("receiveName") })
        // page statistics reach UMeng: Home -> Mine -> back
        app.click(R.id.mine_ivBack)
        // Going back starts Home and ends Mine, after the earlier Mine start and Home end.
        assertEquals(listOf("MineFragment", "HomeFragment"), MobclickAgent.PAGE_STARTS)
        assertEquals(listOf("HomeFragment", "MineFragment"), MobclickAgent.PAGE_ENDS)
    }

    @Test
    fun transferGoesAfterTheRewardAd() {
        val other = "13800000009"
        backend.signIn(other)
        backend.user(phone, 50.0)
        openMine()
        app.advance(2000) // the reward ad that Mine shows on entry ends
        // A ten-digit phone is refused.
        transfer("1380000000", "12.5")
        assertEquals("请输入正确手机号", app.toast())
        app.type(R.id.transfer_edPhone, other)
        app.click(R.id.transfer_bt)
        // With the reward ad on, tapping send only starts the ad, and the coins stay at 50.
        assertEquals(50.0, backend.coins(phone), 0.0) // nothing sent before the reward ad is verified
        app.advance(2000)
        // After the ad, the transfer goes through: 50 − 12.5 leaves 37.5, the other user has 12.5,
        // and the reward ad has now shown twice, counting the one on entry.
        assertTrue(app.idle { app.toast() == "转移成功！" })
        assertEquals(2, adShows("AD_激励"))
        assertEquals(listOf(37.5, 12.5), listOf(backend.coins(phone), backend.coins(other)))
    }

    @Test
    fun switchedOffAdsRefreshLogoutAndStatusLabels() {
        // banner and reward ads switched off in the game info, the native ad stays on
        backend.server.game("placeholder-game-key")!!.apply {
            // Status 1 turns both of these ads off.
            listOf("adBannerStatus", "adIncentiveVideoStatus").forEach { addProperty(it, 1) }
        }
        backend.signIn("13800000009")
        backend.user(phone, 5.0)
        openMine()
        app.advance(2000)
        assertTrue(app.texts().contains("AD placeholder-native-unit"))
        assertFalse(app.texts().contains("AD placeholder-banner-unit"))
        assertEquals(0, adShows("AD_激励"))
        // without the reward ad a transfer is sent at once
        transfer("13800000009", "2")
        assertTrue(app.idle { app.toast() == "转移成功！" })
        // 5 − 2 leaves 3 coins.
        assertEquals(3.0, backend.coins(phone), 0.0)

        // refresh reloads the user
        backend.server.user(phone).addProperty("signinAccount", 55.0)
        // The backend now holds 55, and the refresh must show it both on screen and in
        // UserManager.
        app.click(R.id.mine_ivRefresh)
        assertTrue(app.idle { app.texts().contains("55.0") })
        assertEquals(55.0, UserManager.userInfo!!.signinAccount, 0.0)
        // a refused refresh (session gone) signs out and asks to log in; logging in shows the user again
        UserManager.userToken = "expired"
        app.click(R.id.mine_ivRefresh)
        assertTrue(app.idle { app.view<View>(R.id.login_btLogin) != null })
        assertFalse(UserManager.isLogin)
        logIn()
        assertTrue(UserManager.isLogin && app.texts().contains("账号：$phone"))

        // logout asks first: cancel keeps the user, confirm signs out and opens the login dialog
        app.click(R.id.mine_ivLoginExit)
        assertTrue(app.texts().contains("确认退出登录吗？"))
        // Cancelling keeps the session.
        app.click(R.id.confirm_tvCancel)
        assertTrue(UserManager.isLogin)
        app.click(R.id.mine_ivLoginExit)
        app.click(R.id.confirm_tvEnsure)
        assertFalse(UserManager.isLogin)
        assertTrue(app.view<View>(R.id.login_btLogin) != null)
        logIn()

        // each status code has its label; the time is the record's createTime
        val time = 1_700_000_000_000L
        // The page is cast so that its record adapter can be filled directly.
        val mine = app.page() as MineFragment
        app.idle { mine.listExChangeMy != null } // Mine's own record list landed: it cannot replace these rows
        // Statuses 0 to 6, all with the same time. Status 6 shows the same label as status 0, as
        // the row check below asserts.
        mine.adapterExChangeMy.setList((0..6).map { ExChangeMyItemBean(status = it, createTime = time) })
        app.click(R.id.mine_tvMyExchange)
        val rows = app.rows(R.id.mine_rvExMyExchange)
        assertEquals(listOf("申请中", "审核通过", "已发货", "已收货", "审核失败", "积分回退", "申请中"), rows.map { it[1] })
        // SimpleDateFormat uses the default locale and time zone, the same as the label.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time)), rows[0][0])
    }
}
