/*
 * Base fragment that wraps its page in LoadSir in onCreateView and switches loading, empty, error
 * and success views through that LoadService. A network reconnect sets a pending flag, and
 * refreshNetRequest runs at once if the fragment is visible, or else on its next visibility. Each
 * time the fragment becomes visible it applies the status bar again and reports a page start to
 * UMConfig under onPageFragmentTag, with a matching end when it is hidden. Toasts go to the host
 * CommonActivity.
 */
package com.tornebex.common.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.tornebex.common.R
import com.tornebex.common.base.ICommonUIAction
import com.tornebex.common.data.constant.CommonStore
import com.tornebex.common.ext.ErrorRetryTransport
import com.tornebex.common.ui.activities.CommonActivity
import com.tornebex.common.ui.loadsir.EmptyCallback
import com.tornebex.common.ui.loadsir.ErrorCallback
import com.tornebex.common.ui.loadsir.LoadingCallback
import com.tornebex.common.ui.loadsir.registerLoadSir
import com.tornebex.common.utils.UMConfig
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.kingja.loadsir.core.LoadService
import com.welsalix.fly.base.BaseFlyFragment

abstract class CommonFragment : BaseFlyFragment(), ICommonUIAction {
    internal var loadService: LoadService<Any>? = null

    /**
     * Stays true until refreshNetRequest in this class runs, so an override that skips super
     * refreshes again each time the fragment becomes visible.
     */
    private var isNetRequestRefresh = false

    /**
     * Set when the fragment is created, and both the start and the end report use it, so they pair
     * under the same name.
     */
    open val onPageFragmentTag: String = fragmentTag

    /**
     * 检查网络状态已发生改变，进而刷新网络数据
     */
    override fun onNetReConnect() {
        isNetRequestRefresh = true

        // A hidden fragment leaves the flag set, and the refresh runs later in
        // onFlySupportVisible.
        if (isFlySupportVisible) {
            refreshNetRequest()
        }
    }

    open fun refreshNetRequest() {
        isNetRequestRefresh = false
    }

    @CallSuper
    open fun statusBarConfig(block: ImmersionBar.() -> Unit = {}) {
        // Same defaults as in CommonActivity, and block runs last so it can replace them;
        // CommonStore keeps whichever activity or fragment applied its bar last.
        ImmersionBar.with(this, false)
            .apply {
                statusBarColor(R.color.transparent)
                statusBarDarkFont(false)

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
    override fun onFlySupportVisible() {
        super.onFlySupportVisible()
        // Applied on every visibility, so the bar and CommonStore follow the fragment now on
        // screen.
        statusBarConfig()

        //UMeng 统计
        UMConfig.onPageFragmentStart(onPageFragmentTag)

        //检查网络状态已发生改变，进而刷新网络数据
        if (isNetRequestRefresh) {
            refreshNetRequest()
        }
    }

    @CallSuper
    override fun onFlySupportInvisible() {
        super.onFlySupportInvisible()
        //UMeng 统计
        UMConfig.onPageFragmentEnd(onPageFragmentTag)
    }

    /**
     * The toast is dropped when the context is null or is not a CommonActivity.
     */
    override fun showToast(msg: String?) {
        ((context as? CommonActivity)?.showToast(msg))
    }

    /**
     * loadService is null until onCreateView registers it, and stays null if the base class
     * returns no view, so these calls do nothing then.
     */
    override fun showViewLoading() {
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

    /**
     * The page is wrapped for LoadSir here, before it joins its container, which takes only
     * fragment views. A tap on a state view runs doBusiness again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.let { page ->
            registerLoadSir(page) { doBusiness() }.also { loadService = it }.loadLayout
        }

    /**
     * Empty defaults, so a subclass overrides only the hooks it needs.
     */
    override fun createObserver() {}

    override fun initEvent() {}

    override fun initParameters(bundle: Bundle?) {}

    override fun initView(rootView: View?) {}

    /**
     * Network-change checking is off unless a subclass returns true.
     */
    override fun isCheckNetChanged(): Boolean = false
}
