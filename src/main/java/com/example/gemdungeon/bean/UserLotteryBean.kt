/*
 * Holds one user's lottery record for a game and passes all eleven fields through a Parcel.
 * writeToParcel and Creator.createFromParcel share one positional layout: two longs, four strings,
 * int, double, int, then two longs.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class UserLotteryBean(
    val userId: Long = 0L,
    val gameId: Long = 0L,
    val gameName: String = "",
    val gameKey: String = "",
    val lotteryKey: String = "",
    val lotteryName: String = "",
    val lotteryCount: Int = 0,
    val lotteryPrice: Double = 0.0,
    val lotteryNum: Int = 0,
    val createTime: Long = 0L,
    val updateTime: Long = 0L,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLotteryBean> = Creator()
    }

    class Creator : Parcelable.Creator<UserLotteryBean> {
        /**
         * Each read must match the type and position of its write. The Int reads for lotteryCount
         * and lotteryNum sit on either side of readDouble for lotteryPrice, as in writeToParcel.
         */
        override fun createFromParcel(source: Parcel) = UserLotteryBean(source.readLong(),source.readLong(),source.readString()!!,source.readString()!!,source.readString()!!,source.readString()!!,source.readInt(),source.readDouble(),source.readInt(),source.readLong(),source.readLong())

        override fun newArray(size: Int)= arrayOfNulls<UserLotteryBean?>(size)
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents()= 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userId)
        parcel.writeLong(gameId)
        parcel.writeString(gameName)
        parcel.writeString(gameKey)
        parcel.writeString(lotteryKey)
        parcel.writeString(lotteryName)
        parcel.writeInt(lotteryCount)
        parcel.writeDouble(lotteryPrice)
        parcel.writeInt(lotteryNum)
        // createTime and updateTime are written last, and the final two readLong calls read them
        // back.
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
    }


}
