/*
 * Gives a lazy delegate that builds a ViewModel through the fly library's factory with fixed
 * arguments. When the ViewModel is a CommonViewModel and the owner implements ICommonUIAction, it
 * also forwards each resultState value to the owner's matching UI callback.
 */
package com.tornebex.common.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.tornebex.common.base.CommonViewModel
import com.tornebex.common.base.ICommonUIAction
import com.tornebex.common.state.ResultState
import com.welsalix.fly.ext.viewModel
import com.welsalix.fly.integration.ViewModelProviderFactory

/**
 * 懒加载 [ViewModel]
 *
 * @param arguments 静态参数，若存在多个，则通过 `,` 分隔
 */
inline fun <reified VM : ViewModel> ViewModelStoreOwner.lazyViewModel(vararg arguments: Any) =
    lazy {
        viewModel(VM::class.java, ViewModelProviderFactory(*arguments)).apply {
            // Both checks must hold; otherwise the ViewModel is returned untouched and its
            // resultState is never observed here.
            if (this is CommonViewModel && this@lazyViewModel is ICommonUIAction) {
                // The owner is also cast to LifecycleOwner, so an owner that is not one throws
                // ClassCastException on first access of the lazy value.
                resultState.observe(this@lazyViewModel as LifecycleOwner) { resultState ->
                    val action = this@lazyViewModel as ICommonUIAction
                    // Each ResultState subtype maps to exactly one ICommonUIAction call; only
                    // Toast and LoadingShow pass a payload along.
                    when (resultState) {
                        is ResultState.Toast -> action.showToast(resultState.msg)
                        is ResultState.LoadingShow -> action.showLoading(resultState.config)
                        is ResultState.LoadingHide -> action.hideLoading()
                        is ResultState.ViewLoading -> action.showViewLoading()
                        is ResultState.ViewSuccess -> action.showViewSuccess()
                        is ResultState.ViewEmpty -> action.showViewEmpty()
                        is ResultState.ViewError -> action.showViewError()
                    }
                }
            }
        }
    }
