/*
 * Reads each input stream from the provider iterator with the GPXReader, on the IO dispatcher. It
 * then sorts the parsed entities into locations, routes and tracks and inserts them with one
 * insertBookmarks call. Any failure, whether opening or parsing a stream, stops the import at once
 * and returns that IOException on the right. On success the left holds Unit.
 */
package com.welrovel.loisto.gpx

import com.welrovel.loisto.database.Location
import com.welrovel.loisto.database.Route
import com.welrovel.loisto.database.Track
import com.welrovel.loisto.managers.RealmDatabaseManager
import com.torsaro.Either
import com.torsaro.flatMap
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportFromGPXUseCase @AssistedInject constructor(
    private val reader: GPXReader,
    private val databaseManager: RealmDatabaseManager,
    @Assisted private val inputStreamProvider: Iterator<Either<InputStream, IOException>>,
) {

    @AssistedFactory
    interface Factory {
        fun create(inputStreamProvider: Iterator<Either<InputStream, IOException>>): ImportFromGPXUseCase
    }

    suspend operator fun invoke(): Either<Unit, IOException> =
        withContext(Dispatchers.IO) {
            val items = mutableListOf<GPXEntity>()
            while (inputStreamProvider.hasNext()) {
                // By the types, flatMap passes a left InputStream to readInputStream, and an
                // IOException from the provider comes through unchanged.
                inputStreamProvider.next().flatMap(::readInputStream).let { result ->
                    if (result.isLeft()) {
                        items.addAll(result.left)
                    } else {
                        // Returning here discards items from earlier streams and skips insertion.
                        // For example, with three streams where the second fails, the third is
                        // never read and the database is untouched.
                        return@withContext Either.fromRight(result.right)
                    }
                }
            }

            // The fold mutates one shared accumulator. For the items WayPoint, Track, WayPoint it
            // yields 2 locations, 0 routes and 1 track, and the destructuring order must match
            // insertBookmarks' parameters.
            val (locations, routes, tracks) = items.fold(ImportedRealmObjects()) { initial, item ->
                when (item) {
                    is GPXEntity.Route -> initial.also { it.routes.add(item.route) }
                    is GPXEntity.Track -> initial.also { it.tracks.add(item.track) }
                    is GPXEntity.WayPoint -> initial.also { it.locations.add(item.location) }
                }
            }

            Either.fromLeft(databaseManager.insertBookmarks(locations, routes, tracks))
        }

    /**
     * use closes the stream whether reading succeeds or throws. Only an IOException becomes a
     * right value; other exceptions propagate to the caller.
     */
    internal fun readInputStream(inputStream: InputStream): Either<Collection<GPXEntity>, IOException> =
        inputStream.use {
            try {
                Either.fromLeft(reader.read(it))
            } catch (e: IOException) {
                Either.fromRight(e)
            }
        }

    private data class ImportedRealmObjects(
        val locations: MutableList<Location> = mutableListOf(),
        val routes: MutableList<Route> = mutableListOf(),
        val tracks: MutableList<Track> = mutableListOf(),
    )
}
