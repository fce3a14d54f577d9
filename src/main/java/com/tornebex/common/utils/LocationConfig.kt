/*
 * Holds location request settings: a timeout, a block that configures Criteria, a default provider
 * (network) and a locale.
 */
package com.tornebex.common.utils

import android.location.Criteria
import android.location.LocationManager
import java.util.Locale

class LocationConfig(
    var timeout: Long = 5000L,
    val criteriaOption: (Criteria.() -> Unit) = {},
    var defaultProvider: String = LocationManager.NETWORK_PROVIDER,
    var locale: Locale = Locale.getDefault()
)
