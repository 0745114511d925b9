/*
 * Wraps a database track, location or route as one of three GPX item kinds.
 */
package com.welrovel.loisto.gpx

import com.welrovel.loisto.database.Location

sealed class GPXEntity {
    data class Track(val track: com.welrovel.loisto.database.Track) : GPXEntity()
    data class WayPoint(val location: Location) : GPXEntity()
    data class Route(val route: com.welrovel.loisto.database.Route) : GPXEntity()
}
