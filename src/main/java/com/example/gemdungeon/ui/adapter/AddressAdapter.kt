/*
 * Fills each item_address row from an AddressItemBean, showing the receiver's name, phone and
 * address, and showing the default-address marker only when defaultStatus is 1.
 */
package com.example.gemdungeon.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.AddressItemBean
import com.example.gemdungeon.databinding.ItemAddressBinding

class AddressAdapter : BaseQuickAdapter<AddressItemBean, BaseDataBindingHolder<ItemAddressBinding>>(R.layout.item_address){

    override fun convert(holder: BaseDataBindingHolder<ItemAddressBinding>, item: AddressItemBean) {
        holder.dataBinding?.apply {
            addressName.text = item.receiveName
            addressPhone.text = item.receiveTel
            addressDes.text = item.receiveAddress
            // Any defaultStatus other than 1, such as 0, sets GONE, so the marker takes no layout
            // space.
            addressDefault.visibility = if (item.defaultStatus == 1){
                View.VISIBLE
            }else{
                View.GONE
            }
        }
    }
}
