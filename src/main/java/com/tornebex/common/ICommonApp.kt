package com.tornebex.common

import android.app.Application
import android.os.Build
import android.webkit.WebView
import com.alibaba.android.patronus.Patrons
import com.tornebex.common.utils.CrashHandler
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.Utils
import com.getkeepsafe.relinker.ReLinker
import com.tencent.mmkv.MMKV
import com.welsalix.fly.utils.FlyUtils

/**
 * <pre>
 *     desc   : Application 接口，按需调用
 * </pre>
 */
interface ICommonApp {

    /**
     * App 生命周期初始化入口
     *
     * 不同项目可单独实现，自己项目特殊的初始化动作也在此添加
     * 默认执行内容为：执行方法 initCrash、initWebView、initSDK
     *
     * @see initCrash
     * @see initWebView
     * @see initSDK
     */
    fun onAppCreate() {
        // Crash handling is set up first, so whatever CrashHandler installs is already in place
        // while WebView and SDK setup run.
        initCrash()
        initWebView()
        // The process check is done here, so overrides of initSDK get it as a parameter instead of
        // querying it themselves.
        initSDK(isMainProcess = ProcessUtils.isMainProcess())
    }

    /**
     * App 全局配置
     *
     * @see com.tornebex.common.app.CommonApp.attachBaseContext
     */
    fun initConfigurator()

    /**
     * 初始化 CrashHandler
     */
    fun initCrash() {
        CrashHandler.init()
    }

    /**
     * 初始化 WebView
     */
    fun initWebView() {
        // Android 9.0 及以上，非主进程使用 WebView 时需为其设置独立的数据目录后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()

            // The main process is named after the package, so only secondary processes get a
            // separate WebView data directory.
            if (Utils.getApp().packageName != processName) {
                try {
                    // This throws once WebView is already in use in this process; the error is
                    // swallowed, so it must run before any WebView is created.
                    WebView.setDataDirectorySuffix(processName)
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }
    }

    /**
     * 必要的初始化拦截
     *
     * 1.多进程处理时的过滤，按需初始化
     * 2.sdk 相关初始化
     * 3.其他
     */
    fun initSDK(isMainProcess: Boolean) {
        // 仅在主进程初始化 Patrons
        if (isMainProcess) {
            initPatrons()
        }

        // 初始化 MMKV
        initMmkv()

        // 配置日志
        initLog()
    }

    /**
     * 配置 LogUtils 日志开关
     */
    fun initLog(logEnable: Boolean = true) {
        LogUtils.getConfig()
            .setLogSwitch(logEnable) // 设置 log 总开关
            .setConsoleSwitch(logEnable) // 设置 log 的控制台输出开关
    }

    /**
     * 初始化 MMKV
     */
    fun initMmkv() {
        // MMKV files live in an "mmkv" folder under the app component's cache directory.
        val rootDir = "${FlyUtils.getAppComponent().cacheFile().absolutePath}/mmkv"
        // Native libraries are loaded through ReLinker instead of the default loader.
        MMKV.initialize(Utils.getApp(), rootDir) { libName ->
            ReLinker.loadLibrary(Utils.getApp(), libName)
        }
    }

    /**
     * 初始化 Patrons
     */
    fun initPatrons() {
        Patrons.init(Utils.getApp(), null)
    }
}
