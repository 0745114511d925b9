/*
 * Room database base class; Room generates the implementation supplying the places access object.
 */
package com.welrovel.loisto.database

import androidx.room.RoomDatabase

import com.welrovel.loisto.data.repository.PlacesDataAccessObject

abstract class PlacesDatabase : RoomDatabase() {
    abstract fun placesDao(): PlacesDataAccessObject
}
