/*
 * Looks up one device location and its reverse-geocoded address, and reports the outcome through a
 * LocationCallback whose start, success and failure handlers the caller fills in. startLocation
 * checks network and GPS on the calling thread, then start runs on an IO coroutine. start picks a
 * provider and tries the last known fix first; if there is none, requestLocationUpdates registers
 * a one-shot network listener on the main thread, guarded by a timeout. Both paths end in
 * updateLocation, which geocodes off the main thread and posts the result to the main thread. The
 * Context is held only weakly; once it is gone, geocoding uses the application context and error
 * messages fall back to empty text.
 */
package com.tornebex.common.utils

import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.tornebex.common.R
import com.tornebex.common.ext.toString2
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.welsalix.fly.utils.FlyRuntime
import com.welsalix.fly.utils.Platform
import java.lang.ref.WeakReference

/**
 * Description:获取最近一次定位信息，节省电量，不会触发Gps开始定位
 */
object LocationUtils {

    fun startLocation(
        context: Context,
        config: LocationConfig = LocationConfig(),
        callback: ((locationResult: LocationCallback) -> Unit) = {}
    ) {
        val resultCallback = LocationCallback()
        // The caller's lambda fills in the handlers before any check runs, so even the early
        // failures below reach them.
        callback.invoke(resultCallback)

        // Work continues on other threads and in a delayed timeout, so only a weak reference is
        // kept and the Context may be collected in the meantime.
        val weakReference = WeakReference(context)

        if (!NetworkUtils.isConnected()) {
            onLocationFailed(
                resultCallback,
                weakReference,
                weakReference.ctx?.let { R.string.common_net_connect_failed.toString2(it) } ?: ""
            )
            return
        }

        if (!TelephoneUtils.isGPSEnabled()) {
            onLocationFailed(
                resultCallback,
                weakReference,
                weakReference.ctx?.let { R.string.common_turn_on_location_service.toString2(it) } ?: ""
            )
            return
        }

        // Provider lookup and geocoding may block, so they run on IO; every callback is switched
        // back to the main thread.
        Platform.launchIO {
            start(config, resultCallback, weakReference)
        }
    }

    private val WeakReference<Context>.ctx
        get() = this.get()

    /**
     * Failures are always delivered on the main thread. A null or blank msg is replaced by the
     * generic location-failed text.
     */
    private fun onLocationFailed(
        callback: LocationCallback,
        weakReference: WeakReference<Context>,
        msg: String? = null
    ) {
        Platform.launchMain {
            callback.onLocationFailed?.invoke(
                if (msg.isNullOrBlank()) {
                    weakReference.ctx?.let { R.string.common_location_failed.toString2(it) } ?: ""
                } else msg
            )
        }
    }


    private fun updateLocation(
        config: LocationConfig,
        weakReference: WeakReference<Context>,
        callback: LocationCallback,
        location: Location
    ) {

        try {
            // At most one address is requested; an empty result list is reported as a failure with
            // the generic message.
            val address =
                Geocoder(weakReference.ctx ?: Utils.getApp(), config.locale).getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )
                    .getOrNull(0) ?: return onLocationFailed(callback, weakReference)

            Platform.launchMain {
                callback.onLocationSuccess?.invoke(location, address)
            }
        } catch (e: Throwable) {
            // Any throw from geocoding becomes a failure. While the network is still connected,
            // msg is null and the generic text is used; otherwise the network-failure text is
            // shown.
            onLocationFailed(
                callback,
                weakReference,
                if (NetworkUtils.isConnected()) {
                    null
                } else {
                    weakReference.ctx?.let { R.string.common_net_connect_failed.toString2(it) }
                }
            )
        }
    }


    private fun start(
        config: LocationConfig,
        callback: LocationCallback,
        weakReference: WeakReference<Context>
    ) {
        Platform.launchMain {
            callback.onLocationStart?.invoke()
        }

        // These defaults favour fine accuracy at low power; criteriaOption runs afterwards, so
        // config can override any of them.
        val criteria = Criteria().apply {
            accuracy = Criteria.ACCURACY_FINE
            isAltitudeRequired = false
            isBearingRequired = false
            isCostAllowed = true
            powerRequirement = Criteria.POWER_LOW
            isSpeedRequired = false
        }
        config.criteriaOption(criteria)

        // Only enabled providers are considered; a null manager, a null result or an exception all
        // fall back to config.defaultProvider.
        val provider = try {
            FlyRuntime.getLocationManager()
                ?.getBestProvider(criteria, true) ?: config.defaultProvider
        } catch (e: Exception) {
            config.defaultProvider
        }

        // 先用最近一次地址
        val location =
            FlyRuntime.getLocationManager()?.getLastKnownLocation(provider)

        if (location == null) {
            // This overload of requestLocationUpdates needs a Looper on the calling thread, so it
            // is posted to the main thread rather than run on IO.
            Platform.launchMain {
                requestLocationUpdates(config, weakReference, callback)
            }
            return
        }

        updateLocation(config, weakReference, callback, location)
    }

    private fun requestLocationUpdates(
        config: LocationConfig,
        weakReference: WeakReference<Context>,
        callback: LocationCallback
    ) {
        // The main-thread handler runs the timeout and is cleared when a fix arrives, so only one
        // of success or timeout fires.
        val handler = Handler(Looper.getMainLooper())
        val locationListener: LocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // The timeout is cancelled first so a fix cannot also produce a failure;
                // unregistering next makes the listener handle a single fix.
                handler.removeCallbacksAndMessages(null)
                FlyRuntime.getLocationManager()?.removeUpdates(this)
                // The geocoder lookup blocks, so it runs off the main thread that delivers the fix.
                Platform.launchIO {
                    updateLocation(config, weakReference, callback, location = location)
                }
            }
        }

        // Uses the network provider with a 0 ms minimum interval and an 8 m minimum distance.
        FlyRuntime.getLocationManager()
            ?.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                0,
                8F,
                locationListener
            )

        // If no fix arrives within config.timeout ms, the listener is removed and the generic
        // failure is reported.
        handler.postDelayed({
            FlyRuntime.getLocationManager()?.removeUpdates(locationListener)
            return@postDelayed onLocationFailed(callback, weakReference)
        }, config.timeout)
    }
}
