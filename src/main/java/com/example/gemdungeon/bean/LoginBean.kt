/*
 * Holds the username, code and device id for login as a Parcelable.
 */
package com.example.gemdungeon.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginBean(
    val username:String="",
    val code:String="",
    val deviceId:String=""
):Parcelable
