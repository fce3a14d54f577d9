/*
 * Keeps the ad settings in MmkvHelper under one key constant each: a master switch, an app id and
 * name, a code per ad type and an enable flag per ad type. Every get and set goes straight to
 * MmkvHelper, and nothing is cached in the object. The per-type status getters combine three
 * values: the master switch gmStatus, the matching code and the stored flag. A type reads as
 * enabled only when all three agree, so callers check one boolean instead of testing the switch
 * and the code themselves.
 */
package com.example.gemdungeon.gromore

import com.tornebex.common.utils.MmkvHelper
import com.blankj.utilcode.util.StringUtils

object GMInfoHelper {

    private const val GM_AD_STATUS = "GM_AD_STATUS"
    /**
     * Reads as false until a value has been written.
     */
    var gmStatus: Boolean
        set(value) {
            MmkvHelper.putBool(GM_AD_STATUS, value)
        }
        get() {
            return MmkvHelper.getBool(GM_AD_STATUS, false)
        }


    private const val GM_ID = "GM_ID"
    var gmAppId: String?
        set(value) {
            MmkvHelper.putString(GM_ID, value)
        }
        get() {
            // Unlike the other string getters, this one passes a fixed default string to the read.
            return MmkvHelper.getString(GM_ID, "0000000")
        }


    private const val GM_KEY = "GM_KEY"
    var gmAppName: String?
        set(value) {
            MmkvHelper.putString(GM_KEY, value)
        }
        get() {
            return MmkvHelper.getString(GM_KEY)
        }

    private const val GM_REWARD_ID = "GM_REWARD_ID"
    var rewardCode: String?
        set(value) {
            MmkvHelper.putString(GM_REWARD_ID, value)
        }
        get() {
            return MmkvHelper.getString(GM_REWARD_ID)
        }


    private const val GM_SPLASH_ID = "GM_SPLASH_ID"
    var splashCode: String?
        set(value) {
            MmkvHelper.putString(GM_SPLASH_ID, value)
        }
        get() {
            return MmkvHelper.getString(GM_SPLASH_ID)
        }


    private const val GM_INSERT_ID = "GM_INSERT_ID"
    var insertCode: String?
        set(value) {
            MmkvHelper.putString(GM_INSERT_ID, value)
        }
        get() {
            return MmkvHelper.getString(GM_INSERT_ID)
        }


    private const val GM_BANNER_ID = "GM_BANNER_ID"
    var bannerCode: String?
        set(value) {
            MmkvHelper.putString(GM_BANNER_ID, value)
        }
        get() {
            return MmkvHelper.getString(GM_BANNER_ID)
        }


    private const val GM_NATIVE_ID = "GM_NATIVE_ID"
    var nativeCode: String?
        set(value) {
            MmkvHelper.putString(GM_NATIVE_ID, value)
        }
        get() {
            return MmkvHelper.getString(GM_NATIVE_ID)
        }


    private const val GM_REWARD_STATUS = "GM_REWARD_STATUS"
    var rewardStatus: Boolean
        set(value) {
            MmkvHelper.putBool(GM_REWARD_STATUS, value)
        }
        get() {
            // The setter stores the flag as given, but the getter can still report false. For
            // example, with gmStatus true and rewardCode null or empty, this returns false even
            // after rewardStatus = true. Only when gmStatus is true and rewardCode is non-empty
            // does it return the stored flag.
            return if (gmStatus && !StringUtils.isEmpty(rewardCode)) {
                MmkvHelper.getBool(GM_REWARD_STATUS, false)
            } else {
                false
            }
        }


    private const val GM_SPLASH_STATUS = "GM_SPLASH_STATUS"
    /**
     * Uses the same gating as rewardStatus, keyed on splashCode instead.
     */
    var splashStatus: Boolean
        set(value) { MmkvHelper.putBool(GM_SPLASH_STATUS, value)
        }
        get() { return if (gmStatus && !StringUtils.isEmpty(splashCode)) {
                MmkvHelper.getBool(GM_SPLASH_STATUS, false)
            } else { false }
        }

    private const val GM_INSERT_STATUS = "GM_INSERT_STATUS"
    var insertStatus: Boolean
        set(value) {
            MmkvHelper.putBool(GM_INSERT_STATUS, value)
        }
        get() {
            return if (gmStatus && !StringUtils.isEmpty(insertCode)) {
                MmkvHelper.getBool(GM_INSERT_STATUS, false)
            } else {
                false
            }
        }


    private const val GM_BANNER_STATUS = "GM_BANNER_STATUS"
    var bannerStatus: Boolean
        set(value) {
            MmkvHelper.putBool(GM_BANNER_STATUS, value)
        }
        get() {
            // Depends on bannerCode, the same code that AdBannerUtils.load passes to the loader.
            return if (gmStatus && !StringUtils.isEmpty(bannerCode)) {
                MmkvHelper.getBool(GM_BANNER_STATUS, false)
            } else {
                false
            }
        }


    private const val GM_NATIVE_STATUS = "GM_NATIVE_STATUS"
    var nativeStatus: Boolean
        set(value) {
            MmkvHelper.putBool(GM_NATIVE_STATUS, value)
        }
        get() {
            return if (gmStatus && !StringUtils.isEmpty(nativeCode)) {
                MmkvHelper.getBool(GM_NATIVE_STATUS, false)
            } else {
                false
            }
        }

}
