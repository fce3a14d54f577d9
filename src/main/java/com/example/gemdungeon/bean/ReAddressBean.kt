/*
 * Holds two string identifiers and stores them in an Android Parcel. writeToParcel and
 * Creator.createFromParcel must keep the same field order.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class ReAddressBean(
    val userAddressId: String = "",
    val id: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReAddressBean> = Creator()
    }

    class Creator : Parcelable.Creator<ReAddressBean> {
        /**
         * Reads userAddressId, then id, in the order writeToParcel wrote them; swapping either
         * side would silently swap the two values.
         */
        override fun createFromParcel(source: Parcel) = ReAddressBean(source.readString()!!,source.readString()!!)

        override fun newArray(size: Int)= arrayOfNulls<ReAddressBean?>(size)
    }

    override fun describeContents()= 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userAddressId)
        parcel.writeString(id)
    }
}
