/*
 * Lists the user's saved delivery addresses and behaves in one of two ways depending on who opened
 * it. Each time it becomes visible it reloads the list, so an address saved in
 * AddressChildFragment appears on return. A tap turns the tapped item into an AddressBean. In the
 * exchange flow it posts that bean to sharedViewModel.addressSelect and goes back; otherwise it
 * opens AddressChildFragment to edit it.
 */
package com.example.gemdungeon.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.tornebex.common.ext.init
import com.tornebex.common.ext.jumpFragment
import com.tornebex.common.ext.setNbOnItemClickListener
import com.tornebex.common.ext.stringCallback
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.AddressBean
import com.example.gemdungeon.bean.AddressItemBean
import com.example.gemdungeon.databinding.FragmentAddressBinding
import com.example.gemdungeon.ui.adapter.AddressAdapter
import com.example.gemdungeon.ui.base.BaseFragment
import com.example.gemdungeon.utils.repository.DataRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welsalix.databinding.delegate.lazyDataBinding
import com.welsalix.databinding.page.DataBindingConfig
import com.welsalix.fly.ext.clickNoRepeat
import com.welsalix.navigation.ext.navigateUp

class AddressFragment : BaseFragment() {

    private val dataBinding: FragmentAddressBinding by lazyDataBinding()
    private val adapter by lazy { AddressAdapter() }

    companion object {
        const val ADDRESS_FROM = "ADDRESS_FROM"//来源
        const val USER_ADDRESS_ID = "USER_ADDRESS_ID"//指定地址id
    }

    /**
     * True only when ADDRESS_FROM equals ExchangeFragment.EXCHANGE_FRAGMENT; a missing bundle or
     * any other value gives false.
     */
    private var fromExchange = false
    /**
     * Tap positions index into this list, so it must be the same list the adapter was given.
     */
    private var addressList: MutableList<AddressItemBean> = mutableListOf()
    override fun getDataBindingConfig() = DataBindingConfig(R.layout.fragment_address)

    override fun initParameters(bundle: Bundle?) {
        super.initParameters(bundle)
        fromExchange = when (bundle?.getString(ADDRESS_FROM)) {
            ExchangeFragment.EXCHANGE_FRAGMENT -> {
                true
            }
            else -> {
                false
            }
        }

    }

    override fun initView(rootView: View?) {
        dataBinding.addressRv.init(bindAdapter = adapter)
    }

    override fun onFlySupportVisible() {
        super.onFlySupportVisible()
        requestAddressList()
    }

    override fun initEvent() {
        dataBinding.addressBack.clickNoRepeat { navigateUp() }
        dataBinding.addressAdd.clickNoRepeat {
            // No arguments, so the child screen opens in add mode.
            jumpFragment(R.id.addressChildFragment)
        }

        adapter.setNbOnItemClickListener { _, _, position ->
            val addressBean = addressList.getOrNull(position)?.let {
                // Passing the id through makes the child treat the save as an edit.
                AddressBean(it.receiveName, it.receiveTel, it.receiveAddress, it.defaultStatus, it.id)
            }
            if (fromExchange) {
                sharedViewModel.addressSelect.value = addressBean
                navigateUp()
            } else {
                val bundle =
                    bundleOf(AddressChildFragment.ADDRESS_CHILD_EDIT_INFO to addressBean)
                jumpFragment(R.id.addressChildFragment, args = bundle)
            }
        }
    }

    private fun requestAddressList() {
        DataRepository.instance.getAddressInfo(stringCallback {
            onResult { response ->
                if (response.isSuccess) {
                    // Replaces the whole list on success; a failed response keeps the previous
                    // list and shows nothing.
                    addressList =
                        Gson().fromJson(response.data, object : TypeToken<MutableList<AddressItemBean>>() {}.type)
                    adapter.setList(addressList)
                }
            }
        })
    }

    override fun doBusiness() {
    }
}
