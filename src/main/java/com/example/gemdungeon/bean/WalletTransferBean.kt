/*
 * Packs two strings, a recipient username and an amount kept as text rather than a number, into a
 * Parcel and restores them in the order they were written.
 */
package com.example.gemdungeon.bean

import android.os.Parcel
import android.os.Parcelable

data class WalletTransferBean(var acceptUsername: String = "",val transferMoney: String = ""): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(acceptUsername)
        parcel.writeString(transferMoney)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletTransferBean> {
        /**
         * Both reads use !!, so a null in either string slot throws NullPointerException instead
         * of yielding a bean.
         */
        override fun createFromParcel(parcel: Parcel): WalletTransferBean {
            return WalletTransferBean(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WalletTransferBean?> {
            return arrayOfNulls(size)
        }
    }
}
