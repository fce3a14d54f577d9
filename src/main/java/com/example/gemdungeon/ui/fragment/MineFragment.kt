/*
 * Shows the signed-in user's profile and coin balances, a grid of exchangeable goods and a list of
 * the user's own exchange records, and hosts reward, native and banner ads. initView binds both
 * lists, fills the header from UserManager, fires the two list requests and sets up the ads.
 * createObserver then keeps the header in step with sharedViewModel.userInfo, which refresh,
 * sign-out and login all write to. A coin transfer is parked in walletTransferBean and sent by
 * walletTransfer, either at once or from the reward ad's verify callback. Ad views are paused,
 * resumed and destroyed along with the fragment.
 */
package com.example.gemdungeon.ui.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.tornebex.common.ext.init
import com.tornebex.common.ext.jumpFragment
import com.tornebex.common.ext.loadCircleImage
import com.tornebex.common.ext.setNbOnItemClickListener
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.ext.toColor
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.ExChangeItemBean
import com.example.gemdungeon.bean.ExChangeMyItemBean
import com.example.gemdungeon.bean.WalletTransferBean
import com.example.gemdungeon.databinding.FragmentMineBinding
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.banner.AdBannerUtils
import com.example.gemdungeon.gromore.feed.AdNativeUtils
import com.example.gemdungeon.gromore.reward.AdRewardUtils
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.adapter.ExChangeAdapter
import com.example.gemdungeon.ui.adapter.ExChangeMyAdapter
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.ext.addObserve
import com.welsalix.fly.ext.clickNoRepeat
import com.welsalix.fly.integration.gson.GsonFactory
import com.welsalix.navigation.ext.navigateUp

class MineFragment : BaseFragment() {

