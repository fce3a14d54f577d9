/*
 * Base activity that decides in onCreateInit whether a page may start: a restore from saved state
 * relaunches the whole app, a repeat launcher start of a launch page closes itself, and only then
 * are the cache cleared and the status bar set. Loading, empty, error and success views switch
 * through one LoadService, built the first time loadService is read, and a tap on a state view
 * runs doBusiness again. Every resource lookup passes through AutoSize.adaptScreen. The status bar
 * parameters are written to CommonStore, which CommonFragment also writes.
 */
package com.tornebex.common.ui.activities

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.tornebex.common.R
import com.tornebex.common.base.ICommonUIAction
import com.tornebex.common.data.constant.CommonStore
import com.tornebex.common.ext.ErrorRetryTransport
import com.tornebex.common.ext.clearCache
import com.tornebex.common.ui.loadsir.EmptyCallback
import com.tornebex.common.ui.loadsir.ErrorCallback
import com.tornebex.common.ui.loadsir.LoadingCallback
import com.tornebex.common.ui.loadsir.registerLoadSir
import com.tornebex.common.utils.AutoSize
import com.tornebex.common.utils.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.kingja.loadsir.core.LoadService
import com.welsalix.fly.base.BaseFlyActivity

abstract class CommonActivity : BaseFlyActivity(), ICommonUIAction {
    internal var loadService: LoadService<Any>? = null
        // Registered on the first view-state call, around the content the base class set.
        get() = field ?: registerLoadSir(findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) { doBusiness() }
            .also { field = it }

    @CallSuper
    override fun onCreateInit(savedInstanceState: Bundle?): Boolean {
        // Any restore, such as one after the process was killed, restarts the app instead of
        // rebuilding this page, and false is returned before the status bar is set.
        if (savedInstanceState != null) {
            relaunchApp()
            return false
        }

        if (isLaunchPage()) {
            //判断当前Activity是否是任务的根Activity
            val isRootTask = isTaskRoot
            if (!isRootTask) {
                //由启动器再次启动时直接关闭当前页面
                val intent = intent
                // Both the LAUNCHER category and the MAIN action must match, so a launch page
                // opened another way, such as by a plain explicit intent, still goes on.
                if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                    finish()
                    return false
                }
            }
            // The cache is cleared only for a launch page that gets past the checks above.
            clearCache()
        }

        statusBarConfig()
        return true
    }

    /**
     * 重新启动App
     */
    open fun relaunchApp() {
        AppUtils.relaunchApp(true)
    }

    @CallSuper
    open fun statusBarConfig(block: ImmersionBar.() -> Unit = {}) {
        ImmersionBar.with(this, false)
            .apply {
                statusBarColor(R.color.transparent)
                statusBarDarkFont(false)

                // The navigation bar is set to white with dark icons only on devices that have
                // one.
                if (hasNavigationBar) {
                    navigationBarColor(R.color.white)
                    navigationBarDarkIcon(true)
                }

                block()
                CommonStore.immersionBarParams = barParams
            }
            .init()
    }

    @CallSuper
    override fun getResources(): Resources {
        return AutoSize.adaptScreen(super.getResources())
    }

    override fun showToast(msg: String?) {
        ToastUtils.showLong(msg)
    }

    override fun showViewLoading() {
        // The callback gets a new retry transport each time before it is shown.
        loadService?.let {
            it.setCallBack(LoadingCallback::class.java, ErrorRetryTransport())
            it.showCallback(LoadingCallback::class.java)
        }
    }

    override fun showViewSuccess() {
        loadService?.showSuccess()
    }

    override fun showViewEmpty() {
        loadService?.let {
            it.setCallBack(EmptyCallback::class.java, ErrorRetryTransport())
            it.showCallback(EmptyCallback::class.java)
        }
    }

    override fun showViewError() {
        loadService?.let {
            it.setCallBack(ErrorCallback::class.java, ErrorRetryTransport())
            it.showCallback(ErrorCallback::class.java)
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Runs after super, so the collection is requested once the base teardown is done.
        System.gc()
        System.runFinalization()
    }

    /**
     * Empty defaults, so a subclass overrides only the hooks it needs.
     */
    override fun createObserver() {}

    override fun initEvent() {}

    override fun initParameters(bundle: Bundle?) {}

    override fun initView(rootView: View?) {}

    /**
     * 是否是启动页
     *
     * @return Boolean
     */
    open fun isLaunchPage(): Boolean = false
}
