/*
 * Logs a Firebase Analytics event when a route is saved, with the route's name, its rounded
 * distance, and its start and end points as "lat, lon" text. Both formatters are built once in the
 * companion object and shared by every call.
 */
package com.welrovel.loisto.analytics

import android.annotation.SuppressLint
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class RouteReporter(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    fun reportSaved(name: String, distance: Double, startLat: Double, startLon: Double, endLat: Double, endLon: Double) {
        val parameters = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_NAME, name)
            // The distance is rounded half up to a whole number with no decimals, so 1234.5 is
            // sent as "1235". The unit is whatever the caller passes in.
            putString(PARAM_DISTANCE, DISTANCE_FORMAT.format(distance))
            putString(FirebaseAnalytics.Param.ORIGIN, COORDINATE_FORMAT.format(startLat) + ", " + COORDINATE_FORMAT.format(startLon))
            putString(FirebaseAnalytics.Param.DESTINATION, COORDINATE_FORMAT.format(endLat) + ", " + COORDINATE_FORMAT.format(endLon))
        }
        firebaseAnalytics.logEvent(EVENT_ROUTE_SAVED, parameters)
    }

    companion object {
        private const val EVENT_ROUTE_SAVED = "route_saved"
        private const val PARAM_DISTANCE = "distance"

        @SuppressLint("ConstantLocale")
        private val COORDINATE_FORMAT = (NumberFormat.getNumberInstance(Locale.ROOT) as DecimalFormat).apply {
            applyPattern("#.######")
            roundingMode = RoundingMode.HALF_UP
        }

        @SuppressLint("ConstantLocale")
        private val DISTANCE_FORMAT = (NumberFormat.getNumberInstance(Locale.ROOT) as DecimalFormat).apply {
            applyPattern("#")
            roundingMode = RoundingMode.HALF_UP
        }
    }
}