    private val dataBinding: FragmentMineBinding by lazyDataBinding()
    internal val adapterExChange: ExChangeAdapter by lazy { ExChangeAdapter() }
    internal val adapterExChangeMy: ExChangeMyAdapter by lazy { ExChangeMyAdapter() }
    private var page: Int = 0
    /**
     * Kept alongside the adapter so the item click handler can map a grid position to a goods id;
     * stays null until the first successful goods response.
     */
    internal var listExChange: List<ExChangeItemBean>? = null
    internal var listExChangeMy: List<ExChangeMyItemBean>? = null
    private var size: Int = 20
    private val adReward: AdRewardUtils by lazy { AdRewardUtils() }
    private val adNative: AdNativeUtils by lazy { AdNativeUtils() }
    private val adBanner: AdBannerUtils by lazy { AdBannerUtils() }
    /**
     * Pending transfer: set by requestWalletTransfer and taken (then cleared) by walletTransfer,
     * so a request waiting on a reward ad survives until verification.
     */
    private var walletTransferBean: WalletTransferBean? = null
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_mine)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // Goods show in a two-column grid; the records list is given only its adapter, leaving its
        // layout manager to init's default.
        dataBinding.mineRvExChange.init(GridLayoutManager(context, 2), adapterExChange)
        dataBinding.mineRvExMyExchange.init(bindAdapter = adapterExChangeMy)
        // Fills the header from the cached user right away, before the observer set in
        // createObserver delivers anything.
        initUser(UserManager.userInfo)
        updateExChange()
        updateExChangeMy()
        initAd()
    }

    override fun createObserver() {
        // Every value published to sharedViewModel.userInfo, from refresh or after the login
        // dialog closes, redraws the header through initUser.
        addObserve(sharedViewModel.userInfo) { userInfo -> initUser(userInfo) }
    }

    private fun initUser(userInfo: UserInfo?) {
        LogUtils.dTag("phh", JSON.toJSONString(userInfo))
        // A null user or a null imageUrl falls back to the bundled default avatar.
        dataBinding.mineIvUserIcon.loadCircleImage(userInfo?.imageUrl ?: R.drawable.ic_avatar_default)
        dataBinding.apply {
            // With a null user only the avatar resets; the text fields keep whatever they showed
            // before.
            userInfo?.apply {
                mineTvWelcome.text = name
                mineTvUser.text = "账号：$username"
                // The coin count comes from signinAccount, the exchanged amount from
                // exchangeGoodsPrice and the frozen amount from freezeAccount.
                mineTvCoinNum.text = signinAccount.toString()
                mineTvCoinedNum.text = exchangeGoodsPrice.toString()
                mineTvCoinNoNum.text = freezeAccount.toString()
            }
        }
    }

    override fun doBusiness() {

    }

    override fun initEvent() {


        dataBinding.mineIvBack.clickNoRepeat {
            navigateUp()
        }

        dataBinding.mineTvBack.clickNoRepeat {
            navigateUp()
        }

        //刷新
        dataBinding.mineIvRefresh.clickNoRepeat {
            showLoading()
            DataRepository.instance.userInfo(
                stringCallback {
                    onResult {
                        // The loading indicator is hidden first on every result, successful or
                        // not.
                        hideLoading()
                        if (it.isSuccess) {
                            // A parse failure is printed and yields null, which leaves UserManager
                            // and the shared view model untouched.
                            val userInfo: UserInfo? = it.data?.let { data ->
                                try {
                                    GsonFactory.getGson().fromJson<UserInfo>(
                                        data,
                                        object : TypeToken<UserInfo>() {}.type
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            }
                            userInfo?.apply {
                                UserManager.userInfo = this
                                // Setting this value triggers the observer registered in
                                // createObserver, which redraws the header.
                                sharedViewModel.userInfo.value = this
                            }
                        } else {
                            // Any unsuccessful refresh is handled as a lost session: the user is
                            // signed out and the login dialog's callback publishes whatever
                            // UserManager holds once it closes.
                            UserManager.signOut()
                            DialogHelper.loginDialog(this@MineFragment) {
                                sharedViewModel.userInfo.value = UserManager.userInfo
                            }
                        }
                    }
                }
            )
        }

        //退出登录
        dataBinding.mineIvLoginExit.clickNoRepeat {
            // The confirm callback signs the user out, opens the login dialog and returns true.
            DialogHelper.showConfirmDialog(
                this@MineFragment,
                title = "退出登录",
                content = "确认退出登录吗？",
                cancel = "取消",
                ensure = "确认",
                ensureCallback = {
                    UserManager.signOut()
                    DialogHelper.loginDialog(this@MineFragment) {
                        sharedViewModel.userInfo.value = UserManager.userInfo
                    }
                    true
                }
            )
        }
        // Tab switch: the chosen label turns color_009eff, the other color_919399, and only the
        // matching list stays visible; the records tab below mirrors this.
        dataBinding.mineTvExchange.clickNoRepeat {
            dataBinding.mineTvExchange.setTextColor(
                R.color.color_009eff.toColor()
            )
            dataBinding.mineTvMyExchange.setTextColor(
                R.color.color_919399.toColor()
            )
            dataBinding.mineRvExChange.visibility = View.VISIBLE
            dataBinding.mineRvExMyExchange.visibility = View.GONE
        }
        dataBinding.mineTvMyExchange.clickNoRepeat {
            dataBinding.mineTvMyExchange.setTextColor(
                R.color.color_009eff.toColor()
            )
            dataBinding.mineTvExchange.setTextColor(
                R.color.color_919399.toColor()
            )
            dataBinding.mineRvExChange.visibility = View.GONE
            dataBinding.mineRvExMyExchange.visibility = View.VISIBLE
        }
        dataBinding.mineTvTransfer.clickNoRepeat {
            DialogHelper.transferDialog(this@MineFragment) { coin, phone ->
                requestWalletTransfer(coin, phone)
            }
        }
        dataBinding.mineIvAddress.clickNoRepeat {
            jumpFragment(
                R.id.addressFragment
            )
        }

        // An out-of-range position or a null list gives a null goodsId, which is still passed to
        // the exchange screen.
        adapterExChange.setNbOnItemClickListener { _, _, position ->
            val goodsId = listExChange?.getOrNull(position)?.id
            jumpFragment(
                R.id.exchangeFragment,
                args = bundleOf(
                    ExchangeFragment.EXCHANGE_ID to goodsId
                )
            )
        }
    }

    //兑换记录
    private fun updateExChange() {
        // page stays 0 and size stays 20 in this class, so only the first 20 goods are
        // requested.
        DataRepository.instance.getGoodsList(page.toString(), size.toString(), stringCallback {
            onResult {
                if (it.isSuccess) {
                    // On success both the kept list and the adapter contents are replaced; a
                    // failed response leaves the previous ones in place.
                    val dataArray: List<ExChangeItemBean> = Gson().fromJson(
                        it.data,
                        object : TypeToken<List<ExChangeItemBean>>() {}.type
                    )
                    listExChange = dataArray
                    adapterExChange.setList(dataArray)
                }
            }
        })
    }

    //我的兑换
    private fun updateExChangeMy() {
        // Uses the same page and size values as the goods request.
        DataRepository.instance.getRecordList(page.toString(), size.toString(), stringCallback {
            onResult {
                if (it.isSuccess) {
                    val dataArray: List<ExChangeMyItemBean> = Gson().fromJson(
                        it.data,
                        object : TypeToken<List<ExChangeMyItemBean>>() {}.type
                    )
                    listExChangeMy = dataArray
                    adapterExChangeMy.setList(dataArray)
                }
            }
        })
    }

    private fun requestWalletTransfer(money: String, phone: String) {
        // The constructor takes the phone first and the amount second, the reverse of this
        // method's parameters.
        walletTransferBean = WalletTransferBean(
            phone,
            money
        )
        // With reward ads on, the loader set in initReward shows the ad once it has loaded, and
        // its verification calls walletTransfer.
        adReward.load()
        // The loading indicator stays up until walletTransfer's response hides it.
        showLoading()
        // With the reward ad switched off no loader was set up, so the transfer is sent at once.
        if (!GMInfoHelper.rewardStatus) walletTransfer()
    }

    /** Sends the stored transfer (after its reward ad is verified) once, and toasts the answer. */
    private fun walletTransfer() {
        // Returns early when nothing is pending, so a second verify callback sends nothing.
        val bean = walletTransferBean ?: return
        // The field is cleared before the request goes out, so each stored transfer is sent at
        // most once.
        walletTransferBean = null
        DataRepository.instance.walletTransfer(bean, stringCallback {
            onResult {
                hideLoading()
                if (it.isSuccess) {
                    ToastUtils.showShort("转移成功！")
                } else {
                    ToastUtils.showShort("转移失败！\n${it.msg}")
                }
            }
        })
    }


    private fun initAd() {
        initReward()
        initNative()
        initBanner()
    }

    private fun initReward() {
        // With reward ads off no listener or loader is set up, and requestWalletTransfer sends
        // transfers directly.
        if (!GMInfoHelper.rewardStatus) {
            return
        }
        adReward.initListener(rewardVerify = { walletTransfer() })
        // The first callback schedules another load 3000 ms later; the third shows the ad in the
        // host activity.
        adReward.initLoader(activity!!, {
            postDelayed({
                adReward.load()
            }, 3000)
        }, {}, {
            adReward.show(activity!!)
        })
        // Preloads once at start-up; requestWalletTransfer calls load again for each transfer.
        adReward.load()
    }

    private fun initNative() {
        if (!GMInfoHelper.nativeStatus) {
            return
        }
        // The native ad container becomes visible only when the loader's callback delivers an ad
        // into it.
        adNative.initLoader(activity!!) {
            dataBinding.mineAdNative.visibility = View.VISIBLE
            adNative.show(dataBinding.mineAdNative)
        }
    }

    private fun initBanner() {
        if (!GMInfoHelper.bannerStatus) {
            return
        }
        adBanner.initListener()
        // As with the reward ad, the first callback retries the load after 3000 ms, and the second
        // shows the banner in mineAdBanner.
        adBanner.initLoader(activity!!, {
            postDelayed({
                adBanner.load()
            }, 3000)
        }, {
            adBanner.show(dataBinding.mineAdBanner)
        })
        adBanner.load()
    }

    override fun onPause() {
        super.onPause()
        // Native and banner ads follow the fragment's pause and resume; the reward ad needs no
        // such forwarding.
        adNative.onPause()
        adBanner.onPause()
    }

    override fun onResume() {
        super.onResume()
        adNative.onResume()
        adBanner.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // All three ad helpers are released here, when the fragment itself is destroyed.
        adReward.destroy()
        adNative.onDestroy()
        adBanner.onDestroy()
        removeCallbacks()
    }
}
