/*
 * Carries a game id plus several string, double and int fields across Android component boundaries
 * as a Parcelable. writeToParcel writes the eight fields in constructor order, and
 * CREATOR.createFromParcel reads them back in exactly that order. Adding, removing or reordering a
 * field therefore has to be done in both places at once.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class UserStatisticsBean(var gameId: Long = 0, val adCodeId: String = "", val adType: Int = 0,val adNetworkPlatformName: String = "",val adNetworkRitId: String = "",val requestId: String = "",val preEcpm: Double = 0.0,val reqBiddingType: Int = 0): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(gameId)
        parcel.writeString(adCodeId)
        parcel.writeInt(adType)
        parcel.writeString(adNetworkPlatformName)
        parcel.writeString(adNetworkRitId)
        parcel.writeString(requestId)
        parcel.writeDouble(preEcpm)
        parcel.writeInt(reqBiddingType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserStatisticsBean> {
        /**
         * Each readString result is asserted with !!, so a parcel holding null in any of the four
         * string slots throws NullPointerException here rather than producing a bean.
         */
        override fun createFromParcel(parcel: Parcel): UserStatisticsBean {
            return UserStatisticsBean(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserStatisticsBean?> {
            return arrayOfNulls(size)
        }
    }
}
