/*
 * showLoading marks a show as pending and posts showTask after the delay, showTask builds the
 * dialog through show, and hideLoading removes that post and dismisses the dialog. runOnMain keeps
 * pending and dialog on the main thread.
 */
package com.welsalix.fly.base.dialog.loading

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.widget.ProgressBar
import com.blankj.utilcode.util.ActivityUtils

/**
 * The one global loading dialog, shown on the top activity. Calls from any thread run on the main
 * thread; repeated shows keep one dialog, and a hide cancels a pending delayed show.
 */
object Loader {
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: Dialog? = null
    private var pending = false
    private val showTask = Runnable {
        pending = false
        show()
    }

    fun showLoading(delayMillis: Long = 0) = runOnMain {
        // A second showLoading while one is pending or the dialog is up does nothing, and its
        // delay is ignored.
        if (pending || dialog?.isShowing == true) return@runOnMain
        pending = true
        handler.postDelayed(showTask, delayMillis)
    }

    fun hideLoading() = runOnMain {
        pending = false
        // showLoading(500) followed by hideLoading 200 ms later removes showTask before it runs,
        // so no dialog appears.
        handler.removeCallbacks(showTask)
        // The dialog's activity may be gone already; dismissing it then throws.
        dialog?.let { runCatching { if (it.isShowing) it.dismiss() } }
        dialog = null
    }

    private fun show() {
        // With no usable activity nothing shows; pending is already false, so the next showLoading
        // tries again.
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(activity))
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
