/*
 * Wraps a single string, params, in a Parcelable so it can be written to a Parcel and rebuilt from
 * it. The Creator reads exactly one string, matching the single writeString call.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class UserStatisticsAesBean(
    val params: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserStatisticsAesBean> = Creator()
    }

    class Creator : Parcelable.Creator<UserStatisticsAesBean> {
        /**
         * Throws if the parcel holds a null string here, because the result of readString is
         * forced non-null with !!.
         */
        override fun createFromParcel(source: Parcel) = UserStatisticsAesBean(source.readString()!!)

        override fun newArray(size: Int)= arrayOfNulls<UserStatisticsAesBean?>(size)
    }

    override fun describeContents()= 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(params)
    }
}
