/*
 * Keeps the login token and user info in MMKV through MmkvHelper, with no copy in memory, so every
 * read goes back to storage. isLogin is derived from the stored token.
 */
package com.example.gemdungeon.user

import com.tornebex.common.utils.MmkvHelper
import com.blankj.utilcode.util.StringUtils
import com.example.gemdungeon.info.UserInfo

object UserManager {
    private const val USER_INFO = "USER_INFO"
    private const val USER_ID = "USER_ID"
    private const val USER_TOKEN = "USER_TOKEN"

    /**
     * Both a null and an empty stored token count as logged out.
     */
    val isLogin: Boolean
        get() = !StringUtils.isEmpty(userToken)

    var userToken: String?
        get() = MmkvHelper.getString(USER_TOKEN, "")
        set(value) = MmkvHelper.putString(USER_TOKEN, value)

    var userInfo: UserInfo?
        get() = MmkvHelper.getParcelable(USER_INFO, UserInfo::class.java)
        set(value) {
            // null (signOut) removes the stored user, so no empty UserInfo (id 0) is read back.
            if (value == null) MmkvHelper.mmkv?.removeValueForKey(USER_INFO) else MmkvHelper.putParcelable(USER_INFO, value)
        }

    /**
     * Setting userInfo to null takes the removal branch of its setter, and the token is then
     * written as null.
     */
    fun signOut() {
        userInfo = null
        userToken = null
    }
}
