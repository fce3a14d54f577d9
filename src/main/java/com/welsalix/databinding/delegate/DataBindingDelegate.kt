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
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The binding of the content the base activity set; read after setContentView. [block] runs once.
 */
fun <T : ViewDataBinding> FragmentActivity.lazyDataBinding(block: T.() -> Unit = {}): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        val root = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        requireNotNull(DataBindingUtil.getBinding<T>(root)) { "No data binding on $root" }.apply(block)
    }

/**
 * The binding of the fragment's current view, valid from onViewCreated until onDestroyView; it is
 * dropped with the view and [block] runs again for the next view.
 */
fun <T : ViewDataBinding> Fragment.lazyDataBinding(block: T.() -> Unit = {}): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T = binding ?: run {
            val root = thisRef.requireView()
            val value = requireNotNull(DataBindingUtil.getBinding<T>(root)) { "No data binding on $root" }
            binding = value
            thisRef.viewLifecycleOwner.lifecycle.addObserver(this)
            value.apply(block)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            binding = null
        }
    }

/**
 * Inflates this layout into a detached binding; null when the layout has no binding.
 */
fun <T : ViewDataBinding> @receiver:LayoutRes Int.toDataBinding(
    context: Context = ActivityUtils.getTopActivity() ?: Utils.getApp()
): T? = DataBindingUtil.inflate(LayoutInflater.from(context), this, null, false)
