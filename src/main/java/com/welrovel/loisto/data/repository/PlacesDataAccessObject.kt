/*
 * Declares place lookups by search text and name, capped at limit results, with one variant that
 * also takes an x and y value.
 */
package com.welrovel.loisto.data.repository

import com.welrovel.loisto.data.model.Place

interface PlacesDataAccessObject {

    fun getPlaces(search: String,
                  name: String,
                  limit: Int): List<Place>

    fun getPlacesNearLocation(search: String,
                              name: String,
                              x: Double,
                              y: Double,
                              limit: Int): List<Place>
}
