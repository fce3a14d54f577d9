/*
 * Keeps app-wide values in persistent key-value storage through MmkvHelper: the device ID, last
 * version name, first-open time, ad configuration, request, show and click counters per ad format,
 * an OAID string and three upload flags. Nothing is held in memory, since every getter reads the
 * helper and every setter writes straight back. Values therefore survive restarts, and two reads
 * can differ if another caller wrote in between. The one computed value is openAppDay, which also
 * records the first-open time the first time it is read.
 */
package com.tornebex.common.utils

import com.tornebex.common.data.bean.AdCodeResponse
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils

/**
 * <pre>
 * desc   : 通用信息缓存工具类
 * </pre>
 */
object CommonCacheUtils {
    /** key - 设备ID */
    private const val KEY_CAL_DEVICE_ID = "KEY_CAL_DEVICE_ID"

    /**
     * Nullable, unlike the other string properties, so an unset ID stays visible to callers.
     * CommonDeviceUtils treats null and blank here alike and fills the value in.
     */
    var deviceId: String?
        get() = MmkvHelper.getString(KEY_CAL_DEVICE_ID)
        set(value) {
            MmkvHelper.putString(KEY_CAL_DEVICE_ID, value)
        }

    //-------------------------------------------------------------

    /** key - 上一个版本的版本名称 */
    private const val LAST_VERSION_NAME = "LAST_VERSION_NAME"

    /** key - 首次打开应用的时间 */
    private const val APP_FIRST_OPEN = "APP_FIRST_OPEN"

    /**
     * Reads as an empty string when nothing has been stored, so callers can compare it with a
     * version name without a null check.
     */
    var lastVersionName: String
        get() = MmkvHelper.getString(LAST_VERSION_NAME) ?: ""
        set(value) {
            MmkvHelper.putString(LAST_VERSION_NAME, value)
        }

    /** 应用打开的天数（首次打开当天为第 1 天） */
    val openAppDay: Int
        get() {
            // A stored value of 0 is taken to mean the first-open time was never recorded.
            val first = MmkvHelper.getLong(APP_FIRST_OPEN)
            if (first == 0L) {
                // The first read stores the current time and counts as day 1, and later reads
                // measure from this stamp.
                MmkvHelper.putLong(APP_FIRST_OPEN, System.currentTimeMillis())
                return 1
            }
            return try {
                // Whole days between now and the first open, moved to a 1-based count. If the app
                // was first opened 2.5 days ago, the span is 2 and the result is day 3. A span of
                // 0 or below, such as after the clock is set back, is clamped, so the result is
                // day 1.
                val day = TimeUtils.getTimeSpan(
                    System.currentTimeMillis(),
                    first,
                    TimeConstants.DAY
                ).toInt()
                (if (day > 0) day else 0) + 1
            } catch (e: Throwable) {
                // If the span cannot be computed the result is 0, which lies outside the 1-based
                // range the other branches return.
                0
            }
        }

    //-------------------------------------------------------------

    /** key - 广告配置 */
    private const val TP_AD_CONFIG = "TP_AD_CONFIG"

    /**
     * Read from storage on every access and never null. When nothing is stored, a default
     * AdCodeResponse is built instead, and that default is not written back.
     */
    var tpAdConfig: AdCodeResponse
        get() = MmkvHelper.getParcelable(TP_AD_CONFIG, AdCodeResponse::class.java) ?: AdCodeResponse()
        set(value) {
            MmkvHelper.putParcelable(TP_AD_CONFIG, value)
        }

    //------------------- 广告相关 -------------------

    /** key - 激励视频广告请求次数 */
    private const val REWARD_REQUEST_COUNT = "REWARD_REQUEST_COUNT"

    /** key - 激励视频广告展示次数 */
    private const val REWARD_SHOW_COUNT = "REWARD_SHOW_COUNT"

    /** key - 激励视频广告点击次数 */
    private const val REWARD_CLICK_COUNT = "REWARD_CLICK_COUNT"

    /**
     * Each ad format keeps three counters (request, show, click) with the same plain get/set
     * accessors. An increment such as rewardRequestCount++ is a separate read and write through
     * the helper, and nothing in this object resets the counts.
     */
    var rewardRequestCount: Int
        get() = MmkvHelper.getInt(REWARD_REQUEST_COUNT)
        set(value) {
            MmkvHelper.putInt(REWARD_REQUEST_COUNT, value)
        }

    var rewardShowCount: Int
        get() = MmkvHelper.getInt(REWARD_SHOW_COUNT)
        set(value) {
            MmkvHelper.putInt(REWARD_SHOW_COUNT, value)
        }

    var rewardClickCount: Int
        get() = MmkvHelper.getInt(REWARD_CLICK_COUNT)
        set(value) {
            MmkvHelper.putInt(REWARD_CLICK_COUNT, value)
        }

    //-------------------------------------------------------------

    /** key - 开屏广告请求次数 */
    private const val SPLASH_REQUEST_COUNT = "SPLASH_REQUEST_COUNT"

    /** key - 开屏广告展示次数 */
    private const val SPLASH_SHOW_COUNT = "SPLASH_SHOW_COUNT"

    /** key - 开屏广告点击次数 */
    private const val SPLASH_CLICK_COUNT = "SPLASH_CLICK_COUNT"

    var splashRequestCount: Int
        get() = MmkvHelper.getInt(SPLASH_REQUEST_COUNT)
        set(value) {
            MmkvHelper.putInt(SPLASH_REQUEST_COUNT, value)
        }

