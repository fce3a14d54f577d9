/*
 * Carries realName and cardNo as a Parcelable. writeToParcel writes the two strings and Creator
 * reads them back in one fixed order.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class RealNameBean(
    val realName: String = "",
    val cardNo: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RealNameBean> = Creator()
    }

    class Creator : Parcelable.Creator<RealNameBean> {
        /**
         * The !! expects neither string to be null. The non-null properties ensure this for
         * parcels this class writes itself.
         */
        override fun createFromParcel(source: Parcel) = RealNameBean(source.readString()!!,source.readString()!!)

        override fun newArray(size: Int)= arrayOfNulls<RealNameBean?>(size)
    }

    override fun describeContents()= 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(realName)
        parcel.writeString(cardNo)
    }
}
