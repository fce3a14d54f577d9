package com.tornebex.common.ui.views.exposure

/**
 * view 曝光状态变化之后的回调
 */
fun interface IExposureCallback {

    /**
     * 传递 true 表示曝光；传递 false 表示取消曝光
     */
    operator fun invoke(isVisible: Boolean)
}
