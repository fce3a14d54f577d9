/*
 * Hosts the main screen. On start it checks for root access and emulators, and for each positive
 * check it marks the user as blacklisted and reports them. It then requests game info through
 * MainViewModel. The lottery icon and text open the wheel fragment with that game info, and the
 * right icon opens the app info fragment, both inside main_fragment_host.
 */
package com.example.gemdungeon.ui.activity

import android.view.View
import androidx.core.os.bundleOf
import com.tornebex.common.app.CommonApp
import com.tornebex.common.ext.jumpFragment
import com.tornebex.common.ext.lazyViewModel
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.BanUserBean
import com.example.gemdungeon.databinding.ActivityMainBinding
import com.example.gemdungeon.domain.request.MainViewModel
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.repository.DataRepository
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.ext.clickNoRepeat

class MainActivity : BaseActivity() {
    private val dataBinding: ActivityMainBinding by lazyDataBinding()
    private val viewModel by lazyViewModel<MainViewModel>()

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_main)
    }

    /**
     * The three checks are independent, so a rooted emulator calls banUser up to three times, and
     * each call sends its own request when a user id is known.
     */
    override fun doBusiness() {
        //检测运行环境
        if (AppUtils.isAppRoot()) {//判断应用是否获得ROOT权限
            banUser()
        }
        if (DeviceUtils.isDeviceRooted()) {
            banUser()
        }
        if (DeviceUtils.isEmulator()) {
            banUser()
        }
        LogUtils.wTag("dev", NetworkUtils.getIPAddress(true))
        // Runs even after banUser. This request fills gameInfo, which the lottery click reads.
        viewModel.requestGameInfo()
    }

    override fun initEvent() {
        // The lottery takes the game info once it has loaded.
        val toWheel = { _: View -> jumpFragment(R.id.main_fragment_host, R.id.wheelFragment,
            args = viewModel.gameInfo.value?.let { bundleOf(BaseFragment.GAME_INFO to it) }) }
        dataBinding.mainIvLottery.clickNoRepeat(onClick = toWheel)
        dataBinding.mainTvLottery.clickNoRepeat(onClick = toWheel)
        dataBinding.mainIvRight.clickNoRepeat { jumpFragment(R.id.main_fragment_host, R.id.appInfoFragment) }
    }

    /**
     * 封禁用户
     */
    private fun banUser() {
        // The blacklist flag is set even with no logged-in user. The server request is sent only
        // when userInfo and its id are non-null, and its response is ignored.
        CacheUtils.isBlacklist = true
        UserManager.userInfo?.id?.let { it ->
            DataRepository.instance.banUser(BanUserBean(it),
                stringCallback {

                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears only what this activity posted with itself as the token on the shared global
        // handler; other components' work stays.
        CommonApp.globalHandler.removeCallbacksAndMessages(this);
    }
}
