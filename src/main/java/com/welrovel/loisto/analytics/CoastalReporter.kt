package com.welrovel.loisto.analytics

import android.location.Location
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class CoastalReporter(
    private val firebaseAnalytics: FirebaseAnalytics
) {
    private val disposables = CompositeDisposable()
    private val locationSubject = BehaviorSubject.create<Location>()

    init {
        // distinctUntilChanged writes the property only when the coastal state flips, not on every
        // location fix.
        val coastalEventSource: Observable<Boolean> = locationSubject
            .map { this.isCoastal(it.latitude, it.longitude) }
            .distinctUntilChanged()

        disposables.add(
            coastalEventSource
                .subscribe { firebaseAnalytics.setUserProperty(PROPERTY_COASTAL, it.toString()) }
        )

        // Clears any coastal value left from an earlier run, so the property stays unset until the
        // first reported location. The subject has no initial value, so the subscription above has
        // not written anything yet.
        firebaseAnalytics.setUserProperty(PROPERTY_COASTAL, null)
    }

    fun report(location: Location) {
        locationSubject.onNext(location)
    }

    /**
     * Is given location along the coastal line?
     *
     * Approximate latitude & longitude of the western coastal line:
     *
     * Hanko    59.8    22.9
     * Turku    60.4    22.3
     * Vaasa    63.1    21.6
     * Oulu     65.0    25.4
     * Torhola  65.8    24.2
     * Kemi     65.7    24.6
     * Tornio   65.8    24.2
     * Haparanda 65.8   24.1
     * Luleå    65.5    22.1
     */
    private fun isCoastal(lat: Double, lng: Double): Boolean {
        // Skip everything north of latitude 66
        if (lat > 66) {
            return false
        }

        // Skip an area from Vaasa to Oulu
        if ((lat > 63) && (lat <= 65.1) && (lng >= lineVaasaOulu(lat))) {
            return false
        }

        // Skip the inland area north of Oulu
        if ((lat > 65.1) && (lng >= 25.9)) {
            return false
        }

        // Skip the inland area between Turku and Vaasa
        return !((lat > 60.7) && (lat <= 63) && (lng >= 21.8))
    }

    /**
     * Functions that calculates the line between Vaasa and Oulu
     */
    private fun lineVaasaOulu(lat: Double): Double = 2 * lat - 104.2

    companion object {
        private const val PROPERTY_COASTAL = "coastal"
    }
}
