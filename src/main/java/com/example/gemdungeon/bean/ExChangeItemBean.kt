/*
 * Parcelable record of one exchange item; every property has a default, so it can be built with no
 * arguments.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExChangeItemBean(
    val id: Int = 0,
    val name: String = "",
    val content: String = "",
    val exchangeValue: Double = 0.0,
    val exchangeCount: Int = 0,
    val exchangeTotalCount: Int = 0,
    val imageUrl1: String = ""
) : Parcelable
