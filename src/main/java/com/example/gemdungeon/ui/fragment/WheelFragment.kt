/*
 * Runs a prize-wheel screen that builds its segments from a reward list in the server's system
 * settings and spins to whatever segment the server picks. A spin press first makes sure a
 * rewarded video ad is loaded, then asks the server for the result, spins to that index and shows
 * a reward dialog whose button plays the video. Verifying that video sends encrypted ad revenue
 * details to the server and shows a coin dialog. Every third verified video can also trigger an
 * interstitial ad, which shows on exit as well. After each spin a device risk check may ban the
 * user, which closes the screen. The isRotate flag keeps spin requests from overlapping, and all
 * ad setup sits behind global and per-type switches.
 */
package com.example.gemdungeon.ui.fragment

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.tornebex.common.ext.lazyViewModel
import com.tornebex.common.ext.loadImage
import com.tornebex.common.ext.stringCallback
import com.tornebex.common.utils.CountDownService
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.BanUserBean
import com.example.gemdungeon.bean.CheckRiskBean
import com.example.gemdungeon.bean.CheckRiskResponseBean
import com.example.gemdungeon.bean.RewardBean
import com.example.gemdungeon.bean.UserLotteryBean
import com.example.gemdungeon.bean.UserStatisticsAesBean
import com.example.gemdungeon.bean.UserStatisticsBean
import com.example.gemdungeon.bean.UserStatisticsResultBean
import com.example.gemdungeon.databinding.FragmentWheelBinding
import com.example.gemdungeon.domain.request.WheelViewModel
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.banner.AdBannerUtils
import com.example.gemdungeon.gromore.insert.AdInsertUtils
import com.example.gemdungeon.gromore.reward.AdRewardUtils
import com.example.gemdungeon.info.GameInfo
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.ui.view.RotateListener
import com.example.gemdungeon.ui.view.WheelSurfView
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.CheckRiskUtils
import com.example.gemdungeon.utils.DialogHelper
import com.example.gemdungeon.utils.RangersHelper
import com.example.gemdungeon.utils.aes.AesUtils
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.ext.addObserve
import com.welsalix.fly.ext.clickNoRepeat
import com.welsalix.fly.integration.gson.GsonFactory
import com.welsalix.fly.utils.launchIO
import com.welsalix.fly.utils.launchMain
import com.welsalix.navigation.ext.navigateUp
import com.umeng.socialize.utils.ContextUtil
import net.security.device.api.SecurityDevice
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class WheelFragment : BaseFragment() {
    /**
     * Created on the first banner beforeLoad callback and stopped in onDestroy.
     */
    private var refreshBannerAdService: CountDownService? = null
    private val dataBinding by lazyDataBinding<FragmentWheelBinding> {}
    private val viewMode by lazyViewModel<WheelViewModel>()
    private var gameInfo: GameInfo? = null
    /**
     * Incremented once per rewarded-video verification; isCanShowAdInsert reads it to space out
     * interstitials.
     */
    private var adRewardCount = 0 //激励视频累计次数
    /**
     * Set true when a lottery request starts. It is cleared on a failed or unparseable response
     * and in rotateEnd, so only one spin runs at a time.
     */
    internal var isRotate = false
    /**
     * Remaining draws reported by the server, refreshed by both the count request and each lottery
     * response.
     */
    internal var lotteryNum = 0

    /**
     * Replaced wholesale by the parsed settings; its order defines the wheel segments that the
     * server's lotteryKey indexes into.
     */
    internal var rewardBeanList: MutableList<RewardBean> = mutableListOf()
    internal var userLotteryBean = UserLotteryBean()
    private val adReward: AdRewardUtils by lazy { AdRewardUtils() }
    private val adBanner: AdBannerUtils by lazy { AdBannerUtils() }
    private val adInsert: AdInsertUtils by lazy { AdInsertUtils() }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_wheel)
    }

    override fun initParameters(bundle: Bundle?) {
        // A missing bundle or key leaves gameInfo null, so lottery requests go out without a
        // gameId and rewarded-ad reports are skipped.
        gameInfo = bundle?.getParcelable(GAME_INFO)
    }

    override fun initView(rootView: View?) {
        // The wheel is built later, in the settings callback; the remaining-count request runs
        // independently of it.
        dataBinding.wheelBg.loadImage(R.drawable.icon_wheel_background_bg_2)
        requestSystemSetting()
        requestUserLotteryStatisticsNum()
        initAd()
    }

    override fun initEvent() {
        dataBinding.wheelBack.clickNoRepeat {
            // The interstitial shows only if already loaded, and the screen closes either way.
            if (adInsert.getIsReady()) {
                adInsert.show(activity!!)
            }
            navigateUp()
        }
    }

    override fun createObserver() {
        // banUser() sets this value after a successful ban, which makes the screen leave.
        addObserve(viewMode.banUser) {
            navigateUp()
        }
    }

    override fun doBusiness() {

    }

    internal fun initWheelUI() {
        // Six slots alternate white and pink.
        val colors = arrayOfNulls<Int>(6)
        colors[0] = Color.parseColor("#ffffff")
        colors[1] = Color.parseColor("#ffebef")
        colors[2] = Color.parseColor("#ffffff")
        colors[3] = Color.parseColor("#ffebef")
        colors[4] = Color.parseColor("#ffffff")
        colors[5] = Color.parseColor("#ffebef")
        val deses = arrayOfNulls<String>(rewardBeanList.size)
        val bitmapList = mutableListOf<Bitmap>()
        for (i in rewardBeanList.indices) {
            val rewardBean = rewardBeanList[i]
            // Turns the icon name from the settings into a drawable id in the app's own package,
            // so the server refers to icons by resource name.
            val drawableId = resources.getIdentifier(
                rewardBean.rewardIcon,
                "drawable", ContextUtil.getPackageName()
            )
            bitmapList.add(BitmapFactory.decodeResource(resources, drawableId))
            deses[i] = rewardBean.rewardName
        }
        val icons = WheelSurfView.rotateBitmaps(bitmapList)
        val config = WheelSurfView.Builder()
            .setmColors(colors) // 圆盘的背景
            .setmDeses(deses) // 圆盘上的描述文字
            .setmTextColor(Color.parseColor("#85392E")) // 圆盘上描述文字的颜色
            .setmIcons(icons) // 圆盘上的图标
            .setmHuanImgRes(R.drawable.icon_wheel_bg_2)// 转圈的图片
            .setmGoImgRes(R.drawable.icon_wheel_btn_2)// 开始的图片
            .setmMinTimes(3)// 旋转的最少圈数
            .setmVarTime(115)// 旋转时每次的速度
            .setmType(1)// 1：背景是静止的 2：背景动态
            .setmTypeNum(rewardBeanList.size) // 圆盘颜色有几种设置
            .build()
        dataBinding.wheelSurf.setConfig(config)
        dataBinding.wheelSurf.setRotateListener(object : RotateListener {
            override fun rotateBefore(goImg: ImageView?) {
                // If the rewarded ad is not ready, it is loaded and the code waits 3 s. The
                // lottery is requested only if the ad became ready in that time; otherwise a toast
                // is shown and no spin starts.
                if (!adReward.isReady()) {
                    adReward.load()
                    showLoading()
                    postDelayed({
                        hideLoading()
                        if (adReward.isReady()) {
                            requestUserLotteryStatistics()
                        } else {
                            ToastUtils.showShort("网络开小差了，请稍后重试")
                        }
                    }, 3000)
                } else {
                    requestUserLotteryStatistics()
                }
                // Preloads the interstitial on every press so it can be ready for the exit or coin
                // dialogs.
                if (!adInsert.getIsReady()) {
                    adInsert.load()
                }
            }

            override fun rotating(animator: ValueAnimator?) {
                //旋转时动画
            }

            // The dialog shows the server's lotteryName rather than the segment text, and its
            // action plays the rewarded video that leads to the verification report. Clearing
            // isRotate here is what allows the next spin.
            override fun rotateEnd(position: Int, des: String) {
                //旋转后
                isRotate = false
                DialogHelper.wheelRewardDialog(
                    this@WheelFragment,
                    userLotteryBean.lotteryName
                ) {
                    //展示激励视频
                    adReward.show(activity!!)
                }
                checkRisk()
            }
        })
    }

    internal fun initWheelLotteryNumUI() {
        // Posted to the main thread because network callbacks also call this.
        launchMain {
            dataBinding.wheelTvLotteryNum.text = "您今天还有${lotteryNum}次抽奖机会"
        }
    }

    /**
     * 请求抽奖
     */
    private fun requestUserLotteryStatistics() {
        // A second press while a spin or request is in flight is ignored.
        if (isRotate) {
            return
        }
        // Logged-out users return before isRotate is set, so nothing is locked.
        if (!UserManager.isLogin) return
        showLoading()
        isRotate = true
        val userStatisticsBean = UserStatisticsBean()
        // gameId stays unset when the fragment was opened without game info.
        gameInfo?.run {
            userStatisticsBean.gameId = gameInfo!!.id
        }
        DataRepository.instance.userLotteryStatistics(
            userStatisticsBean,
            stringCallback {
                onResult {
                    if (it.isSuccess) {
                        // Returns early, ready for the next spin, when data is null or cannot be parsed
                        // as UserLotteryBean.
                        userLotteryBean = getResponse<UserLotteryBean>(it.data)
                            ?: run { isRotate = false; return@onResult }
                        // lotteryKey arrives as a string and becomes the segment index; for
                        // example, "2" lands on the third entry of rewardBeanList.
                        launchMain {
                            // 开始转动，请求结果之后
                            dataBinding.wheelSurf.startRotate(userLotteryBean.lotteryKey.toInt())
                        }
                        // The remaining count comes back in the same response, so the label
                        // updates without another request.
                        lotteryNum = userLotteryBean.lotteryNum
                        initWheelLotteryNumUI()
                    } else {
                        isRotate = false
                    }
                }
            })
    }

    private fun requestUserLotteryStatisticsNum() {
        DataRepository.instance.userLotteryStatisticsNum(stringCallback {
            onResult {
                if (it.isSuccess) {
                    val number = getResponse<Int>(it.data)
                    // A null or unparseable count shows as 0.
                    lotteryNum = number ?: 0
                    initWheelLotteryNumUI()
                }
            }
        })
    }

    private fun requestSystemSetting() {
        DataRepository.instance.systemSetting(stringCallback {
            onResult {
                if (!it.isSuccess) return@onResult
                // The settings are a JSON object whose lotteryReward field is itself a JSON array
                // encoded as a string.
                val systemBaseObject = JSON.parse(it.data) as Map<*, *>
                val lotteryReward = systemBaseObject["lotteryReward"] as String
                // An empty reward string leaves the wheel unbuilt and only shows a "not open"
                // toast.
                if (StringUtils.isEmpty(lotteryReward)) {
                    ToastUtils.showShort("抱歉，抽奖暂时未开放！")
                    return@onResult
                }
                // The anonymous TypeToken keeps the generic element type so Gson builds RewardBean
                // items.
                rewardBeanList = Gson().run {
                    fromJson(
                        lotteryReward,
                        object : TypeToken<MutableList<RewardBean>>() {}.type
                    )
                }
                initWheelUI()
            }
        })
    }

    /**
     * 将返回数据解析为指定类型，失败时返回 null
     */
    private inline fun <reified T> getResponse(data: String?): T? {
        // A null body returns null before Gson runs. Because T is reified, the TypeToken captures
        // the concrete type, so getResponse<Int>("3") yields 3. Malformed JSON is caught and also
        // yields null.
        if (data == null) return null
        return try {
            GsonFactory.getGson().fromJson<T>(data, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun initAd() {
        // A global ad switch gates everything; each ad type is then gated again by its own switch.
        if (!GMInfoHelper.gmStatus) return
        adRewardInit()
        adBannerInit()
        adInsertInit()
    }

    private fun adRewardInit() {
        if (!GMInfoHelper.rewardStatus) return
        // Blacklisted users skip both the listener and loader setup for rewarded ads.
        if (CacheUtils.isBlacklist) return
        adReward.initListener(rewardVerify = { //激励验证
            adRewardCount += 1
        }, verifyListener = { ecpmInfo: GMAdEcpmInfo ->
            //准备奖励
            val preEcpm = ecpmInfo.preEcpm?.toDouble() ?: 0.0
            val userStatisticsBean = gameInfo?.let {
                // The report is built only when gameInfo exists; a missing preEcpm is sent as 0.0.
                UserStatisticsBean(
                    it.id, it.adIncentiveVideoCodeId, 1,
                    ecpmInfo.adNetworkPlatformName,
                    ecpmInfo.adNetworkRitId,
                    ecpmInfo.requestId,
                    preEcpm,
                    ecpmInfo.reqBiddingType
                )
            }

            val jsonString = JSON.toJSONString(userStatisticsBean)
            val requestString = JSON.toJSONString(
                UserStatisticsAesBean(
                    AesUtils.aesEncrypt(jsonString, AesUtils.VIPARA)
                )
            )
            userStatisticsBean?.let {
                // The request body is JSON wrapping the AES-encrypted JSON of the bean. Without
                // gameInfo no report is sent.
                DataRepository.instance.userStatistics(
                    requestString,
                    stringCallback {
                        onResult {
                            if (it.isSuccess) {
                                val resultBean = getResponse<UserStatisticsResultBean>(it.data)
                                //---给金币加红包-------------------------------------------------------
                                if (resultBean != null && resultBean.tapPrice > 0) {
                                    // Only a positive tapPrice is recorded as coins, via toInt(),
                                    // and the dialog shows the raw value.
                                    RangersHelper.getCoins(coinNum = resultBean.tapPrice.toInt())
                                    DialogHelper.showCoinDialog(activity!!, "金币到账", "恭喜你获得金币${resultBean.tapPrice}",
                                        "取消", "确定",
                                        {
                                            //取消
                                            if (isCanShowAdInsert()) {
                                                // Both buttons show the interstitial only on every
                                                // third verified video.
                                                adInsert.show(activity!!)
                                            }
                                        }, {
                                            //确定
                                            if (isCanShowAdInsert()) {
                                                adInsert.show(activity!!)
                                            }
                                            true
                                        })
                                } else {
                                    // With no result or a non-positive price, the dialog shows a
                                    // fixed 0.01 text and no coins are recorded.
                                    DialogHelper.showCoinDialog(activity!!, "金币到账", "恭喜你获得金币0.01", "取消", "确定",
                                        {
                                            //取消
                                            if (isCanShowAdInsert()) {
                                                adInsert.show(activity!!)
                                            }
                                        }, {
                                            //确定
                                            if (isCanShowAdInsert()) {
                                                adInsert.show(activity!!)
                                            }
                                            true
                                        })
                                }
                                //---给金币加红包-------------------------------------------------------
                                resultBean?.let { bean ->
                                    if (bean.gameAddictionEnable == 1) {
                                        // Applies only when the server flags gameAddictionEnable
                                        // as 1.
                                        LogUtils.iTag("phh", "激励视频是否达标：${bean.gameAddictionEnable}")
                                        val obj = JSONObject()
                                        runCatching {
                                            obj.put(
                                                "game_addiction_user_info",
                                                UserManager.userInfo?.username
                                            )
                                        }
                                    }
                                }
                            } else {
                                // A failed report only shows a toast; the verification count was
                                // already incremented.
                                ToastUtils.showShort("网络开小差了，金币不见了")
                            }
                        }
                    })
            }
        })
        // The loader callback schedules a fresh rewarded-ad load 3 s later.
        adReward.initLoader(activity!!, {
            //3s后加载下一广告
            postDelayed({
                adReward.load()
            }, 3000)
        })
    }

    private fun adBannerInit() {
        if (!GMInfoHelper.bannerStatus) return
        adBanner.initListener(beforeLoad = {
            //刷新轮播
            if (refreshBannerAdService == null) {
                refreshBannerAdService = CountDownService()
                refreshBannerAdService?.startTask(
                    { adBanner.load() }, 3,
                    3, TimeUnit.MINUTES
                )
            }
        })
        adBanner.initLoader(activity!!, {
            //3s后加载广告
            postDelayed({
                adBanner.load()
            }, 3000)
        }, {
            //展示横幅广告
            dataBinding.wheelBanner.visibility = View.VISIBLE
            adBanner.show(dataBinding.wheelBanner)
        })
        // The first banner load happens immediately; later loads come from the timer and the
        // delayed callback.
        adBanner.load()
    }

    private fun adInsertInit() {
        if (!GMInfoHelper.insertStatus) return
        adInsert.initListener()
        adInsert.initLoader(activity!!, {
            //3s后加载下一广告
            postDelayed({
                adInsert.load()
            }, 3000)
        })
    }

    //校验环境是否异常
    private fun checkRisk() {
        // The whole check is skipped when CheckRiskUtils disallows it.
        if (!CheckRiskUtils.checkIsCan) {
            return
        }
        launchIO {
            val responseDeviceToken = SecurityDevice.getInstance().deviceToken
            // A missing token, or any code other than 10000, ends the check with no request.
            if (responseDeviceToken == null || responseDeviceToken.code != 10000) return@launchIO
            DataRepository.instance.checkRisk(
                CheckRiskBean(responseDeviceToken.token),
                stringCallback {
                    onResult {
                        if (it.isSuccess) {
                            val resultBean = getResponse<CheckRiskResponseBean>(it.data)
                            LogUtils.iTag("phh", "check result: " + resultBean?.data?.tags)
                            // Any tag value other than "no_tag" causes a ban, including a null
                            // result or data; for example, tags == null leads to banUser().
                            if (resultBean?.data?.tags != "no_tag") {
                                //封禁用户
                                banUser()
                            }
                        }
                    }
                })
        }
    }

    //封禁用户
    internal fun banUser() {
        // Without a logged-in user id, no ban request is sent.
        val userId = UserManager.userInfo?.id ?: return
        DataRepository.instance.banUser(BanUserBean(userId), stringCallback {
            onResult {
                if (it.isSuccess) {
                    //加入黑名单
                    CacheUtils.isBlacklist = true
                    viewMode.banUser.value = true
                }
            }
        })
    }

    override fun onBackPressedSupport(): Boolean {
        // Matches the back button: shows a loaded interstitial before default back handling.
        if (adInsert.getIsReady()) {
            adInsert.show(activity!!)
        }
        return super.onBackPressedSupport()
    }

    internal fun isCanShowAdInsert(): Boolean {
        // True at counts 3, 6, 9 and so on; false at 0 and at counts such as 4 or 5.
        if (adRewardCount % 3 == 0 && adRewardCount != 0) {
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Forwards the lifecycle so the banner can resume.
        adBanner.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the lifecycle so the banner can pause.
        adBanner.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases all three ad helpers and stops the banner refresh task so it no longer calls
        // into this fragment.
        adReward.destroy()
        adBanner.onDestroy()
        adInsert.destroy()
        refreshBannerAdService?.stopTask()
    }

}
