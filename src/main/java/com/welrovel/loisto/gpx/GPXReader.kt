/*
 * Parses a GPX input stream into entities, throwing IOException on failure.
 */
package com.welrovel.loisto.gpx

import java.io.IOException
import java.io.InputStream

interface GPXReader {

    @Throws(IOException::class)
    fun read(inputStream: InputStream): Collection<GPXEntity>
}
