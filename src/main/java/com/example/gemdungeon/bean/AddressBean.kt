package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Body of POST /u/address; a non-empty id updates that address instead of adding one.
 */
@Parcelize
data class AddressBean(
    val receiveName: String,
    val receiveTel: String,
    val receiveAddress: String,
    val defaultStatus: Int,
    var id: String = ""
) : Parcelable
