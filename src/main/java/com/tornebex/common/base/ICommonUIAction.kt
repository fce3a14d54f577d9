/*
 * Contract for a screen that shows toast messages and switches between loading, success, empty and
 * error view states, on top of LoadingAction.
 */
package com.tornebex.common.base

import com.welsalix.fly.base.action.LoadingAction

interface ICommonUIAction : LoadingAction {
    fun showToast(msg: String?)
    fun showViewLoading()
    fun showViewSuccess()
    fun showViewEmpty()
    fun showViewError()
}
