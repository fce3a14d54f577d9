/*
 * Walks from Home to Mine, and from there to either the address list or a goods item's exchange
 * page. It checks the address editor, the choice of address and the exchange request against the
 * backend's stored user. backend.user seeds a user with coins and addresses before the app starts,
 * and the first address is the default. start then opens each page by tapping and waiting for its
 * fragment. Screens are read as lists of visible texts, so the assertions depend on the order in
 * which the layout shows its texts.
 */
package com.example.gemdungeon

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.example.gemdungeon.ui.fragment.AddressChildFragment
import com.example.gemdungeon.ui.fragment.AddressFragment
import com.example.gemdungeon.ui.fragment.ExchangeFragment
import com.example.gemdungeon.ui.fragment.MineFragment
import com.example.gemdungeon.user.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [TestDevice::class, TestDevice.App::class], instrumentedPackages = ["com.blankj.utilcode.util"])
class ExchangeTest {
    private val app = AppDriver()
    private val backend = TestBackend()
    private val phone = "13800000002"


    @After
    fun tearDown() {
        backend.stop()
    }

    /**
     * Taps each id in turn, waits until the current page is an instance of the given fragment
     * class, then lets pending work run once more.
     */
    private fun open(page: Class<*>, vararg tap: Int) {
        tap.forEach { app.click(it) }
        app.idle { page.isInstance(app.page()) }
        app.idle()
    }

    /** Home -> Mine, then the address list (its button) or a goods item. */
    private fun start(goods: Int = -1) {
        app.startToMain()
        open(MineFragment::class.java, R.id.home_ivUser)
        if (goods < 0) open(AddressFragment::class.java, R.id.mine_ivAddress)
        else app.tapItem(R.id.mine_rvExChange, goods).also { open(ExchangeFragment::class.java) }
    }

    private fun fill(name: String, tel: String, address: String) {
        app.type(R.id.addressChild_edName, name)
        app.type(R.id.addressChild_edPhone, tel)
        app.type(R.id.addressChild_edDes, address)
    }

    /**
     * Each row is joined into one string, for example 张三 13900000000 默认 张三家0号, where 默认 appears
     * only on the default address.
     */
    private fun addresses() = app.rows(R.id.address_rv).map { it.joinToString(" ") }

    /** Taps save; the editor stays until the backend has answered (else the list's reload may overtake the save). */
    private fun save() {
        app.view<View>(R.id.addressChild_save)!!.performClick()
        // Right after the tap, the editor must still be the navigation destination: it has not
        // popped before the backend answered.
        assertEquals(R.id.addressChildFragment, NavHostFragment.findNavController(app.page()!!).currentDestination!!.id)
        app.advance(600)
        open(AddressFragment::class.java)
    }

    @Test
    fun exchangeGoesToTheChosenAddress() {
        // 300 coins and two addresses; 张三, the first, is the default.
        backend.user(phone, 300.0, "张三", "李四")
        start(goods = 1)
        app.idle { app.texts().containsAll(listOf("张三", "地城抱枕")) }
        // The first eleven texts of the confirm page: the default address, then goods 1 at 200.0
        // with its total.
        assertEquals(listOf("确认兑换", "张三", "13900000000", "默认", "张三家0号", "地城抱枕", "40cm 毛绒抱枕", "¥200.0", "合计", "¥200.0", "立即兑换"),
            app.texts().take(11))

        open(AddressFragment::class.java, R.id.exchange_fragment_rlAddressSelect)
        // Row 1 is 李四. Picking it returns to the exchange page with that address filled in.
        app.tapItem(R.id.address_rv, 1)
        app.idle { app.page() is ExchangeFragment }
        assertTrue(app.texts().containsAll(listOf("李四", "13900000001", "李四家1号")))
        // The default label is gone for a non-default choice.
        assertEquals(null, app.view<View>(R.id.exchange_fragment_isDefault))

        app.click(R.id.exchange_fragment_btnSave)
        assertTrue(app.texts().contains("确认要进行兑换吗?兑换成功后金币将无法退回"))
        app.click(R.id.confirm_tvEnsure)
        app.idle { app.toast() != null }
        assertEquals("申请兑换成功\n平台审核后会进行发货，请耐心等待", app.toast())
        // 300 − 200 leaves 100 coins on the backend.
        assertEquals(100.0, backend.coins(phone), 0.0)
        open(MineFragment::class.java, R.id.exchange_fragment_btnBack)
        // another goods item's Exchange page starts from the default address again
        app.tapItem(R.id.mine_rvExChange, 0)
        open(ExchangeFragment::class.java)
        app.idle { app.texts().containsAll(listOf("张三", "宝石钥匙扣")) }
        // Texts 1 to 3 show the default address again, not 李四, who was chosen for the earlier
        // item.
        assertEquals(listOf("张三", "13900000000", "默认"), app.texts().subList(1, 4))
        open(MineFragment::class.java, R.id.exchange_fragment_btnBack)
        app.click(R.id.mine_tvMyExchange)
        // The newest record comes first and carries the receiver chosen above; element 0 of the
        // row is its time, so the check starts at 1.
        assertEquals(listOf("申请中", "地城抱枕", "收货人：李四"), app.rows(R.id.mine_rvExMyExchange)[0].subList(1, 4))
    }

