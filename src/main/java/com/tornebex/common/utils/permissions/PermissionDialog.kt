/*
 * Shows an AlertDialog that lists denied permissions by short name and runs a callback only from
 * the positive button.
 */
package com.tornebex.common.utils.permissions

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.tornebex.common.R
import com.tornebex.common.ext.toString2

/**
 * Explains denied permissions and asks the user to grant them.
 */
object PermissionDialog {

    /**
     * [onConfirm] runs when the user agrees; cancelling just closes the dialog.
     */
    fun showPermissionDialog(context: FragmentActivity, deniedList: MutableList<String>, onConfirm: () -> Unit) {
        // Keeps the text after the last dot, so android.permission.CAMERA becomes CAMERA; a name
        // with no dot stays whole, and each name goes on its own line.
        val names = deniedList.joinToString("\n") { it.substringAfterLast('.') }
        // The dialog is not cancel-guarded, so a back press or outside tap also just dismisses it
        // without calling onConfirm.
        AlertDialog.Builder(context)
            .setTitle(R.string.common_permission_title)
            .setMessage(R.string.common_permission_message.toString2(context, names))
            .setPositiveButton(R.string.common_permission_confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }
}
