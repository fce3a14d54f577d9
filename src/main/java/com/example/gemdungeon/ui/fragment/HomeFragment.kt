/*
 * The home screen loads game info and the signed-in user, shows the avatar and coin balance, and
 * offers red-packet buttons that play a rewarded video ad. initView starts the requests and the ad
 * setup, createObserver copies LiveData results into fields and views, and initEvent wires the
 * clicks. When an ad's reward is verified, an AES-encrypted statistics payload is sent and the
 * coins granted are shown in a dialog. Regular click timing or a risky device result calls
 * banUser, which sets the cached blacklist flag and, once the server confirms, closes the activity
 * through the banUser LiveData.
 */
package com.example.gemdungeon.ui.fragment

import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.fastjson.JSON
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.base.ICommonUIAction
import com.tornebex.common.data.bean.ResultResponse
import com.tornebex.common.ext.loadCircleImage
import com.tornebex.common.ext.jumpFragment
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.state.ResultState
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.BanUserBean
import com.example.gemdungeon.bean.CheckRiskBean
import com.example.gemdungeon.bean.CheckRiskResponseBean
import com.example.gemdungeon.bean.UserStatisticsAesBean
import com.example.gemdungeon.bean.UserStatisticsBean
import com.example.gemdungeon.bean.UserStatisticsResultBean
import com.example.gemdungeon.bean.WalletTransferBean
import com.example.gemdungeon.databinding.FragmentHomeBinding
import com.example.gemdungeon.domain.request.HomeViewModel
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.reward.AdRewardUtils
import com.example.gemdungeon.info.GameInfo
import com.example.gemdungeon.info.UserInfo
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.CheckRiskUtils
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.RangersHelper
import com.example.gemdungeon.utils.aes.AesUtils
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.reflect.TypeToken
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.ext.addObserve
import com.welsalix.fly.ext.clickNoRepeat
import com.welsalix.fly.ext.viewModel
import com.welsalix.fly.integration.ViewModelProviderFactory
import com.welsalix.fly.integration.gson.GsonFactory
import com.welsalix.fly.utils.Platform
import net.security.device.api.SecurityDevice
import org.json.JSONObject

/**
 * 描述： 首页
 */
