/*
 * Stores the chosen map style in a Firebase Analytics user property, and each call overwrites the
 * value set before it.
 */
package com.welrovel.loisto.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.welrovel.loisto.presentation.model.MapStyle

class OnlineMapStyleReporter(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    fun report(mapStyle: MapStyle) {
        firebaseAnalytics.setUserProperty(PROPERTY_MAP_STYLE, mapStyle.toUserPropertyValue())
    }

    /**
     * This when must cover every style, and the fixed lowercase strings stay the same even if the
     * enum constants are renamed.
     */
    private fun MapStyle.toUserPropertyValue(): String {
        return when (this) {
            MapStyle.NAUTICAL -> "nautical"
            MapStyle.COMBO -> "combo"
        }

    }

    companion object {
        private const val PROPERTY_MAP_STYLE = "mapStyle"
    }
}
