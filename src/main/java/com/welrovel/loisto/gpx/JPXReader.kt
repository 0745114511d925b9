/*
 * Parses a GPX stream and turns its waypoints, routes and tracks into GPXEntity values, returned
 * grouped in that order; route distances come from the map manager.
 */
package com.welrovel.loisto.gpx

import com.welrovel.loisto.managers.MapManager
import io.jenetics.jpx.GPX
import java.io.InputStream

class JPXReader(
        private val internalReader: GPX.Reader,
        private val mapManager: MapManager) : GPXReader {
    override fun read(inputStream: InputStream): Collection<GPXEntity> {
        val gpx = internalReader.read(inputStream)

        // Each waypoint and route conversion is followed by a one-millisecond sleep; tracks get
        // none.
        val wayPoints = gpx.wayPoints.map { wayPoint ->
            toEntity(wayPoint).also { Thread.sleep(1) }
        }

        val routes = gpx.routes.map { route -> toEntity(
                route,
                mapManager
                ).also { Thread.sleep(1) }
        }

        val tracks = gpx.tracks.map { track -> toEntity(track) }

        return listOf(wayPoints, routes, tracks).flatten()
    }

}
