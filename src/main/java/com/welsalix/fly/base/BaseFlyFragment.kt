/*
 * Gives fragments a fixed setup sequence plus visibility, back-press, network and loading hooks.
 * onCreateView inflates the configured layout, and onViewCreated installs a back-press callback
 * before running the subclass steps. onResume, onPause and onHiddenChanged all go through one
 * setter that reports each change of resumed-and-shown once, and loading calls go to the shared
 * Loader.
 */
package com.welsalix.fly.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.NetworkUtils
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.base.action.HandlerAction
import com.welsalix.fly.base.action.LoadingAction
import com.welsalix.fly.base.dialog.loading.Loader
import com.welsalix.fly.base.dialog.loading.LoadingConfig

abstract class BaseFlyFragment : Fragment(), HandlerAction, LoadingAction {

    /**
     * The class name; set before any subclass initializer runs.
     */
    val fragmentTag: String = javaClass.simpleName

    /**
     * True between onFlySupportVisible and onFlySupportInvisible (resumed and not hidden).
     */
    var isFlySupportVisible = false
        private set

    /**
     * Set in onCreate only when isCheckNetChanged returns true there; onDestroy unregisters and
     * clears it.
     */
    private var netListener: NetworkUtils.OnNetworkStatusChangedListener? = null

    abstract fun getDataBindingConfig(): DataBindingConfig

    abstract fun initParameters(bundle: Bundle?)

    abstract fun initView(rootView: View?)

    abstract fun initEvent()

    abstract fun createObserver()

    abstract fun doBusiness()

    open fun onFlySupportVisible() {}

    open fun onFlySupportInvisible() {}

    /**
     * True makes [onNetReConnect] run whenever the network connects again while this fragment exists.
     */
    open fun isCheckNetChanged(): Boolean = false

    open fun onNetReConnect() {}

    /**
     * Asked on a back press while this fragment is visible; false lets the press go on
     * (navigation pop or activity finish).
     */
    open fun onBackPressedSupport(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isCheckNetChanged()) {
            netListener = object : NetworkUtils.OnNetworkStatusChangedListener {
                override fun onDisconnected() {}

                override fun onConnected(networkType: NetworkUtils.NetworkType?) = onNetReConnect()
            }.also { NetworkUtils.registerNetworkStatusChangedListener(it) }
        }
    }

    /**
     * attachToParent is false because the fragment manager adds the returned root view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DataBindingUtil.inflate<ViewDataBinding>(inflater, getDataBindingConfig().layout, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dispatcher = requireActivity().onBackPressedDispatcher
        // Tied to viewLifecycleOwner, so the callback is removed with the view; the dispatcher
        // asks the most recently added enabled callback first.
        dispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isFlySupportVisible && onBackPressedSupport()) return
                // Not handled here: hand the press to the next callback.
                isEnabled = false
                dispatcher.onBackPressed()
                isEnabled = true
            }
        })
        // Fixed order: parameters are read before views are set up, and observers exist before
        // doBusiness starts its work.
        initParameters(arguments)
        initView(view)
        initEvent()
        createObserver()
        doBusiness()
    }

    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden waits for onHiddenChanged to report it.
        if (!isHidden) setFlySupportVisible(true)
    }

    override fun onPause() {
        super.onPause()
        setFlySupportVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Changes while paused are ignored; onResume checks isHidden later.
        if (isResumed) setFlySupportVisible(!hidden)
    }

    override fun onDestroy() {
        super.onDestroy()
        netListener?.let { NetworkUtils.unregisterNetworkStatusChangedListener(it) }
        netListener = null
    }

    private fun setFlySupportVisible(visible: Boolean) {
        // onResume followed by onHiddenChanged(false) gives one onFlySupportVisible call, not two.
        if (isFlySupportVisible == visible) return
        isFlySupportVisible = visible
        if (visible) onFlySupportVisible() else onFlySupportInvisible()
    }

    override fun showLoading(config: LoadingConfig) = Loader.showLoading(config.delayMillis)

    override fun hideLoading() = Loader.hideLoading()
}
