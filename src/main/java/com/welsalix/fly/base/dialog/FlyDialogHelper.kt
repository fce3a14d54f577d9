/*
 * Shows and closes BaseFlyDialogFragments without throwing when the activity or fragment state
 * forbids it.
 */
package com.welsalix.fly.base.dialog

import com.blankj.utilcode.util.LogUtils

object FlyDialogHelper {

    /**
     * Shows the dialog on the activity given to [BaseFlyDialogFragment.init]; skipped when that
     * activity is gone or has saved its state.
     */
    fun safeShowDialog(dialog: BaseFlyDialogFragment?) {
        val host = dialog?.hostActivity ?: return
        val manager = host.supportFragmentManager
        // isAdded stops a second show of the same instance; the state checks avoid a commit after
        // the state is saved.
        if (host.isFinishing || host.isDestroyed || manager.isStateSaved || dialog.isAdded) return
        try {
            dialog.show(manager, dialog.javaClass.simpleName)
        } catch (e: IllegalStateException) {
            LogUtils.e(e)
        }
    }

    fun safeCloseDialog(dialog: BaseFlyDialogFragment?) {
        // A null or unadded dialog is ignored; allowing state loss lets closing work after the
        // state is saved.
        if (dialog?.isAdded == true) dialog.dismissAllowingStateLoss()
    }
}
