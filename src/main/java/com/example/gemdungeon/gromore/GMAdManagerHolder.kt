/*
 * Holds no state; both values are read from GMInfoHelper at the moment init runs.
 */
package com.example.gemdungeon.gromore

import android.content.Context
import com.bytedance.msdk.api.v2.GMMediationAdSdk

/**
 * Starts the ad SDK with the mediation app id and name stored from the game info.
 */
object GMAdManagerHolder {

    fun init(context: Context) {
        GMMediationAdSdk.initialize(context, GMInfoHelper.gmAppId, GMInfoHelper.gmAppName)
    }
}
