/*
 * Wraps the best Mapbox location engine for the device. At construction it starts its own updates,
 * once per second, and stores each fix it receives. It then posts that fix as a
 * UserLocationChangedEvent on the given EventBus. Each LocationEngine method is passed straight to
 * the wrapped engine, so other callers get their own callbacks. Only the no-argument
 * getLastLocation returns the stored fix, which is null until a result arrives.
 */
package com.welrovel.loisto.observers

import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.os.Looper

import com.mapbox.mapboxsdk.location.engine.LocationEngine
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback
import com.mapbox.mapboxsdk.location.engine.LocationEngineProvider
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult

import com.welrovel.loisto.events.UserLocationChangedEvent

import org.greenrobot.eventbus.EventBus

class GoogleLocationEngine(
        context: Context,
        val eventBus: EventBus
) : LocationEngine,
        LocationProvider {

    val bestEngine: LocationEngine = LocationEngineProvider.getBestLocationEngine(context)

    var lastLocationImpl: Location? = null

    /**
     * A null result or a result without a location leaves the stored fix as it was and posts no
     * event.
     */
    val listener: LocationEngineCallback<LocationEngineResult> = object : LocationEngineCallback<LocationEngineResult> {
        override fun onSuccess(result: LocationEngineResult?) {
            if (result != null) {
                lastLocationImpl = result.lastLocation
                result.lastLocation?.let { eventBus.post(UserLocationChangedEvent(it)) }
            }
        }

        // Failures are dropped, so the stored fix and the updates already started stay as they
        // were.
        override fun onFailure(exception: Exception) = Unit
    }

    /**
     * The builder argument is the update interval in milliseconds.
     */
    val request: LocationEngineRequest = LocationEngineRequest.Builder(1000L).build()

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block must
     * therefore stay below listener and request, or it would pass them before they are set.
     * getLastLocation fills the cache at once, before the first periodic update.
     */
    init {
        bestEngine.getLastLocation(listener)
        bestEngine.requestLocationUpdates(request, listener, null)
    }

    override fun getLastLocation(callback: LocationEngineCallback<LocationEngineResult>) =
            bestEngine.getLastLocation(callback)

    override fun requestLocationUpdates(request: LocationEngineRequest,
                                        callback: LocationEngineCallback<LocationEngineResult>,
                                        looper: Looper?) =
            bestEngine.requestLocationUpdates(request, callback, looper)

    override fun requestLocationUpdates(request: LocationEngineRequest,
                                        pendingIntent: PendingIntent?) =
            bestEngine.requestLocationUpdates(request, pendingIntent)

    override fun removeLocationUpdates(callback: LocationEngineCallback<LocationEngineResult>) =
            bestEngine.removeLocationUpdates(callback)

    override fun removeLocationUpdates(pendingIntent: PendingIntent?) =
            bestEngine.removeLocationUpdates(pendingIntent)

    /**
     * Returns the fix stored by the internal listener and does not query the engine.
     */
    override fun getLastLocation(): Location? = lastLocationImpl
}
