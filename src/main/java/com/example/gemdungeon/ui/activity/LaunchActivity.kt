/*
 * Runs the launch screen. If the privacy prompt is still required, it waits for the user to accept
 * it; otherwise it goes straight on. It then initialises the device-security SDK, starts the other
 * SDKs, and either loads a splash ad or only waits before opening MainActivity. The ad callbacks
 * and the delayed fallback can all call jumpToMain. isShowSplash and isJumpToMain gate it, so only
 * the first call made while no splash is showing moves on. onDestroy releases the splash ad and
 * calls removeCallbacks.
 */
package com.example.gemdungeon.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tornebex.common.ext.clearCache
import com.tornebex.common.ext.loadImage
import com.blankj.utilcode.util.ActivityUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.config.Config
import com.example.gemdungeon.databinding.ActivityLaunchBinding
import com.example.gemdungeon.gromore.GMAdManagerHolder
import com.example.gemdungeon.gromore.GMInfoHelper
import com.example.gemdungeon.gromore.splash.AdSplashUtils
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.DialogHelper
import com.gyf.immersionbar.ImmersionBar
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.utils.Platform
import com.tornebex.common.utils.UMConfig
import com.tornebex.common.utils.ToastUtils
import net.security.device.api.SecurityDevice

class LaunchActivity : BaseActivity() {

    private companion object {
        /**
         * WAIT_TIME equals ADDICTED_SHOW_TIME, 3000 ms, and both branches of showAd wait this long
         * before calling jumpToMain.
         */
        @Deprecated("移除字段")
        const val ADDICTED_SHOW_TIME = 3000L

        /**
         * 跳转主页的等待时间（单位：毫秒）
         */
        @Deprecated("移除字段")
        const val WAIT_TIME = ADDICTED_SHOW_TIME
    }

    /**
     * 开屏广告是否正在显示
     */
    private var isShowSplash = false

    private val dataBinding: ActivityLaunchBinding by lazyDataBinding()

    /**
     * 启动页布局
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_launch)
    }

    /**
     * 状态栏使用深色字体
     */
    override fun statusBarConfig(block: ImmersionBar.() -> Unit) {
        super.statusBarConfig {
            statusBarDarkFont(true)
        }
    }

    override fun onCreateInit(savedInstanceState: Bundle?): Boolean {
        //多页面启动检测
        if (!super.onCreateInit(savedInstanceState)) {
            return false
        }
        // When a launcher MAIN intent reaches this activity and it is not the root of its task,
        // the task is already running, so this copy finishes and returns false to stop the rest of
        // initialisation.
        if (!isTaskRoot) {
            val intent: Intent? = intent
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                finish()
                return false
            }
        }
        // Reached only after both the base check and the duplicate-launch check have passed.
        clearCache()
        return true
    }

    /**
     * 初始化开屏状态
     */
    override fun initView(rootView: View?) {
        dataBinding.launchBg.loadImage(R.drawable.icon_splash_bg)
        dataBinding.launchYear.loadImage(R.drawable.icon_old_year_sixteen)
        // On this path nothing else is initialised until the dialog's accept callback runs.
        if (CacheUtils.isShowPrivacy) {
            showPrivacy()
        } else {
            initAli()
            showAd()
        }
    }

    override fun doBusiness() {
    }

    private fun showPrivacy() {
        // Declining only shows a toast and leaves isShowPrivacy set, so the dialog returns on the
        // next launch. Accepting clears it and starts initAli before the ad flow, as every later
        // launch does.
        DialogHelper.showPrivacy(this, {
            ToastUtils.showShort("不同意将无法使用我们的服务");
        }, {
            CacheUtils.isShowPrivacy = false
            initAli()
            showAd()
        })
    }

    /**
     * 跳转主界面
     */
    private fun jumpToMain() {
        // Both flags must be false. isShowSplash holds back the 3000 ms fallback while an ad is on
        // screen. isJumpToMain turns later calls from the other listeners or the timer into
        // no-ops, so MainActivity starts once.
        if (!isShowSplash && !isJumpToMain) {
            isJumpToMain = true
            startActivity((Intent(this, MainActivity::class.java)))
            ActivityUtils.finishActivity(this)
        }
    }

    /**
     * 是否跳转界面中
     */
    private var isJumpToMain = false

    /**
     * 开屏广告
     */
    private val splashAd by lazy {
        AdSplashUtils()
    }

    /**
     * 显示开屏广告
     */
    private fun showAd() {
        // initSDK only hands its work to Platform.launchIO and returns, so the ad work below does
        // not wait for that initialisation.
        initSDK()
        // When splashStatus is false, no ad is requested and only the timer leads to MainActivity.
        if (GMInfoHelper.splashStatus) {
            // Click, dismiss and show failure each clear isShowSplash before calling jumpToMain,
            // which refuses to move while that flag is set.
            splashAd.initListener(showListener = {
                //开屏展示时不跳转
                isShowSplash = true
            }, clickListener = {
                isShowSplash = false
                jumpToMain()
            }, dismissListener = {
                isShowSplash = false
                jumpToMain()
            }, showFailListener = {
                isShowSplash = false
                jumpToMain()
            })

            // The trailing callback marks the splash as showing and reveals the container only if
            // the jump has not happened yet. The first callback calls splashAd.load() again.
            splashAd.initLoader(this, {
                splashAd.load()
            }) {
                isShowSplash = true
                if (!isJumpToMain) {
                    dataBinding.launchAdContainer.visibility = View.VISIBLE
                    splashAd.show(dataBinding.launchAdContainer)
                }
            }
            // Loading and the 3000 ms timer start together. If no ad is showing when the timer
            // fires, it opens MainActivity. If one is showing, the jump waits for one of its
            // listeners.
            splashAd.load()
            postDelayed({
                jumpToMain()
            }, WAIT_TIME)
        } else {
            postDelayed({
                jumpToMain()
            }, WAIT_TIME)
        }

    }

    /**
     * 初始化其他SDK
     */
    private fun initSDK() {
        // initUm and initGromore run one after the other inside the same launchIO block.
        Platform.launchIO {
            initUm()
            initGromore()
        }
    }

    /**
     * 页面销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // splashAd is lazy, so this line creates an AdSplashUtils even when showAd never ran, for
        // example while the privacy dialog was still open.
        splashAd.destroy()
        removeCallbacks()
    }

    /**
     * 阿里传入参数初始化
     */
    private fun initAli() {
        // Called on both the consent path and the direct path, always before showAd.
        SecurityDevice.getInstance().init(this, Config.aliKey, null)
    }

    /**
     * 聚合中介初始化
     */
    private fun initGromore() {
        // Skipped entirely when gmStatus is false. It uses the application context, which outlives
        // this activity.
        if (GMInfoHelper.gmStatus) {
            GMAdManagerHolder.init(this.applicationContext)
        }
    }

    /**
     * 友盟初始化
     */
    private fun initUm() {
        UMConfig.init(Config.umAppKey, Config.channel, "")
    }
}
