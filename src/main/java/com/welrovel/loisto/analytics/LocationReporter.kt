/*
 * Sends a Firebase Analytics event when a location is saved. The event carries the location's name
 * and its coordinates, written as one "lat, lon" text value by a formatter that is built once and
 * shared by every call.
 */
package com.welrovel.loisto.analytics

import android.annotation.SuppressLint
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class LocationReporter(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    /**
     * Log a saved location.
     */
    fun reportSaved(name: String, lat: Double, lon: Double) {
        val parameters = Bundle().apply {
            // Each coordinate is rounded half up to at most six decimals, and trailing zeros are
            // dropped, so 60.12345678 becomes "60.123457" and 22.5 stays "22.5".
            putString("location", COORDINATE_FORMAT.format(lat) + ", " + COORDINATE_FORMAT.format(lon))
            putString(FirebaseAnalytics.Param.ITEM_NAME, name)
        }
        firebaseAnalytics.logEvent(EVENT_LOCATION_SAVED, parameters)
    }

    companion object {
        private const val EVENT_LOCATION_SAVED = "location_saved"

        @SuppressLint("ConstantLocale")
        private val COORDINATE_FORMAT = (NumberFormat.getNumberInstance(Locale.ROOT) as DecimalFormat).apply {
            applyPattern("#.######")
            roundingMode = RoundingMode.HALF_UP
        }
    }
}
