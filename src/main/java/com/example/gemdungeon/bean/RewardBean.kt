/*
 * Describes one prize by key, icon, name and price, and flattens it into a Parcel. writeToParcel
 * writes three strings and then a double, and Creator reads them back in that exact sequence.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class RewardBean(
    val rewardKey: String = "",   //奖品key
    val rewardIcon: String = "",    //奖品图标
    val rewardName: String = "",   //奖品名称
    val rewardPrice: Double = 0.0,   //奖品价格
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RewardBean> = Creator()
    }

    class Creator : Parcelable.Creator<RewardBean> {
        /**
         * The arguments follow the constructor order: key, icon, name, then the price from
         * readDouble.
         */
        override fun createFromParcel(source: Parcel) = RewardBean(source.readString()!!,source.readString()!!,source.readString()!!,source.readDouble())

        override fun newArray(size: Int)= arrayOfNulls<RewardBean?>(size)
    }

    override fun describeContents()= 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rewardKey)
        parcel.writeString(rewardIcon)
        parcel.writeString(rewardName)
        // The price is written last so that the double follows the three strings; moving it would
        // put createFromParcel out of step.
        parcel.writeDouble(rewardPrice)
    }


}
