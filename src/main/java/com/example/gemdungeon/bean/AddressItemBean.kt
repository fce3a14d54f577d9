/*
 * Carries one address record as an immutable value that Android can pass between components
 * through a Parcel. writeToParcel flattens all fifteen properties in declaration order, and the
 * nested Creator rebuilds the record by reading the same sequence back and passing each value
 * positionally to the constructor.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class AddressItemBean(
    val id: String = "",
    val defaultStatus: Int = 0,
    val receiveAddress: String = "",
    val receiveCityId: Int = 0,
    val receiveDistrictId: Int = 0,
    val receiveName: String = "",
    val receivePostcode: String = "",
    val receiveProvinceId: Int = 0,
    val receiveStreetId: Int = 0,
    val receiveTel: String = "",
    val remark: String = "",
    val status: Int = 0,
    val updateTime: Long = 0,
    val createTime: Long = 0,
    val userId: Long = 0
) : Parcelable {

    /**
     * The Creator's reads depend on this exact sequence and these types, so reordering or retyping
     * one write without the matching read shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(defaultStatus)
        parcel.writeString(receiveAddress)
        parcel.writeInt(receiveCityId)
        parcel.writeInt(receiveDistrictId)
        parcel.writeString(receiveName)
        parcel.writeString(receivePostcode)
        parcel.writeInt(receiveProvinceId)
        parcel.writeInt(receiveStreetId)
        parcel.writeString(receiveTel)
        parcel.writeString(remark)
        parcel.writeInt(status)
        parcel.writeLong(updateTime)
        parcel.writeLong(createTime)
        parcel.writeLong(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AddressItemBean> {
        override fun createFromParcel(parcel: Parcel): AddressItemBean {
            // Arguments are positional, so each read fills the constructor parameter at the same
            // index; the !! expects a non-null string, which holds because every String property
            // is non-null.
            return AddressItemBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<AddressItemBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressItemBean> = Creator()
    }
}
