/*
 * Parcelable app record; Gson fills packageName from the JSON key "package", and both fields
 * default to empty strings when absent.
 */
package com.tornebex.common.data.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HwMarketData(
    val appVersionName: String = "",
    @SerializedName(value = "package")
    val packageName: String = ""
) : Parcelable
