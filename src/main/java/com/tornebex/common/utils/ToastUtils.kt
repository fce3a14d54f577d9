/*
 * Shows short or long toasts through the blankj ToastUtils, skipping null or blank messages and
 * swallowing any exception the toast call throws.
 */
package com.tornebex.common.utils

/**
 * toast提示
 */
object ToastUtils {

    /**
     * 短时间Toast
     */
    fun showShort(msg: String?) {
        showToast(msg)
    }

    /**
     * 长时间Toast
     */
    fun showLong(msg: String?) {
        showToast(msg, false)
    }

    private fun showToast(msg: String?, isShort: Boolean = true) {
        // Blank text such as "   " shows nothing.
        if (msg.isNullOrBlank()) return

        try {
            if (isShort) {
                com.blankj.utilcode.util.ToastUtils.showShort(msg)
            } else {
                com.blankj.utilcode.util.ToastUtils.showLong(msg)
            }
        } catch (ignore: Exception) {
        }
    }
}
