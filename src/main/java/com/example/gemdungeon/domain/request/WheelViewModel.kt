/*
 * Holds a lazily created LiveData flag, banUser, that observers of this view model can watch.
 */
package com.example.gemdungeon.domain.request

import androidx.lifecycle.MutableLiveData

import com.tornebex.common.base.CommonViewModel

class WheelViewModel : CommonViewModel() {

    val banUser: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }


}
