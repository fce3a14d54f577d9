/*
 * Counts attempts per calendar day in MMKV and gates a risk check on that count; each read of
 * checkIsCan uses up one attempt.
 */
package com.example.gemdungeon.utils

import com.tornebex.common.utils.MmkvHelper
import com.blankj.utilcode.util.TimeUtils

object CheckRiskUtils {

    private const val CHECK_COUNT = "CHECK_COUNT"
    private const val CHECK_TIME = "CHECK_TIME"

    // Reading returns today's count and increments the stored value; a new day resets it
    private var checkCount: Int
        get() {
            if (checkTime != null && TimeUtils.isToday(checkTime!!)) {
                return MmkvHelper.getInt(CHECK_COUNT, 0).also {
                    checkCount = it + 1
                }
            }
            // When the stored time is not today, the day is restamped, 1 is stored and 0 is
            // returned, so each day starts over.
            checkTime = TimeUtils.getNowMills()
            checkCount = 1
            return 0
        }
        set(value) = MmkvHelper.putInt(CHECK_COUNT, value)

    private var checkTime: Long?
        get() = MmkvHelper.getLong(CHECK_TIME)
        set(value) = MmkvHelper.putLong(CHECK_TIME, value ?: 0L)

    /**
     * Counts 0, 10 … 210 pass (the 1st, 11th … 211th read of a day); 220/20 is 11, so every later
     * read fails.
     */
    val checkIsCan: Boolean
        get() = checkCount.let { it % 10 == 0 && it / 20 <= 10 }

}
