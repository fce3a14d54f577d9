package com.example.gemdungeon.ui.activity

import com.tornebex.common.app.CommonApp
import com.tornebex.common.ext.stringCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.BanUserBean
import com.example.gemdungeon.ui.base.BaseActivity
import com.example.gemdungeon.user.UserManager
import com.example.gemdungeon.utils.CacheUtils
import com.example.gemdungeon.utils.repository.DataRepository
import com.welsalix.databinding.page.DataBindingConfig

class MainActivity : BaseActivity() {

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_main)
    }

    /**
     * Each check calls banUser on its own, so a rooted emulator sets the blacklist and sends the
     * ban request more than once.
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
    }

    /**
     * 封禁用户
     */
    private fun banUser() {
        CacheUtils.blacklist = true
        // The blacklist flag is set even without a user id. The request is sent only when an id
        // exists, and its response is ignored.
        UserManager.getUserInfo()?.id?.let { it ->
            DataRepository.getInstance().banUser(BanUserBean(it),
                stringCallback {

                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears every pending message on the shared global handler, not only those posted by
        // this activity.
        CommonApp.globalHandler.removeCallbacksAndMessages(null);
    }
}