    var splashShowCount: Int
        get() = MmkvHelper.getInt(SPLASH_SHOW_COUNT)
        set(value) {
            MmkvHelper.putInt(SPLASH_SHOW_COUNT, value)
        }

    var splashClickCount: Int
        get() = MmkvHelper.getInt(SPLASH_CLICK_COUNT)
        set(value) {
            MmkvHelper.putInt(SPLASH_CLICK_COUNT, value)
        }

    //-------------------------------------------------------------

    /** key - 插屏广告请求次数 */
    private const val INSERT_REQUEST_COUNT = "INSERT_REQUEST_COUNT"

    /** key - 插屏广告展示次数 */
    private const val INSERT_SHOW_COUNT = "INSERT_SHOW_COUNT"

    /** key - 插屏广告点击次数 */
    private const val INSERT_CLICK_COUNT = "INSERT_CLICK_COUNT"

    var insertRequestCount: Int
        get() = MmkvHelper.getInt(INSERT_REQUEST_COUNT)
        set(value) {
            MmkvHelper.putInt(INSERT_REQUEST_COUNT, value)
        }

    var insertShowCount: Int
        get() = MmkvHelper.getInt(INSERT_SHOW_COUNT)
        set(value) {
            MmkvHelper.putInt(INSERT_SHOW_COUNT, value)
        }

    var insertClickCount: Int
        get() = MmkvHelper.getInt(INSERT_CLICK_COUNT)
        set(value) {
            MmkvHelper.putInt(INSERT_CLICK_COUNT, value)
        }

    //-------------------------------------------------------------

    /** key - 原生广告请求次数 */
    private const val NATIVE_REQUEST_COUNT = "NATIVE_REQUEST_COUNT"

    /** key - 原生广告展示次数 */
    private const val NATIVE_SHOW_COUNT = "NATIVE_SHOW_COUNT"

    /** key - 原生广告点击次数 */
    private const val NATIVE_CLICK_COUNT = "NATIVE_CLICK_COUNT"

    var nativeRequestCount: Int
        get() = MmkvHelper.getInt(NATIVE_REQUEST_COUNT)
        set(value) {
            MmkvHelper.putInt(NATIVE_REQUEST_COUNT, value)
        }

    var nativeShowCount: Int
        get() = MmkvHelper.getInt(NATIVE_SHOW_COUNT)
        set(value) {
            MmkvHelper.putInt(NATIVE_SHOW_COUNT, value)
        }

    var nativeClickCount: Int
        get() = MmkvHelper.getInt(NATIVE_CLICK_COUNT)
        set(value) {
            MmkvHelper.putInt(NATIVE_CLICK_COUNT, value)
        }

    //-------------------------------------------------------------

    /** key - 横幅广告请求次数 */
    private const val BANNER_REQUEST_COUNT = "BANNER_REQUEST_COUNT"

    /** key - 横幅广告展示次数 */
    private const val BANNER_SHOW_COUNT = "BANNER_SHOW_COUNT"

    /** key - 横幅广告点击次数 */
    private const val BANNER_CLICK_COUNT = "BANNER_CLICK_COUNT"

    var bannerRequestCount: Int
        get() = MmkvHelper.getInt(BANNER_REQUEST_COUNT)
        set(value) {
            MmkvHelper.putInt(BANNER_REQUEST_COUNT, value)
        }

    var bannerShowCount: Int
        get() = MmkvHelper.getInt(BANNER_SHOW_COUNT)
        set(value) {
            MmkvHelper.putInt(BANNER_SHOW_COUNT, value)
        }

    var bannerClickCount: Int
        get() = MmkvHelper.getInt(BANNER_CLICK_COUNT)
        set(value) {
            MmkvHelper.putInt(BANNER_CLICK_COUNT, value)
        }

    //-------------------------------------------------------------

    /** key - UM OAID 缓存 */
    private const val UM_OAID = "UM_OAID"

    /**
     * An empty string stands for an unset value, the same as lastVersionName.
     */
    var umOaid: String
        get() = MmkvHelper.getString(UM_OAID) ?: ""
        set(value) {
            MmkvHelper.putString(UM_OAID, value)
        }

    //-------------------------------------------------------------

    /** key - 是否需要上传设备信息 */
    private const val UPLOAD_EQUIP = "NEW_UPLOAD_EQUIP"

    /** key - 是否需要携带 UPID 上传设备信息 */
    private const val UPLOAD_EQUIP_WITH_UPID = "UPLOAD_EQUIP_WITH_UPID"

    /** key - 是否需要临时上传用户信息 */
    private const val TMP_STATIC_UPLOAD_USER = "TMP_STATIC_UPLOAD_USER"

    /**
     * Stored under the key "NEW_UPLOAD_EQUIP" rather than the constant's name. Changing that
     * string would start the flag again from its default. All three flags default to true, so an
     * upload counts as due until a caller stores false.
     */
    var isUploadEquip: Boolean
        get() = MmkvHelper.getBool(UPLOAD_EQUIP, true)
        set(value) {
            MmkvHelper.putBool(UPLOAD_EQUIP, value)
        }

    var isUploadEquipWithUpId: Boolean
        get() = MmkvHelper.getBool(UPLOAD_EQUIP_WITH_UPID, true)
        set(value) {
            MmkvHelper.putBool(UPLOAD_EQUIP_WITH_UPID, value)
        }

    var isTmpStaticUploadInfo: Boolean
        get() = MmkvHelper.getBool(TMP_STATIC_UPLOAD_USER, true)
        set(value) {
            MmkvHelper.putBool(TMP_STATIC_UPLOAD_USER, value)
        }
}
