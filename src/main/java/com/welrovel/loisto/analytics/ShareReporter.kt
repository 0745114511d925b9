/*
 * Logs the standard Firebase share event, with a parameter naming where the shared image came
 * from: the map, the camera or the library.
 */
package com.welrovel.loisto.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class ShareReporter(val firebaseAnalytics: FirebaseAnalytics) {

    /**
     * parameterValue keeps the text that is sent independent of the enum constant names.
     */
    enum class ImageSource(val parameterValue: String) {
        MAP("map"),
        CAMERA("camera"),
        LIBRARY("library")
    }

    fun reportShared(type: ImageSource) {
        val parameters = Bundle().apply {
            putString(PROPERTY_IMAGE_TYPE, type.parameterValue)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, parameters)
    }

    companion object {
        const val PROPERTY_IMAGE_TYPE = "image_type"
    }
}