class HomeFragment : BaseFragment() {
    private val dataBinding by lazyDataBinding<FragmentHomeBinding> { }
    /**
     * Built on first access. The resultState forwarding below is attached only when the model is a
     * CommonViewModel and the fragment implements ICommonUIAction, and it lives as long as this
     * fragment's lifecycle.
     */
    private val viewMode: HomeViewModel by lazy {
        val owner: ViewModelStoreOwner = this
        val model = owner.viewModel(HomeViewModel::class.java, ViewModelProviderFactory())
        // 将 ViewModel 的界面状态转发给页面处理
        if (model is CommonViewModel && owner is ICommonUIAction) {
            model.resultState.observe(this) { state ->
                when (state) {
                    is ResultState.Toast -> owner.showToast(state.msg)
                    is ResultState.LoadingShow -> owner.showLoading(state.config)
                    is ResultState.LoadingHide -> owner.hideLoading()
                    is ResultState.ViewLoading -> owner.showViewLoading()
                    is ResultState.ViewSuccess -> owner.showViewSuccess()
                    is ResultState.ViewEmpty -> owner.showViewEmpty()
                    is ResultState.ViewError -> owner.showViewError()
                }
            }
        }
        model
    }
    /**
     * Stays null until viewMode.gameInfo emits. While it is null the play button sees an empty URL
     * and opens the error page, and ad rewards are not reported.
     */
    private var gameInfo: GameInfo? = null
    /**
     * Time of the previous timed click in milliseconds; it starts at 0, so the first gap is the
     * whole current time.
     */
    private var clickCheckTime = 0L
    /**
     * Interval between the previous two timed clicks, compared against the next interval in
     * checkTime.
     */
    private var clickCheckGap = 0L
    /**
     * Number of consecutive intervals that each fell within 500 ms of the one before; a value
     * above 3 triggers banUser.
     */
    private var clickCheckRepeat = 0
    private val adReward by lazy { AdRewardUtils() }
    /**
     * Filled in initView. Callers use ?.forEach, so they do nothing while it is still null.
     */
    private var redPackageViewList: List<ImageView>? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_home)
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        // The result arrives through viewMode.gameInfo, which createObserver stores in gameInfo.
        viewMode.requestGameInfo()
        redPackageViewList = mutableListOf(
            dataBinding.homeIvRedPack1,
            dataBinding.homeIvRedPack2,
            dataBinding.homeIvRedPack3
        )

        // Shows the default avatar and "--" until initUser's request returns.
        refreshUser()
        initUser()
        // A blacklisted device skips initReward, so no ad is loaded and nothing here switches the
        // red-packet views to VISIBLE.
        if (CacheUtils.isBlacklist) {
            ToastUtils.showShort("检测到您设备异常，请文明使用。")
            return
        }
        initReward()
    }

    override fun onFlySupportVisible() {
        super.onFlySupportVisible()
        // Runs each time the page becomes visible, so the remaining red-packet count is refetched
        // after returning from other screens.
        statisticsNum()
    }

    override fun createObserver() {
        super.createObserver()
        addObserve(viewMode.gameInfo) {
            gameInfo = it
        }
        addObserve(sharedViewModel.userInfo) {
            refreshUser(it)
        }
        // banUser sets this only after the server accepts the ban. activity!! throws if the
        // fragment is no longer attached.
        addObserve(viewMode.banUser) {
            ToastUtils.showShort("检测到您的设备异常，请重新进入")
            ActivityUtils.finishActivity(activity!!)
        }
    }

    override fun initEvent() {
        super.initEvent()
        // checkRisk sends its query asynchronously, so the ad is shown without waiting for that
        // result.
        redPackageViewList?.forEach {
            it.clickNoRepeat {
                checkRisk()
                val nowMills = TimeUtils.getNowMills()
                checkTime(nowMills)
                adReward.show(activity!!)
            }
        }

        // Tree taps feed the same timing detector as the red packets, but without showing an ad.
        dataBinding.homeIvTree.clickNoRepeat {
            val nowMills = TimeUtils.getNowMills()
            checkTime(nowMills)
        }

        dataBinding.homeTvMoney.clickNoRepeat {
            jumpFragment(R.id.mineFragment)
        }
        dataBinding.homeIvRealName.clickNoRepeat {
            DialogHelper.realNameDialog(this@HomeFragment)
        }

        dataBinding.homeBtPlay.clickNoRepeat {
            val gameUrl = gameInfo?.gameUrl ?: ""
            // A status of 1 or an empty URL, which includes gameInfo still being null, sends the
            // user to the error page instead of the game.
            if (gameInfo?.status == 1 || gameUrl.isEmpty()) {
                jumpFragment(R.id.errorFragment)
                return@clickNoRepeat
            }
            jumpFragment(
                R.id.gameFragment, args = bundleOf(GameFragment.GAME_URL to gameUrl)
            )
        }
        dataBinding.homeIvUser.clickNoRepeat {
            jumpFragment(R.id.mineFragment)
        }
    }

    private fun initUser() {
        // On success the user is stored in UserManager and drawn. On failure the session is
        // cleared, and the login dialog's callback publishes the new UserManager.userInfo to the
        // shared model, which redraws the page through the observer in createObserver.
        DataRepository.instance.userInfo(stringCallback {
            onResult {
                if (it.isSuccess) {
                    val info = it.getResponse<UserInfo>()
                    UserManager.userInfo = info
                    refreshUser(info)
                } else {
                    UserManager.signOut();
                    // Signed out, the page shows no user, not the one the shared model still holds.
                    sharedViewModel.userInfo.value = null
                    DialogHelper.loginDialog(this@HomeFragment) {
                        sharedViewModel.userInfo.value = UserManager.userInfo
                    }
                }
            }
        })
    }

    /**
     * The default null is used for the first draw and whenever the shared model holds no user.
     */
    private fun refreshUser(user: UserInfo? = null) {
        if (null == user) {
            dataBinding.homeIvUser.loadCircleImage(R.drawable.ic_avatar_default)
            dataBinding.homeTvMoney.text = "--"
        } else {
            dataBinding.homeIvUser.loadCircleImage(user.imageUrl)
            // The balance shown is signinAccount, not a separate coin field.
            dataBinding.homeTvMoney.text = user.signinAccount.toString()
        }
    }

    private fun statisticsNum() {
        // Blacklisted devices never request the count. A failed response leaves the label
        // unchanged, and an unparsable or missing body is shown as 0.
        if (CacheUtils.isBlacklist)
            return
        DataRepository.instance.userLotteryStatisticsNum(stringCallback {
            onResult {
                if (it.isSuccess) {
                    updateCount(it.getResponse<Int>() ?: 0)
                }
            }
        })
    }

    private fun updateCount(count: Int) {
        dataBinding.homeTvCount.text = "可领红包次数剩余:$count"
    }

    private fun requestWalletTransfer(money: String, phone: String) {
        val param = WalletTransferBean(phone, money)
        DataRepository.instance.walletTransfer(param, stringCallback {
            onResult {
                if (it.isSuccess) {
                    ToastUtils.showShort("转移成功！")
                } else {
                    ToastUtils.showShort("转移失败！\n${it.msg}")
                }
            }
        })
    }

    private fun initReward() {
        // Listeners are registered only when rewards are enabled and the device is not
        // blacklisted. show hides the red packets so they cannot be tapped during the ad, close
        // loads the next ad, and verify reports the view.
        if (GMInfoHelper.rewardStatus && !CacheUtils.isBlacklist) {
            adReward.initListener(showListener = {
                redPackageViewList?.forEach {
                    it.visibility = View.GONE
                }
            }, closeListener = {
                adReward.load()
            }, verifyListener = { adEcpmInfo ->
                val preEcpm = adEcpmInfo.preEcpm?.toDouble() ?: 0.0
                val userStatisticsBean = gameInfo?.let { info ->
                    UserStatisticsBean(
                        info.id,
                        info.adIncentiveVideoCodeId,
                        1,
                        adEcpmInfo.adNetworkPlatformName,
                        adEcpmInfo.adNetworkRitId,
                        adEcpmInfo.requestId,
                        preEcpm,
                        adEcpmInfo.reqBiddingType
                    )
                }

                val bean = UserStatisticsAesBean(
                    AesUtils.aesEncrypt(
                        JSON.toJSONString(userStatisticsBean),
                        AesUtils.VIPARA
                    )
                )
                val userStatisticsParam = JSON.toJSONString(bean)

                if (null != userStatisticsBean) {
                    // Sent only when gameInfo was loaded. The body is the JSON of
                    // UserStatisticsAesBean, whose field holds the AES ciphertext, using
                    // AesUtils.VIPARA, of the statistics bean's JSON.
                    DataRepository.instance
                        .userStatistics(userStatisticsParam,
                            stringCallback {
                                onResult {
                                    if (it.isSuccess) {
                                        val resultBean = it.getResponse<UserStatisticsResultBean>()
                                        if (null != resultBean && resultBean.tapPrice > 0.toDouble()) {
                                            // The coin event gets tapPrice truncated to Int while
                                            // the dialog shows the full value; for example, 2.7 is
                                            // reported as 2 and displayed as 2.7.
                                            RangersHelper.getCoins(
                                                coinNum = resultBean.tapPrice.toInt()
                                            )
                                            DialogHelper.showCoinDialog(
                                                activity!!,
                                                "金币到账",
                                                "恭喜你获得金币${resultBean.tapPrice}",
                                                "取消",
                                                "确定"
                                            )
                                        } else {
                                            DialogHelper.showCoinDialog(
                                                activity!!,
                                                "金币到账",
                                                "恭喜你获得金币0.01",
                                                "取消",
                                                "确定"
                                            )
                                        }
                                        if (null != resultBean && resultBean.gameAddictionEnable == 1) {
                                            LogUtils.iTag("phh", "激励视频是否达标：" + resultBean.gameAddictionEnable)
                                            val data = JSONObject()
                                            runCatching {
                                                data.put("game_addiction_user_info", UserManager.userInfo?.username)
                                            }
                                        }
                                    } else {
                                        // A failed statistics request shows this toast.
                                        ToastUtils.showShort("网络开小差了，金币不见了")
                                    }
                                }
                            })
                }
            })
            // If the ad fails to load, the first callback retries after 3000 ms. The red packets
            // become visible only after a successful load.
            adReward.initLoader(activity!!, {
                postDelayed({
                    adReward.load()
                }, 3000L)
            }, loadSuccessCallback = {
                redPackageViewList?.forEach {
                    it.visibility = View.VISIBLE
                }
            })
            // Starts the first load; later loads come from the close listener and the failure
            // retry.
            adReward.load()
        }
    }

    private fun checkRisk() {
        // Runs only when CheckRiskUtils.checkIsCan allows it. The token is read on an IO
        // coroutine, and a missing token or any code other than 10000 ends the check silently.
        if (CheckRiskUtils.checkIsCan) {
            Platform.launchIO {
                val deviceToken =
                    SecurityDevice.getInstance().deviceToken ?: return@launchIO


                if (deviceToken.code != 10000) {
                    return@launchIO
                }
                DataRepository.instance
                    .checkRisk(CheckRiskBean(deviceToken.token), stringCallback {
                        onResult {
                            if (it.isSuccess) {
                                val bean = it.getResponse<CheckRiskResponseBean>()
                                val result = bean?.data?.tags
                                LogUtils.iTag("phh", "check result: $result")
                                // Any tag other than "no_tag" bans the user. That includes a null
                                // tag from a missing or unparsable response body, because null !=
                                // "no_tag".
                                if (result != "no_tag") {
                                    banUser()
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Example at a steady 1000 ms rhythm: the first click's gap is the whole current time, so the
     * count resets. The second click's gap of 1000 does not match that, so the count resets again.
     * The third through sixth clicks each match the previous gap within 500 ms, raising the count
     * to 1, 2, 3, 4. The sixth click exceeds 3 and calls banUser, and every later matching click
     * calls it again. Both bounds are strict, so a gap exactly 500 ms off resets the count.
     */
    private fun checkTime(time: Long) {
        val gap = (time - clickCheckTime)
        if (gap < clickCheckGap + 500 && gap > clickCheckGap - 500) {
            clickCheckRepeat++
        } else {
            clickCheckRepeat = 0
        }
        if (clickCheckRepeat > 3) {
            banUser()
        }
        clickCheckTime = time
        clickCheckGap = gap
    }

    private fun banUser() {
        // The local flag is set before the user check, so a device without a signed-in user is
        // blacklisted locally but nothing is sent to the server.
        CacheUtils.isBlacklist = true
        val userId = UserManager.userInfo?.id ?: return
        DataRepository.instance.banUser(BanUserBean(userId), stringCallback {
            onResult {
                if (it.isSuccess) {
                    viewMode.banUser.value = true
                }
            }
        })
    }

    override fun doBusiness() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // adReward is lazy, so if it was never used this access creates it only to destroy it.
        adReward.destroy()
    }
}

/**
 * 将响应数据解析为指定类型，解析失败时返回 null
 */
private inline fun <reified T> ResultResponse.getResponse(): T? {
    // A null data field returns null before any parsing, so callers cannot tell it apart from a
    // parse failure.
    val json = data ?: return null
    return try {
        // The reified T lets the anonymous TypeToken capture the full type, including generic
        // arguments; for example, getResponse<Int>() on data of 5 yields 5.
        GsonFactory.getGson().fromJson<T>(json, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
