/*
 * Records device locations into tracks stored through RealmDatabaseManager. Locations set on the
 * location property pass through time and distance filters and are paired with the latest loaded
 * current track. Each pair either adds a point to that track or opens a new track. start builds
 * fresh subjects and subscriptions and seeds an empty track, and stop drops them; whether the
 * manager is started is read from the count of held subscriptions. The remaining methods pass
 * list, save, delete and visibility requests on to the database manager.
 */
package com.welrovel.loisto.managers

import android.location.Location
import android.util.Log

import com.welrovel.loisto.database.Track
import com.welrovel.loisto.presentation.model.Coordinate
import com.welrovel.loisto.util.CoordinateUtils
import com.welrovel.loisto.util.filterMinDistance
import com.welrovel.loisto.util.filterMinTimespan
import com.welrovel.loisto.util.filterOlder

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.realm.RealmResults

import javax.inject.Inject

import kotlin.math.pow

class TrackManager @Inject constructor(val dbManager: RealmDatabaseManager) {

    companion object {
        const val TAG = "TrackManager"
        private const val MIN_POINT_LOCATION_DELTA = 5f
        /**
         * Evaluates to 2,000,000,000 and is only handed to filterMinTimespan.
         */
        private val MIN_POINT_TIME_DELTA: Long = 2 * 10.0.pow(9.0).toLong()
        /**
         * 3 * 3600 * 1000 = 10,800,000 ms, or three hours; run compares it with the gap between
         * location.time and the last point's timestamp.
         */
        private val MAX_POINT_TIME_DELTA: Long = 3 * 60 * 60 * 10.0.pow(3.0).toLong() // milliseconds
        private const val MAX_POINT_LOCATION_DELTA = 100f
        /**
         * 15,000, handed to filterOlder only when start is called with skipLocationStart set.
         */
        val quarterMinute = 15 * 1000L
    }

    private var locationsSubject: BehaviorSubject<Location> = BehaviorSubject.create()

    /**
     * The getter returns the last location pushed, or null if there is none. The setter ignores
     * null. Because start replaces locationsSubject, a location set before start is not seen by
     * the new pipeline.
     */
    var location: Location?
        get() {
            return locationsSubject.value
        }
        set(location) {
            if (location != null) {
                locationsSubject.onNext(location)
            }
        }

    /**
     * start adds two subscriptions, while stop and the error handler clear them, so start can run
     * again after either.
     */
    private val isStarted
        get() = disposables.size() > 0

    private val disposables = CompositeDisposable()

    private var currentTrackSubject: BehaviorSubject<String> = BehaviorSubject.create()

    private fun getFilteredLocation(skipStart: Boolean): Flowable<Location> {
        // TODO: Move these out of here
        val locationObs = locationsSubject.filterMinTimespan(MIN_POINT_TIME_DELTA)
                .distinctUntilChanged()
                .let { it.filterMinDistance(MIN_POINT_LOCATION_DELTA).distinctUntilChanged() }
        return (if (skipStart) locationObs.filterOlder(quarterMinute) else locationObs)
                .toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * switchMap drops the previous track's stream whenever a new UUID is published, so the pairing
     * always uses the newest track.
     */
    private val trackFlowable: Flowable<Track>
        get() = currentTrackSubject.toFlowable(BackpressureStrategy.LATEST).switchMap { getTrack(it) }

    private fun createNewTrack(points: List<Location> = emptyList()): Single<Track> {
        return dbManager.createTrack(points).doOnSuccess {
            // Publish the new track's UUID as the current track
            currentTrackSubject.onNext(it.uuid)
            Log.d(TAG, "Created track with uuid=${it.uuid}")
        }
    }

    private fun getTrack(uuid: String): Flowable<Track> {
        // TODO: this should return Observable (?)
        return dbManager.getTrack(uuid).asFlowable<Track>().filter { it.isLoaded }
    }

    fun start(skipLocationStart: Boolean) {
        if (isStarted) {
            return
        }

        Log.i(TAG, "Starting TrackManager")

        // Both subjects must be replaced before the calls below, because trackFlowable and
        // getFilteredLocation read these fields when they are built.
        locationsSubject = BehaviorSubject.create()
        currentTrackSubject = BehaviorSubject.create()

        // Pre-seed currentTrackSubject with a new, empty Track so that incoming locations have a track to be added to
        disposables += createNewTrack().subscribe()

        disposables += Flowable.combineLatest(trackFlowable, getFilteredLocation(skipLocationStart),
                BiFunction<Track, Location, Pair<Track, Location>> { latest, location -> Pair(latest, location) })
                .distinctUntilChanged { oldPair, newPair -> oldPair.second == newPair.second }
                .flatMapSingle { (track, location) ->
                    run(track, location)
                }
                .doOnError {
                    Log.e(TAG, "Error: ${it.message}:\n${it.printStackTrace()}")
                    disposables.clear()
                }
                .onErrorResumeNext(Flowable.never<Track>())
                .subscribe()
    }

    /**
     * Chooses between appending and splitting. For example, a last point 150 m away (over 100) or
     * four hours old starts a new track holding only this location. A track with no points always
     * gets the location appended.
     */
    fun run(track: Track, location: Location): Single<Track> {
        if (!track.isValid) {
            return createNewTrack(listOf(location))
        }

        track.points.lastOrNull()?.let { last ->

            val lastLoc = Coordinate(last.latitude, last.longitude)
            val newLoc = Coordinate(location.latitude, location.longitude)

            if (CoordinateUtils.getLoxodromeDistance(newLoc, lastLoc) > MAX_POINT_LOCATION_DELTA) {
                // If the distance from the last point is greater than a preset max threshold,
                // start a new Track from this location
                return createNewTrack(listOf(location))
            }

            if (location.time > last.timestamp + MAX_POINT_TIME_DELTA) {
                // If the time since the last point exceeds the max time span, start a new Track
                return createNewTrack(listOf(location))
            }
        }

        return dbManager.addPointToTrack(track.uuid, location)
    }

    fun stop() {
        if (!isStarted) {
            return
        }

        Log.i(TAG, "Stopping TrackManager")
        // TODO: Should we finish the track here?
        disposables.clear()
    }

    fun clearUnsaved(): Completable {
        return dbManager.clearUnsavedTracks()
                .doOnComplete {
                    Log.i(TAG, "Successfully cleared all tracks")
                }.doOnError {
                    Log.e(TAG, "Failed to clear all tracks", it)
                }
    }

    /**
     * Each emission of the database results is copied into a plain List.
     */
    val tracks: Flowable<List<Track>>
        get() = dbManager.tracks.asFlowable().map { it.toList() }

    fun deleteTrack(track: Track) {
        dbManager.deleteTrack(track.uuid)
    }

    fun saveTrack(track: Track) {
        track.saved = true
        dbManager.saveTrack(track)
    }

    fun getSavedTracks(): RealmResults<Track> {
        return dbManager.savedTracks
    }

    fun setTrackVisibility(trackUuid: String, visible: Boolean) {
        dbManager.setTrackVisibility(trackUuid, visible)
    }
}
