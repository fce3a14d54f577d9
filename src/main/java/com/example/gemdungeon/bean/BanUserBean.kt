/*
 * Wraps a single Long id so it can travel in a Parcel: writeToParcel stores it as one long and the
 * Creator reads that long back into a new instance.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class BanUserBean(
    val id: Long = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id) // 将 id 写入 Parcel
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BanUserBean> {
        override fun createFromParcel(parcel: Parcel): BanUserBean {
            return BanUserBean(
                parcel.readLong() // 从 Parcel 读取 Long 类型的数据
            )
        }

        override fun newArray(size: Int): Array<BanUserBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BanUserBean> = Creator()
    }
}
