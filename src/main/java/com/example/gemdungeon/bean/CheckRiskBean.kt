/*
 * Wraps one token string for passing through a Parcel; writeToParcel writes it and the Creator
 * reads it back, with !! relying on the non-null property having been written.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class CheckRiskBean(
    val token: String = ""
) :Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
    }

    /**
     * Returns 0 because no file descriptors are stored.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CheckRiskBean> {
        override fun createFromParcel(parcel: Parcel): CheckRiskBean {
            return CheckRiskBean(
                token = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<CheckRiskBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckRiskBean> = Creator()
    }
}
