package com.tornebex.common.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.data.constant.CommonStore
import com.tornebex.common.ui.activities.CommonActivity
import java.util.concurrent.TimeUnit

/**
 * A single shared observer, so both services are shared by every activity that calls these
 * extensions. Each task is stopped when the activity that started it is destroyed.
 */
object RefreshTaskHelper : DefaultLifecycleObserver {

    /**
     * 刷新Native广告Service
     */
    private var refreshNativeAdService: CountDownService? = null

    /**
     * 刷新用户信息Service
     */
    private var refreshUserInfoService: CountDownService? = null

    /**
     * The activities that started the running tasks
     */
    private var refreshNativeAdOwner: LifecycleOwner? = null
    private var refreshUserInfoOwner: LifecycleOwner? = null

    /**
     * 刷新native广告
     * @param refreshTime 刷新广告的时间，单位秒
     * @param callback 回调
     */
    fun CommonActivity.refreshNativeAdTask(
        refreshTime: Int,
        callback: () -> Unit = {}
    ) {
        // Registered before the early returns.
        lifecycle.addObserver(this@RefreshTaskHelper)

        // A zero or negative time schedules nothing and leaves any running task as it is.
        if (refreshTime > 0) {
            if (!CommonStore.isShowAd) {
                return
            }

            if (refreshNativeAdService == null) {
                refreshNativeAdService = CountDownService()
            }

            // Delay and interval are both refreshTime, so the first callback comes after one full
            // period. For example, 30 gives callbacks at 30 s, 60 s, and so on.
            if (refreshNativeAdService?.isCountDowning != true) refreshNativeAdOwner = this
            refreshNativeAdService?.startTask(
                runnable = { callback() },
                period = refreshTime.toLong(),
                initialDelay = refreshTime.toLong(),
                unit = TimeUnit.SECONDS,
            )
        }
    }

    /**
     * 刷新用户信息
     *
     * @param refreshTime 刷新的时间，单位秒
     * @param refreshAction 刷新的回调
     */
    fun CommonActivity.refreshUserInfoTask(
        refreshTime: Long = 3 * 60L,
        refreshAction: () -> Unit = {}
    ) {
        lifecycle.addObserver(this@RefreshTaskHelper)

        if (refreshUserInfoService == null) {
            refreshUserInfoService = CountDownService()
        }

        if (refreshUserInfoService?.isCountDowning != true) refreshUserInfoOwner = this
        refreshUserInfoService?.startTask(
            runnable = { refreshAction() },
            period = refreshTime,
            initialDelay = refreshTime,
            unit = TimeUnit.SECONDS,
        )
    }

    /**
     * The services are only stopped, not cleared, so a later call reuses the same instances.
     * Another activity's tasks keep running.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        if (owner === refreshNativeAdOwner) {
            refreshNativeAdService?.stopTask()
            refreshNativeAdOwner = null
        }
        if (owner === refreshUserInfoOwner) {
            refreshUserInfoService?.stopTask()
            refreshUserInfoOwner = null
        }
    }
}
