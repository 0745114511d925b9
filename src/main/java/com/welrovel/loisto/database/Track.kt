/*
 * Realm model of a track, stored under the class name "tracks". It holds a UUID primary key, an
 * ordered list of Point entries, a name, and saved and visible flags. The companion constants set
 * each stored column's name separately from the Kotlin property name.
 */
package com.welrovel.loisto.database

import com.mapbox.mapboxsdk.geometry.LatLng
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.RealmField
import java.util.UUID

@RealmClass(name = Track.CLASS_NAME)
open class Track: RealmObject() {

    companion object {
        const val CLASS_NAME = "tracks"

        const val FIELD_UUID = "uuid"
        const val FIELD_POINTS = "points"
        const val FIELD_NAME = "name"
        const val FIELD_SAVED = "saved"
        const val FIELD_VISIBLE = "visible"

        /**
         * Returns a new random UUID string. The uuid field defaults to empty, so each track needs
         * a distinct value before it is stored, because Realm requires primary keys to be unique.
         */
        fun createUUID(): String {
            return UUID.randomUUID().toString()
        }
    }

    @PrimaryKey
    @RealmField(name = FIELD_UUID)
    var uuid: String = ""

    @RealmField(name = FIELD_POINTS)
    var points: RealmList<Point> = RealmList()

    @RealmField(name = FIELD_NAME)
    var name: String = ""

    @RealmField(name = FIELD_SAVED)
    var saved: Boolean = false

    /**
     * A new track starts visible and unsaved.
     */
    @RealmField(name = FIELD_VISIBLE)
    var visible: Boolean = true

    fun pointsAsLatLgns(): List<LatLng> {
        // Copies each point's latitude and longitude into a new LatLng list in stored order; empty
        // points give an empty list.
        return points.map { LatLng(it.latitude, it.longitude) }
    }
}
