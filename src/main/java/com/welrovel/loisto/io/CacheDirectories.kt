/*
 * Holds the cache subdirectory name used for waypoint files.
 */
package com.welrovel.loisto.io

object CacheDirectories {

    /* Waypoint files */
    const val GPX = "gpx"
}
