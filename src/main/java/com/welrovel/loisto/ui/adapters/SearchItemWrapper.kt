/*
 * Wraps a search hit that is either a harbour on the left or a place on the right, so callers can
 * read its name and location and compare hits without caring which kind it is.
 */
package com.welrovel.loisto.ui.adapters

import com.welrovel.loisto.data.model.Place
import com.welrovel.loisto.database.Harbour
import com.mapbox.mapboxsdk.geometry.LatLng
import com.torsaro.Either
import com.torsaro.combine
import com.torsaro.merge
import kotlin.Pair

data class SearchItemWrapper(val wrapped: Either<Harbour, Place>) {
    val isHarbor: Boolean = wrapped.isLeft()
    val isPlace: Boolean = !wrapped.isLeft()

    fun areTheSame(other: SearchItemWrapper): Boolean {
        // Hits of different kinds are never the same; otherwise both sides are paired, and merge
        // compares two harbours or two places by equality.
        if (this.wrapped.isLeft() != other.wrapped.isLeft()) return false

        return wrapped.combine(other.wrapped).merge({ pair: Pair<Harbour, Harbour> -> pair.first == pair.second },
            { pair: Pair<Place, Place> -> pair.first == pair.second })
    }
    fun getLocation(): LatLng {
        return wrapped.merge({ harbour: Harbour -> harbour.location}, { place: Place -> place.location})
    }
    fun getName(): String {
        return wrapped.merge({ harbour: Harbour -> harbour.name}, { place: Place -> place.name})
    }
}
