/*
 * Looks up the system LocationManager through the stored Application; null when the system offers
 * none.
 */
package com.welsalix.fly.utils

import android.location.LocationManager

object FlyRuntime {

    fun getLocationManager(): LocationManager? =
        FlyUtils.application.getSystemService(LocationManager::class.java)
}
