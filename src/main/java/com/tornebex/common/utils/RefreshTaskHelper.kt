package com.tornebex.common.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tornebex.common.data.constant.CommonStore
import com.tornebex.common.ui.activities.CommonActivity
import java.util.concurrent.TimeUnit

/**
 * A single shared observer, so both services are shared by every activity that calls these
 * extensions. The first destroyed observed activity stops both tasks.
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
     * 刷新native广告
     * @param refreshTime 刷新广告的时间，单位秒
     * @param callback 回调
     */
    fun CommonActivity.refreshNativeAdTask(
        refreshTime: Int,
        callback: () -> Unit = {}
    ) {
        // Registered before the early returns, so the activity's destroy still stops tasks that
        // were started elsewhere.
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

        refreshUserInfoService?.startTask(
            runnable = { refreshAction() },
            period = refreshTime,
            initialDelay = refreshTime,
            unit = TimeUnit.SECONDS,
        )
    }

    /**
     * The services are only stopped, not cleared, so a later call reuses the same instances.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        refreshNativeAdService?.stopTask()
        refreshUserInfoService?.stopTask()
    }
}
