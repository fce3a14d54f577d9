/*
 * Holds three optional listener lambdas for a location request: start, success with the Location
 * and its Address, and failure with an error message. Each is set through a same-named function so
 * callers can fill them in a block.
 */
package com.tornebex.common.utils

import android.location.Address
import android.location.Location

class LocationCallback {

    var onLocationStart: (() -> Unit)? = null
    var onLocationSuccess: ((location: Location, locationAddr: Address) -> Unit)? = null
    var onLocationFailed: ((locationErrorMsg: String) -> Unit)? = null

    fun onLocationStart(onLocationStart: () -> Unit) {
        this.onLocationStart = onLocationStart
    }

    fun onLocationSuccess(onLocationSuccess: (location: Location, locationAddr: Address) -> Unit) {
        this.onLocationSuccess = onLocationSuccess
    }

    fun onLocationFailed(onLocationFailed: (locationErrorMsg: String) -> Unit) {
        this.onLocationFailed = onLocationFailed
    }

}
