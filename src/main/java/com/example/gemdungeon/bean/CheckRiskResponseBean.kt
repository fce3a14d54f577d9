/*
 * Holds a response with request id, code, message and optional Data, and moves it through a
 * Parcel. The outer writeToParcel writes the three scalar fields, then an int flag: 1 followed by
 * the Data fields when data is present, or 0 alone when it is null. The outer Creator reads in the
 * same order and calls Data.CREATOR only for a nonzero flag, so the flag and the inline Data
 * layout must stay in step on both sides.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class CheckRiskResponseBean(
    val requestId: String = "",
    val code: Int = 0,
    val message: String = "",
    val data: Data? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestId)
        parcel.writeInt(code)
        parcel.writeString(message)
        // Copying the property to a local lets the null check smart-cast it for the call below.
        val data = this.data
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Data is written inline without a class name, so readers must use Data.CREATOR
            // directly rather than a generic Parcelable read.
            data.writeToParcel(parcel, flags)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CheckRiskResponseBean> {
        override fun createFromParcel(parcel: Parcel): CheckRiskResponseBean {
            return CheckRiskResponseBean(
                requestId = parcel.readString()!!,
                code = parcel.readInt(),
                message = parcel.readString()!!,
                // 先读取一个表示 Data 是否为空的标志，再根据标志决定是否读取 Data
                data = if (parcel.readInt() != 0) Data.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<CheckRiskResponseBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckRiskResponseBean> = Creator()
    }

    data class Data(
        val tags: String = "",
        val score: String = "",
        val extend: String = ""
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(tags)
            parcel.writeString(score)
            parcel.writeString(extend)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(
                    tags = parcel.readString()!!,
                    score = parcel.readString()!!,
                    extend = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = Creator()
        }
    }
}
