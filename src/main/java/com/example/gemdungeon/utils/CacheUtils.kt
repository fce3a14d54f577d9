/*
 * Persists two app-wide flags through MmkvHelper; every get and set goes straight to storage, so
 * no value is held in memory.
 */
package com.example.gemdungeon.utils

import com.tornebex.common.utils.MmkvHelper

object CacheUtils {

    private const val IS_SHOW_PRIVACY = "IS_SHOW_PRIVACY"
    private const val IS_BLACK_LIST = "IS_BLACK_LIST"

    /**
     * Reads true until a value has been stored.
     */
    var isShowPrivacy: Boolean
        get() = MmkvHelper.getBool(IS_SHOW_PRIVACY, true)
        set(value) = MmkvHelper.putBool(IS_SHOW_PRIVACY, value)

    var isBlacklist: Boolean
        get() = MmkvHelper.getBool(IS_BLACK_LIST, false)
        set(value) = MmkvHelper.putBool(IS_BLACK_LIST, value)

}
