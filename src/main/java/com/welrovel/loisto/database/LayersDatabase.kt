/*
 * Room database base class; Room generates the layer access object.
 */
package com.welrovel.loisto.database

import androidx.room.RoomDatabase

abstract class LayersDatabase : RoomDatabase() {
    abstract fun layersDao(): LayersDataAccessObject
}
