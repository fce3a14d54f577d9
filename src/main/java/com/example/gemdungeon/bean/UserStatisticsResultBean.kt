/*
 * Holds an id, a price and an integer flag, and moves them through a Parcel as a long, a double
 * and an int. createFromParcel reads in the same order that writeToParcel writes, because a
 * mismatch would silently misread the bytes rather than fail.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class UserStatisticsResultBean(val id: Long,val tapPrice: Double,val gameAddictionEnable: Int): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeDouble(tapPrice)
        parcel.writeInt(gameAddictionEnable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserStatisticsResultBean> {
        override fun createFromParcel(parcel: Parcel): UserStatisticsResultBean {
            return UserStatisticsResultBean(
                parcel.readLong(),
                parcel.readDouble(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserStatisticsResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
