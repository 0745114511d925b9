/*
 * Map orientation modes; the MOVED_ values are reached from their plain counterparts.
 */
package com.welrovel.loisto.presentation.model

enum class MapOrientationState {
    NO_GPS,
    NORTH_UP,
    HEAD_UP,
    MOVED_HEAD_UP,
    MOVED_NORTH_UP
}
