/*
 * Serializes GPX entities to an output stream, throwing IOException on failure.
 */
package com.welrovel.loisto.gpx

import java.io.IOException
import java.io.OutputStream

interface GPXWriter {

    @Throws(IOException::class)
    fun write(outputStream: OutputStream, entities: Collection<GPXEntity>)
}
