/*
 * Applies a shared ImmersionBar setup to activities, fragments and dialog fragments, then lets the
 * caller adjust it before init. Every variant saves the final bar params in CommonStore. The
 * dialog variant reads those params back so a dialog reuses the font and icon shades last set,
 * which means the host screen's call has to run first for the dialog to inherit them.
 */
package com.tornebex.common.ext

import com.tornebex.common.R
import com.tornebex.common.data.constant.CommonStore
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.welsalix.fly.base.BaseFlyActivity
import com.welsalix.fly.base.BaseFlyFragment
import com.welsalix.fly.base.dialog.BaseFlyDialogFragment

fun BaseFlyActivity.immersionBarExt(block: ImmersionBar.() -> Unit = {}) {
    val immersionBar = ImmersionBar.with(this, false)
        .statusBarColor(R.color.transparent)
        .statusBarDarkFont(false)
        .apply {
            // Navigation bar styling is skipped on devices without a navigation bar.
            if (hasNavigationBar) {
                navigationBarColor(R.color.white)
                navigationBarDarkIcon(true)
            }
        }

    // The caller's block runs before the params are saved, so its overrides are what later dialogs
    // inherit.
    block.invoke(immersionBar)
    CommonStore.immersionBarParams = immersionBar.barParams

    // init applies the built configuration only after the params have been stored.
    immersionBar.init()
}

fun BaseFlyFragment.immersionBarExt(block: ImmersionBar.() -> Unit = {}) {
    val immersionBar = ImmersionBar.with(this, false)
        .statusBarColor(R.color.transparent)
        .statusBarDarkFont(false)
        .apply {
            if (hasNavigationBar) {
                navigationBarColor(R.color.white)
                navigationBarDarkIcon(true)
            }
        }

    block.invoke(immersionBar)
    CommonStore.immersionBarParams = immersionBar.barParams

    immersionBar.init()
}

fun BaseFlyDialogFragment.immersionBarExt(block: ImmersionBar.() -> Unit = {}) {
    val immersionBar = ImmersionBar.with(this, false)

    val params = CommonStore.immersionBarParams

    immersionBar
        .statusBarColor(R.color.transparent)
        .statusBarDarkFont(params?.statusBarDarkFont ?: true)
        .apply {
            if (hasNavigationBar) {
                // A dialog keeps a transparent navigation bar rather than the white one its host
                // uses.
                navigationBarColor(R.color.transparent)
                navigationBarDarkIcon(params?.navigationBarDarkIcon ?: true)
            }
        }

    block.invoke(immersionBar)
    CommonStore.immersionBarParams = immersionBar.barParams

    immersionBar.init()
}
