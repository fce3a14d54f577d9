/*
 * Short forms for observing LiveData with the right lifecycle and for getting a ViewModel through
 * a given factory.
 */
package com.welsalix.fly.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Observes [liveData]; a fragment observes with its view lifecycle, so call it once the view exists.
 */
fun <T> LifecycleOwner.addObserve(liveData: LiveData<T>, observer: (T) -> Unit) {
    val owner = if (this is Fragment) viewLifecycleOwner else this
    liveData.observe(owner, Observer { observer(it) })
}

/**
 * Returns the instance already held in this owner's store for clazz, creating it with factory only
 * the first time.
 */
fun <VM : ViewModel> ViewModelStoreOwner.viewModel(clazz: Class<VM>, factory: ViewModelProvider.Factory): VM =
    ViewModelProvider(this, factory)[clazz]
