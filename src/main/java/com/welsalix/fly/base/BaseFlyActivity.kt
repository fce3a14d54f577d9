/*
 * Fixes the order of page setup in onCreate: an optional gate, setting the content view through
 * data binding, then reading intent extras, setting up views, events and observers, and starting
 * the business logic, each step left to subclasses. Loading calls go to the global Loader.
 */
package com.welsalix.fly.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.base.action.HandlerAction
import com.welsalix.fly.base.action.LoadingAction
import com.welsalix.fly.base.dialog.loading.Loader
import com.welsalix.fly.base.dialog.loading.LoadingConfig

/**
 * Base page. Back presses reach the visible fragments through their own callbacks
 * (see [BaseFlyFragment.onBackPressedSupport]).
 */
abstract class BaseFlyActivity : AppCompatActivity(), HandlerAction, LoadingAction {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On false no content is set and none of the later hooks run.
        if (!onCreateInit(savedInstanceState)) return
        // binding is null when the layout is not a data-binding layout, and initView then receives
        // null.
        val binding: ViewDataBinding? = DataBindingUtil.setContentView(this, getDataBindingConfig().layout)
        // extras is null when the activity was started without any.
        initParameters(intent.extras)
        initView(binding?.root)
        initEvent()
        // createObserver runs before doBusiness, so observers exist before work started there
        // posts results.
        createObserver()
        doBusiness()
    }

    /**
     * Runs before the content is set; returning false stops the page setup.
     */
    open fun onCreateInit(savedInstanceState: Bundle?): Boolean = true

    abstract fun getDataBindingConfig(): DataBindingConfig

    abstract fun initParameters(bundle: Bundle?)

    abstract fun initView(rootView: View?)

    abstract fun initEvent()

    abstract fun createObserver()

    abstract fun doBusiness()

    /**
     * Only delayMillis from the config reaches Loader.
     */
    override fun showLoading(config: LoadingConfig) = Loader.showLoading(config.delayMillis)

    override fun hideLoading() = Loader.hideLoading()
}
