/*
 * Builds one GPX 1.1 document tagged with the configured creator from a collection of entities and
 * writes it to the stream, mapping each entity variant to a waypoint, route or track.
 */
package com.welrovel.loisto.gpx

import io.jenetics.jpx.GPX
import java.io.OutputStream
import javax.inject.Provider

class JPXWriter(
        private val builderProvider: Provider<GPX.Builder>,
        private val internalWriter: GPX.Writer,
        private val creator: String) : GPXWriter {
    override fun write(outputStream: OutputStream, entities: Collection<GPXEntity>) {
        val builder = builderProvider.get()
                .version(GPX.Version.V11)
                .creator(creator)

        entities.forEach {
            when (it) {
                is GPXEntity.WayPoint -> builder.addWayPoint { wayPointBuilder -> wayPointBuilder.buildFromLocation(it.location) }
                is GPXEntity.Route -> builder.addRoute { routeBuilder -> routeBuilder.buildFromRoute(it.route) }
                is GPXEntity.Track -> builder.addTrack { trackBuilder -> trackBuilder.buildFromTrack(it.track) }
            }
        }

        // Serialization happens only after every entity has been added, in the collection's
        // iteration order.
        internalWriter.write(builder.build(), outputStream)
    }

}
