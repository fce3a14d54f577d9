/*
 * Property delegates that fetch the ViewDataBinding already attached to a page's view through
 * DataBindingUtil.getBinding, rather than inflating a new one, plus an extension that inflates a
 * layout id into a new binding. The activity delegate reads the content frame's first child once.
 * The fragment delegate caches the binding together with the view it came from, and looks it up
 * again when the fragment's view changes.
 */
package com.welsalix.databinding.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The binding of the content the base activity set; read after setContentView. [block] runs once.
 */
fun <T : ViewDataBinding> FragmentActivity.lazyDataBinding(block: T.() -> Unit = {}): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        // The first child is the root that DataBindingUtil.setContentView placed in the content
        // frame; before content is set there is no child and this read fails.
        val root = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        // LazyThreadSafetyMode.NONE assumes the first access happens on one thread, the main
        // thread for views; block runs only on that first access.
        requireNotNull(DataBindingUtil.getBinding<T>(root)) { "No data binding on $root" }.apply(block)
    }

/**
 * The binding of the fragment's view, valid from onViewCreated; [block] runs once per view. When the view
 * is made again (back from another page) the new view's binding is taken; while the fragment has no view,
 * the last binding stays, so a late request callback updates detached views instead of failing.
 */
fun <T : ViewDataBinding> Fragment.lazyDataBinding(block: T.() -> Unit = {}): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        // Per-delegate state; boundView records which view the cached binding was read from.
        private var binding: T? = null
        private var boundView: View? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val view = thisRef.view
            // A cached binding is returned without running block when the fragment has no view
            // (after onDestroyView) or still has the same view; a new view falls through to a
            // fresh lookup.
            binding?.let { if (view == null || view === boundView) return it }
            // With nothing cached and no view, requireView throws IllegalStateException.
            val root = view ?: thisRef.requireView()
            val value = requireNotNull(DataBindingUtil.getBinding<T>(root)) { "No data binding on $root" }
            binding = value
            boundView = root
            // block runs after caching, once for each newly bound view.
            return value.apply(block)
        }
    }

/**
 * Inflates this layout into a detached binding; null when the layout has no binding.
 */
fun <T : ViewDataBinding> @receiver:LayoutRes Int.toDataBinding(
    context: Context = ActivityUtils.getTopActivity() ?: Utils.getApp()
): T? = DataBindingUtil.inflate(LayoutInflater.from(context), this, null, false)
