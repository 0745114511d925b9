/*
 * Builds PlacesDatabase instances as Context extensions, either from a named asset through
 * RoomAsset or as an in-memory Room database.
 */
@file:JvmName("PlacesDatabaseKt")

package com.welrovel.loisto.database

import android.content.Context

import androidx.room.Room

import com.galraren.room_for_asset.RoomAsset

fun Context.createPlacesDatabaseFromAsset(name: String): PlacesDatabase {
    return RoomAsset.databaseBuilder(
            this,
            PlacesDatabase::class.java,
            name)
            .build()
}

fun Context.createPlacesInMemoryDatabase(): PlacesDatabase {
    // An in-memory database keeps its data only while it is open and needs no bundled asset.
    return Room.inMemoryDatabaseBuilder(
            this,
            PlacesDatabase::class.java)
            .build()
}
