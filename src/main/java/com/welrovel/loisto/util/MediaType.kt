/*
 * Maps a file extension to its media types and finds a constant from a media type string.
 */
package com.welrovel.loisto.util

import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentSetOf

enum class MediaType(val fileNameExtension: String, vararg mediaTypes: String) {
    GPX("gpx",
        "application/gpx+xml");

    val mediaTypes: PersistentSet<String> = persistentSetOf(*mediaTypes)
    /**
     * Each constant needs at least one media type, or first() throws.
     */
    val defaultMediaType = mediaTypes.first()

    companion object {
        @JvmStatic
        fun of(mediaType: String): MediaType? = values().find { mediaType in it.mediaTypes }
    }
}
