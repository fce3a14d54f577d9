/*
 * Runs a countdown in whole seconds. start builds the callbacks from a block, resets millis to the
 * configured total, fires onStart and hands setData to CountDownService. Each setData call reports
 * the seconds left and subtracts 1000 ms. When the count drops below zero, setData stops the
 * service and fires onFinish. Whether the countdown is running is read from the service, not from
 * the private flag.
 */
package com.tornebex.common.utils

class CountDownTimer {

    private var isCountDowning = false
    /**
     * Total in milliseconds, derived from setCountTime seconds; init sets it to 60 s, so 60000.
     */
    private var descTime: Long = 60000L //需要减的总时间

    private var millis: Long = 0
    private var countDownCallback: CountDownCallback? = null

    /**
     * Lazily created, but first touched during construction because init calls setCountTime, which
     * calls clearTimer.
     */
    private val countDownService: CountDownService by lazy {
        CountDownService()
    }

    init {
        setCountTime(60)//默认60秒
    }

    fun isCountDowning(): Boolean = countDownService.isCountDowning

    /**
     * Also stops any running task; the new total applies only on the next start.
     */
    fun setCountTime(time: Long) {
        descTime = time * 1000
        clearTimer()
    }

    fun start(callback: CountDownCallback.() -> Unit = {}) {

        // Replaced before the running check, so calling start while running swaps the callbacks
        // that later ticks use, without restarting.
        countDownCallback = CountDownCallback().apply {
            callback(this)
        }

        if (isCountDowning()) {
            return
        }

        millis = descTime


        countDownCallback?.onStart?.invoke()
        countDownService.startTask({
            setData()
        })
    }

    /**
     * Starting from 60000: ticks report 60, 59, …, 0 (61 calls); after 0 millis becomes -1000, so
     * the timer is cleared and onFinish fires.
     */
    private fun setData() {
        val countSec = (millis / 1000).toInt()

        countDownCallback?.let {
            it.onTick?.invoke(countSec)
        }

        millis -= 1000
        if (millis < 0) {
            clearTimer()
            countDownCallback?.let {
                it.onFinish?.invoke()
            }
        }
    }

    /**
     * @param isHms 是否要展示小时
     * @param isPaddingZero 是否要在不满10的前面补0
     */
    fun format(sec: Int, isHms: Boolean = false, isPaddingZero: Boolean = true): String {
        // With isHms false only 1–9 get a leading zero, so 0 stays "0".
        if (!isHms) {
            return if (isPaddingZero && sec < 10 && sec > 0) {
                "0$sec"
            } else {
                sec.toString()
            }
        } else {
            // Example: 3725 s → hour 1, minute (3725000-3600000)/60000 = 2, second 3725 % 60 = 5,
            // giving "01:02:05".
            val secMillis: Long = sec * 1000L
            /**倒计时的小时 */
            val hour: Long = secMillis / (60 * 60 * 1000)
            /**倒计时的分钟 */
            val minute: Long = (secMillis - hour * 60 * 60 * 1000) / (60 * 1000)
            /** 倒计时的秒 */
            val second: Long = (secMillis / 1000) % 60

            val hourStr = if (isPaddingZero && hour < 10)
                "0$hour"
            else
                hour.toString()

            val minuteStr = if (isPaddingZero && minute < 10)
                "0$minute"
            else
                minute.toString()

            val secondStr = if (isPaddingZero && second < 10)
                "0$second"
            else
                second.toString()

            return "$hourStr:$minuteStr:$secondStr"
        }
    }

    private fun getHms(): Array<String> {
        /**倒计时的小时 */
        val hour: Long = millis / (60 * 60 * 1000)
        /**倒计时的分钟 */
        val minute: Long = (millis - hour * 60 * 60 * 1000) / (60 * 1000)
        /** 倒计时的秒 */
        val second: Long = (millis / 1000) % 60
        return arrayOf(
            if (hour < 10) "0$hour" else hour.toString(),
            if (minute < 10) "0$minute" else minute.toString(),
            if (second < 10) "0$second" else second.toString()
        )
    }

    fun clearTimer() {
        isCountDowning = false
        countDownService.stopTask()
    }

    class CountDownCallback {
        internal var onStart: (() -> Unit)? = null
        internal var onTick: ((Int) -> Unit)? = null
        internal var onFinish: (() -> Unit)? = null

        fun onStart(onStart: () -> Unit) {
            this.onStart = onStart
        }

        fun onTick(onTick: (Int) -> Unit) {
            this.onTick = onTick
        }

        fun onFinish(onFinish: () -> Unit) {
            this.onFinish = onFinish
        }

    }
}
