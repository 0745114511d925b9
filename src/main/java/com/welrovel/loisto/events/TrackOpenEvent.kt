/*
 * Immutable data-class event that carries one Track reference and nothing else.
 */
package com.welrovel.loisto.events

import com.welrovel.loisto.database.Track

data class TrackOpenEvent (val track: Track)
