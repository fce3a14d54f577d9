/*
 * Defines LoadSir's loading, empty and error state views, and a helper that wraps a page's root
 * view in a LoadSir layout, reloads on taps, and keeps the page's binding reachable from the new
 * layout.
 */
package com.tornebex.common.ui.loadsir

import android.content.Context
import android.view.View
import androidx.databinding.library.R as BindingR
import com.tornebex.common.R
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.common_loadsir_loading

    // A tap while loading does not reload.
    override fun onReloadEvent(context: Context, view: View): Boolean = true
}

/**
 * No onReloadEvent override, so taps on the empty view follow LoadSir's default reload handling.
 */
class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.common_loadsir_empty
}

/**
 * Same as the empty callback: its taps can reach onReload, and ErrorRetryTransport can route a
 * retry button to that tap.
 */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.common_loadsir_error
}

/**
 * Wraps [page], a page's data-binding root, in a LoadSir layout; a tap on a state view runs
 * [onReload]. The layout carries the page's binding, so lazyDataBinding still finds it.
 */
internal fun registerLoadSir(page: View, onReload: () -> Unit): LoadService<Any> =
    LoadSir.getDefault().register<Any>(page) { onReload() }.apply {
        // register puts loadLayout where page was in its parent. Copying the dataBinding tag lets
        // DataBindingUtil.getBinding on the new root, as lazyDataBinding does on the content's
        // first child, still return the page's binding.
        loadLayout.setTag(BindingR.id.dataBinding, page.getTag(BindingR.id.dataBinding))
    }
