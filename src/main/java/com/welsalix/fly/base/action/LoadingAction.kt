/*
 * Shows or hides a loading indicator, by default with no delay.
 */
package com.welsalix.fly.base.action

import com.welsalix.fly.base.dialog.loading.LoadingConfig

interface LoadingAction {
    fun showLoading(config: LoadingConfig = LoadingConfig())

    fun hideLoading()
}
