/*
 * Carries the goods id and address id for an exchange as a Parcelable.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExchangeBean(
    var exchangeGoodsId:String="",
    val userAddressId:String="",

    ):Parcelable
