/*
 * A closed set of states a page reacts to: a toast message, showing or hiding the loading dialog,
 * and the four page states loading, success, empty and error.
 */
package com.tornebex.common.state

import com.welsalix.fly.base.dialog.loading.LoadingConfig

/**
 * UI states a CommonViewModel posts to its page.
 */
sealed class ResultState {
    class Toast(val msg: String?) : ResultState()
    class LoadingShow(val config: LoadingConfig) : ResultState()
    /**
     * Cases that carry no data are objects, so one instance serves every post.
     */
    object LoadingHide : ResultState()
    object ViewLoading : ResultState()
    object ViewSuccess : ResultState()
    object ViewEmpty : ResultState()
    object ViewError : ResultState()
}
