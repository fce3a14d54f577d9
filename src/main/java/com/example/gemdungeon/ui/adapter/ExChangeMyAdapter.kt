/*
 * Fills each item_exchange_my row for one of the user's exchange records, mapping the numeric
 * status to a Chinese label, formatting the creation time and showing goods, receiver and delivery
 * details with fixed label prefixes.
 */
package com.example.gemdungeon.ui.adapter

import com.tornebex.common.ext.loadImage
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.ExChangeMyItemBean
import com.example.gemdungeon.databinding.ItemExchangeMyBinding

class ExChangeMyAdapter : BaseQuickAdapter<ExChangeMyItemBean, BaseDataBindingHolder<ItemExchangeMyBinding>>(R.layout.item_exchange_my){
    override fun convert(holder: BaseDataBindingHolder<ItemExchangeMyBinding>, item: ExChangeMyItemBean) {
        holder.dataBinding?.apply {
            // Codes 1 to 5 mean review passed, shipped, received, review failed and points
            // returned; every other value, for example 0, falls to "申请中" (applying).
            exchangeMyTvStatus.text =  when (item.status){
                1 -> {
                    "审核通过"
                }
                2 -> {
                    "已发货"
                }
                3 -> {
                    "已收货"
                }
                4 -> {
                    "审核失败"
                }
                5 -> {
                    "积分回退"
                }
                else -> {
                    "申请中"
                }
            }
            // createTime is read as epoch milliseconds and formatted with the library's default
            // pattern.
            exchangeMyTvTime.text = TimeUtils.millis2String(item.createTime)
            exchangeMyIv.loadImage(item.imageUrl1)
            exchangeMyTvName.text = item.goodsName
            // Each label prefix is joined directly to the bean value, so an empty value leaves
            // only the label visible.
            exchangeMyTvReceiveName.text = "收货人：${item.receiveName}"
            exchangeMyTvReceiveTel.text = "联系方式：${item.receiveTel}"
            exchangeMyTvReceiveAddress.text = "收货地址：${item.receiveAddress}"
            exchangeMyTvDeliveryName.text = "快递公司：${item.deliveryName}"
            exchangeMyTvDeliveryNo.text = "快递单号：${item.deliveryNo}"
        }
    }
}
