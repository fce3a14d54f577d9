/*
 * Makes a list of layout entries passable through an Android Parcel: writeToParcel writes the
 * count, then each entry, and CREATOR reads them back in that same order, so both sides must stay
 * in step.
 */
package com.tornebex.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/***************************
 *
 * 华为应用商店的响应
 *
 ***************************/
data class HwMarketResponse(
    val layoutData: List<HwMarketLayoutData> = emptyList()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HwMarketResponse> = object : Parcelable.Creator<HwMarketResponse> {
            override fun createFromParcel(source: Parcel): HwMarketResponse {
                // The count written by writeToParcel comes first; a negative value would make the
                // ArrayList constructor throw.
                val size = source.readInt()
                val layoutDataList = ArrayList<HwMarketLayoutData>(size)
                for (index in 0 until size) {
                    val item = parcelableCreator<HwMarketLayoutData>().createFromParcel(source)
                    layoutDataList.add(item)
                }
                return HwMarketResponse(layoutDataList)
            }

            override fun newArray(size: Int): Array<HwMarketResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Write the count before the entries, e.g. 2 and then two entries, so the reader knows
            // how many to read.
            writeInt(layoutData.size)

            layoutData.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
