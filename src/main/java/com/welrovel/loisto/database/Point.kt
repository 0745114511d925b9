/*
 * Defines the Realm record for one recorded position with course, speed and timestamp. It is
 * stored under the class name points, with each field named by a companion constant, and it
 * reaches the tracks that hold it through a linking query.
 */
package com.welrovel.loisto.database

import com.mapbox.mapboxsdk.geometry.LatLng

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmClass
import io.realm.annotations.RealmField

@RealmClass(name = Point.CLASS_NAME)
open class Point : RealmObject() {

    /**
     * Latitude and longitude default to zero, so a new Point sits at 0,0 until both are set.
     */
    @RealmField(name = Point.FIELD_LATITUDE)
    var latitude: Double = 0.0

    @RealmField(name = Point.FIELD_LONGITUDE)
    var longitude: Double = 0.0

    @RealmField(name = Point.FIELD_COURSE)
    var course: Float = 0.0F

    @RealmField(name = Point.FIELD_SPEED)
    var speed: Float = 0.0F

    @RealmField(name = Point.FIELD_TIMESTAMP)
    var timestamp: Long = 0L

    // Tracks whose "points" list contains this point
    @LinkingObjects("points")
    val track: RealmResults<Track>? = null

    /**
     * Has only a getter and no backing field, so Realm stores nothing for it; each read builds a
     * new LatLng from the stored latitude and longitude.
     */
    val position: LatLng
        get() = LatLng(latitude, longitude)

    companion object {
        const val CLASS_NAME = "points"
        const val FIELD_LATITUDE = "latitude"
        const val FIELD_LONGITUDE = "longitude"
        const val FIELD_COURSE = "course"
        const val FIELD_SPEED = "speed"
        const val FIELD_TIMESTAMP = "timestamp"
    }
}
