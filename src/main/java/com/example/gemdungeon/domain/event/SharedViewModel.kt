/*
 * Holds lazily created LiveData for the current user and a selected address, so every screen
 * sharing this ViewModel observes the same holders.
 */
package com.example.gemdungeon.domain.event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.gemdungeon.bean.AddressBean
import com.example.gemdungeon.info.UserInfo

class SharedViewModel : ViewModel() {


    val userInfo : MutableLiveData<UserInfo> by lazy { MutableLiveData() }
    val addressSelect: MutableLiveData<AddressBean> by lazy { MutableLiveData() }

}
