/*
 * Copies three toggles from the settings into Firebase Analytics user properties, using each
 * value's toString text such as "true" or "false". Each call overwrites the values set before it.
 */
package com.welrovel.loisto.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.welrovel.loisto.database.Settings

class SettingsReporter(private val firebaseAnalytics: FirebaseAnalytics) {

    fun report(settings: Settings) {
        // Calling this again after a setting changes keeps the properties current, and the
        // unchanged ones are simply written again.
        firebaseAnalytics.setUserProperty(PROPERTY_AIS_ENABLED, settings.isAisEnabled.toString())
        firebaseAnalytics.setUserProperty(PROPERTY_TRACKS_ENABLED, settings.isTracksEnabled.toString())
        firebaseAnalytics.setUserProperty(PROPERTY_OFFLINE_MAPS_ENABLED, settings.isOfflineMapsEnabled.toString())
    }

    companion object {
        private const val PROPERTY_AIS_ENABLED = "aisEnabled"
        private const val PROPERTY_TRACKS_ENABLED = "tracksEnabled"
        private const val PROPERTY_OFFLINE_MAPS_ENABLED = "offlineMapsEnabled"
    }

}
