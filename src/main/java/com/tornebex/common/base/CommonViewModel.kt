/*
 * Base ViewModel that exposes a LiveData of ResultState values for its page to observe; subclasses
 * post states into it.
 */
package com.tornebex.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tornebex.common.state.ResultState
import com.welsalix.fly.base.dialog.loading.LoadingConfig

/**
 * ViewModel whose UI states are forwarded to the observing page (see lazyViewModel).
 */
abstract class CommonViewModel : ViewModel() {

    val resultState = MutableLiveData<ResultState>()

    /**
     * Shows the page's loading dialog; the request's onFinish hides it through the global Loader.
     */
    fun showLoading() {
        // postValue allows calls from any thread; several posts before delivery collapse to the
        // last one.
        resultState.postValue(ResultState.LoadingShow(LoadingConfig()))
    }
}
