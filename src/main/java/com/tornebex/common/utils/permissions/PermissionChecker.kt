/*
 * Logs a warning for each requested permission that appears in a small table of storage
 * permissions whose effect ends at a given API level, and names the replacement. It only logs; the
 * list it receives is left unchanged.
 */
package com.tornebex.common.utils.permissions

import android.Manifest
import android.os.Build
import com.blankj.utilcode.util.LogUtils

/**
 * Checks requested permissions against the running Android version.
 */
object PermissionChecker {

    /** Permission to (SDK level from which it no longer works, what replaced it). */
    private val deprecatedPermissions = mapOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE to (Build.VERSION_CODES.R to Manifest.permission.MANAGE_EXTERNAL_STORAGE),
        Manifest.permission.READ_EXTERNAL_STORAGE to (Build.VERSION_CODES.TIRAMISU to Manifest.permission.READ_MEDIA_IMAGES),
    )

    /**
     * Warns about each permission in [list] that this Android version no longer grants.
     */
    fun optimizeDeprecatedPermission(list: List<String>) {
        // return@forEach ends only the current iteration, so permissions not in the table are
        // skipped and the loop continues. A duplicate entry warns twice.
        list.forEach { permission ->
            val (sdk, replacement) = deprecatedPermissions[permission] ?: return@forEach
            // READ_EXTERNAL_STORAGE maps to TIRAMISU (API 33), so on 33 or newer the log says to
            // request READ_MEDIA_IMAGES, and below 33 nothing is logged.
            if (Build.VERSION.SDK_INT >= sdk) {
                LogUtils.w("$permission is deprecated on API $sdk+, request $replacement instead")
            }
        }
    }
}
