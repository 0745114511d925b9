/*
 * Data-class event wrapping one Image, with value-based equality and copy.
 */
package com.welrovel.loisto.events

import com.welrovel.loisto.database.Image

data class OnHarbourImageClickedEvent(val image: Image)
