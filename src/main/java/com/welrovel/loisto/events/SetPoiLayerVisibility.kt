/*
 * Event pairing a PoiLayer with a boolean visible flag, both immutable.
 */
package com.welrovel.loisto.events

import com.welrovel.loisto.database.PoiLayer

data class SetPoiLayerVisibility(
    val layer: PoiLayer,
    val visible: Boolean
)
