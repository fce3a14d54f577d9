/*
 * Fills each item_exchange row from an ExChangeItemBean, loading its first image and showing the
 * name, the coin cost, the remaining count and the exchanged count as labelled Chinese text.
 */
package com.example.gemdungeon.ui.adapter

import com.tornebex.common.ext.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.example.gemdungeon.R
import com.example.gemdungeon.bean.ExChangeItemBean
import com.example.gemdungeon.databinding.ItemExchangeBinding

class ExChangeAdapter : BaseQuickAdapter<ExChangeItemBean, BaseDataBindingHolder<ItemExchangeBinding>>(R.layout.item_exchange){


    override fun convert(holder: BaseDataBindingHolder<ItemExchangeBinding>, item: ExChangeItemBean) {
        holder.dataBinding?.apply {
            exchangeIv.loadImage(item.imageUrl1)
            exchangeTvName.text = item.name
            // The newline puts the cost above the 金币 (coins) label; a value of 500 shows as "500"
            // over "金币".
            exchangeTvTerm.text = "${item.exchangeValue}\n金币"
            // Reads as "剩余N件", N items remaining, taken from exchangeTotalCount.
            exchangeTvTotal.text = "剩余${item.exchangeTotalCount}件"
            exchangeTvCount.text = "已兑换${item.exchangeCount}件"
        }
    }
}