    @Test
    fun addressListShowsDefaultAndOpensEditor() {
        backend.user(phone, 0.0, "张三", "李四", "王五")
        start()
        // The default comes first, then the other addresses newest first: 王五 was added after 李四.
        assertEquals(listOf("张三 13900000000 默认 张三家0号", "王五 13900000002 王五家2号", "李四 13900000001 李四家1号"), addresses())

        open(AddressChildFragment::class.java, R.id.address_add)
        assertEquals("新增收货地址", app.view<TextView>(R.id.addressChild_title)!!.text.toString())
        open(AddressFragment::class.java, R.id.addressChild_back)
        // Row 2 is 李四. It opens in edit mode with its fields filled and the default switch off.
        app.tapItem(R.id.address_rv, 2)
        app.idle { app.page() is AddressChildFragment }
        assertEquals(listOf("编辑收货地址", "收货人", "李四", "手机号", "13900000001", "详细地址", "李四家1号"), app.texts().take(7))
        assertFalse(app.view<CompoundButton>(R.id.address_witch)!!.isChecked)
    }

    @Test
    fun editorAddsDefaultAndUpdatesById() {
        backend.user(phone, 0.0, "张三", "李四")
        start()
        open(AddressChildFragment::class.java, R.id.address_add)
        fill("赵六", "13700000000", "广州路6号")
        // Turns the switch on, so the new address becomes the default.
        app.click(R.id.address_witch)
        save()
        app.idle { addresses().size == 3 }
        // The new default 赵六 moves to the top, and 张三 loses its label.
        assertEquals(listOf("赵六 13700000000 默认 广州路6号", "李四 13900000001 李四家1号", "张三 13900000000 张三家0号"), addresses())

        // Row 1 is 李四. Saving it changes that entry in place, so the list still has three rows.
        app.tapItem(R.id.address_rv, 1)
        app.idle { app.page() is AddressChildFragment }
        fill("李四四", "13900000011", "李四新家")
        save()
        app.idle { addresses()[1].startsWith("李四四") }
        assertEquals(listOf("赵六 13700000000 默认 广州路6号", "李四四 13900000011 李四新家", "张三 13900000000 张三家0号"), addresses())
    }

    @Test
    fun refusalsWithoutAddressBadFieldsAndTooFewCoins() {
        // 5 coins and no address at all.
        backend.user(phone, 5.0)
        start(goods = 0)
        // no address yet: save asks for one
        app.idle { app.texts().contains("宝石钥匙扣") && app.view<View>(R.id.exchange_fragment_rlAddressSelect) != null }
        // With no address, the exchange is refused locally.
        app.click(R.id.exchange_fragment_btnSave)
        assertEquals("请选择收货地址", app.toast())

        open(AddressFragment::class.java, R.id.exchange_fragment_rlAddressSelect)
        open(AddressChildFragment::class.java, R.id.address_add)
        // Each case breaks one field and expects that field's toast, with the editor still open.
        // None of the cases reaches the backend, as the address count of 0 below shows.
        for ((fields, toast) in listOf(
            listOf("", "13700000000", "广州路6号") to "请填写收货人姓名",
            listOf("赵六", "1370000000", "广州路6号") to "请正确填写收货人手机号",
            listOf("赵六", "13700000000", "") to "请填写省市区+街道、楼门牌号等",
        )) {
            fill(fields[0], fields[1], fields[2])
            app.click(R.id.addressChild_save)
            assertEquals(toast, app.toast())
            assertTrue(app.page() is AddressChildFragment)
        }
        assertEquals(0, backend.server.user(phone).get("userAddressCount").asInt)

        // the backend refuses the save (this session ended elsewhere): the editor stays and says why
        val token = UserManager.userToken
        // The new backend sign-in ends the app's session. The old token goes back into the app so
        // the next save is refused, and the new token is kept for later.
        val fresh = backend.signIn(phone).token
        UserManager.userToken = token
        fill("赵六", "13700000000", "广州路6号")
        app.click(R.id.addressChild_save)
        app.idle { backend.answered() }
        assertEquals("not logged in", app.toast())
        assertTrue(app.page() is AddressChildFragment)
        // With the valid token, the next save goes through.
        UserManager.userToken = fresh

        save()
        // The only address, chosen for the exchange.
        app.tapItem(R.id.address_rv, 0)
        app.idle { app.page() is ExchangeFragment }
        assertTrue(app.texts().contains("赵六"))
        // goods 1 costs 10 coins, the user has 5: the backend refuses, nothing is charged
        app.click(R.id.exchange_fragment_btnSave)
        app.click(R.id.confirm_tvEnsure)
        app.idle { backend.answered() } // the refusal lands
        // The backend refuses the exchange: no success toast, and neither the coins nor the
        // exchange count change.
        assertFalse(app.toast()!!.startsWith("申请兑换成功"))
        assertEquals(5.0, backend.coins(phone), 0.0)
        assertEquals(0, backend.server.user(phone).get("exchangeGoodsNum").asInt)
    }
}
