/*
 * Chains permission requests through a Builder: it collects permission names, then request asks
 * the permission library for them and gathers granted and denied names into separate lists. A
 * partial grant arrives as two separate callbacks, so the first partial one is held back and the
 * result is reported once both have arrived. After reporting, an optional explain hook can show a
 * dialog listing the denied permissions. From that dialog, either the settings screen opens (when
 * the denial is permanent and the forward hook agrees) or the whole request runs again. The
 * companion provides the builder entry point and a grant check, and PermissionCallback only stores
 * listener lambdas.
 */
package com.tornebex.common.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.ext.context
import com.tornebex.common.utils.permissions.PermissionChecker
import com.tornebex.common.utils.permissions.PermissionDialog
import com.blankj.utilcode.util.Utils
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.welsalix.fly.integration.gson.GsonFactory

/**
 *<pre>
 *     desc   : 权限请求的帮手类，以链式调用的方式结合请求
 *</pre>
 */
class PermissionHelper {

    /**
     * owner supplies the context, and when it is an Activity or Fragment it is also used to open
     * the permission settings screen.
     */
    class Builder(
        private val owner: LifecycleOwner
    ) {

        /** 请求的权限集合列表 */
        private val permissionList: MutableList<String> by lazy { mutableListOf() }

        /** 解释为什么触发权限请求的回调 */
        private var onExplainRequestReason: (() -> Boolean)? = null

        /** 跳转到权限设置界面的回调 */
        private var onForwardToSettings: (() -> Boolean)? = null

        /**
         * 添加权限
         */
        fun permission(vararg permission: String): Builder {
            // Duplicates are kept and the vararg order is preserved.
            permissionList.addAll(permission)
            return this
        }

        /**
         * 设置是否需要向用户解释为什么触发权限请求界面
         */
        fun onExplainRequestReason(onExplainRequestReason: () -> Boolean): Builder {
            this.onExplainRequestReason = onExplainRequestReason
            return this
        }

        /**
         * 设置跳转到权限设置界面的拦截器
         */
        fun onForwardToSettings(onForwardToSettings: () -> Boolean): Builder {
            this.onForwardToSettings = onForwardToSettings
            return this
        }

        /**
         * 权限回调
         */
        fun request(
            requestCallback: (granted: List<String>, deniedPermissionList: List<String>, isAllGranted: Boolean, isAllNeverAskAgain: Boolean) -> Unit
        ) {
            // These lists and flags are local to one request call, so a retry through request
            // starts again with empty state.
            val grantList = mutableListOf<String>()
            val deniedList = mutableListOf<String>()
            var isAllGrantedResult = false
            var isAllNeverAskAgain = false
            var isResultWait = true

            // With no context the request ends silently and requestCallback is never called.
            val context = owner.context ?: return

            // A round trip through JSON gives a separate list object. If serialising or parsing
            // fails, it falls back to permissionList itself.
            val permissionListJson = GsonFactory.toJson(permissionList)
            val permissionListClone: List<String> = (if (permissionListJson != null) {
                try {
                    val type = object : TypeToken<List<String>>() {}.type
                    GsonFactory.getGson().fromJson<List<String>>(permissionListJson, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }) ?: permissionList
            //检测废弃权限
            PermissionChecker.optimizeDeprecatedPermission(permissionListClone)

            // Example: asking for 3 permissions and granting 2. onGranted arrives with size 2,
            // which differs from 3, so isResultWait turns false and nothing is reported yet; the
            // following onDenied with 1 then reports. If all 3 are granted at once, the sizes
            // match and the result is reported right away.
            fun onPermissionResult(permissions: List<String>) {
                // 部分授予时授予与拒绝会分别回调，等待另一次回调后再统一处理
                if (isResultWait && permissions.size != permissionListClone.size) {
                    isResultWait = false
                    return
                }

                // Runs for every completed result, granted or not. The explain and settings hooks
                // run only after this.
                requestCallback.invoke(grantList, deniedList, isAllGrantedResult, isAllNeverAskAgain)

                // A missing explain hook counts as false, so no dialog is shown.
                val callOnExplainRequestReason = onExplainRequestReason?.invoke() ?: false
                if (!isAllGrantedResult && callOnExplainRequestReason) {
                    PermissionDialog.showPermissionDialog(context, deniedList) {
                        // isAllNeverAskAgain holds the never flag from the latest onDenied call.
                        // When it is false, the dialog action runs request again with the same
                        // callback, which builds fresh lists.
                        if (isAllNeverAskAgain) {
                            //永久拒绝了权限的回调

                            val callForwardToSettings = onForwardToSettings?.invoke() ?: false
                            // A missing forward hook counts as false, so the dialog closes without
                            // opening settings.
                            if (callForwardToSettings) {
                                // An owner that is neither an Activity nor a Fragment just leaves
                                // the dialog action without opening settings.
                                when (owner) {
                                    is Activity ->
                                        XXPermissions.startPermissionActivity(
                                            owner,
                                            deniedList
                                        )
                                    is Fragment ->
                                        XXPermissions.startPermissionActivity(
                                            owner,
                                            deniedList
                                        )
                                    else -> return@showPermissionDialog
                                }
                            }
                        } else {
                            //拒绝了权限的回调
                            request(requestCallback)
                        }
                    }
                }
            }

            // Each callback appends its permissions to the matching list and records its flag
            // before onPermissionResult checks whether the result is complete.
            XXPermissions.with(context)
                .permission(permissionList)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        grantList.addAll(permissions)
                        isAllGrantedResult = all
                        onPermissionResult(permissions)
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        deniedList.addAll(permissions)
                        isAllNeverAskAgain = never
                        onPermissionResult(permissions)
                    }
                })
        }
    }

    companion object {

        const val REQUEST_CODE = 1025

        /**
         * 权限请求
         */
        fun with(owner: LifecycleOwner): Builder {
            return Builder(owner)
        }

        /**
         * 查看对应的权限是否已经被授予
         */
        fun isGranted(vararg permission: String): Boolean {
            // Uses the application context from Utils, so no owner is needed and it can be called
            // outside any screen.
            return XXPermissions.isGranted(Utils.getApp(), permission)
        }
    }

    /** 权限请求回调自定义类 */
    class PermissionCallback {

        /** 权限请求的回调结果监听 */
        internal var onResult: ((
            granted: List<String>, /*用户授予权限集合*/
            deniedPermissionList: List<String>, /*被拒绝权限集合*/
            isAllGranted: Boolean, /*是否所有权限都授予*/
            isAllNeverAskAgain: Boolean/*是否所有权限都永远不再提示*/
        ) -> Boolean)? =
            null

        /**
         * 拒绝权限请求的回调
         */
        internal var onDeniedAskPositive: ((
            deniedList: List<String> /*用户拒绝权限集合*/,
            never: Boolean/*权限是否被永久拒绝*/
        ) -> Boolean)? =
            null

        /**
         * 拒绝权限请求的回调
         */
        internal var onDeniedAskNegative: ((
            deniedList: List<String> /*用户拒绝权限集合*/,
            never: Boolean/*权限是否被永久拒绝*/
        ) -> Unit)? =
            null

        /**
         * 权限请求的回调结果监听
         */
        fun onResult(
            onResult: (granted: List<String>, deniedPermissionList: List<String>, isAllGranted: Boolean, isAllNeverAskAgain: Boolean) -> Boolean
        ) {
            // Each setter replaces the previously stored lambda, so only the most recently
            // registered listener is kept.
            this.onResult = onResult
        }

        /**
         * 权限拒绝的回调
         */
        fun onDeniedAskPositive(
            onDeniedAskPositive: (deniedList: List<String>, never: Boolean) -> Boolean
        ) {
            this.onDeniedAskPositive = onDeniedAskPositive
        }

        /**
         * 权限拒绝的回调
         */
        fun onDeniedAskNegative(
            onDeniedAskNegative: (deniedList: List<String>, never: Boolean) -> Unit
        ) {
            this.onDeniedAskNegative = onDeniedAskNegative
        }
    }
}
