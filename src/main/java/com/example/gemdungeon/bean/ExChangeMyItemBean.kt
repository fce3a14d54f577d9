/*
 * Holds one exchange record: the goods, counts, value, receiver and delivery details, status and
 * times, passed between Android components as a Parcelable.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExChangeMyItemBean(
    val content: String = "",
    val createTime: Long = 0,
    val exchangeCount: Int = 0,
    val exchangeGoodsId: Int = 0,
    val exchangeTotalCount: Int = 0,
    val exchangeValue: Double = 0.0,
    val goodsName: String = "",
    val id: String = "",
    val imageUrl1: String = "",
    val receiveAddress: String = "",
    val receiveName: String = "",
    val receiveTel: String = "",
    val deliveryNo: String = "",
    val deliveryName: String = "",
    val status: Int = 0,
    val updateTime: String = "",
    val userAddressId: String = "",
    val userId: String = ""
):Parcelable
