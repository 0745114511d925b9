/*
 * Polls the API for AIS GeoJSON around a settable location and radius and posts each changed
 * result on the EventBus. start() combines three subjects (location, radius and a refresh
 * timestamp) into one request loop. Each handled response arms a 10-second timer that writes a new
 * timestamp, which makes the combined value new and sets off the next fetch. stop() disposes both
 * the loop and any pending timer.
 */
package com.welrovel.loisto.managers

import android.util.Log
import com.welrovel.loisto.presentation.model.Coordinate
import com.welrovel.loisto.util.toMaybe
import com.torsaro.Either
import com.torsaro.doEither
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class AISManager(val apiManager: ApiManager, val eventBus: EventBus) {

    /**
     * Location and radius have no initial value, so the combineLatest in start() emits nothing
     * until both have been set once.
     */
    private val locationSubject = BehaviorSubject.create<Coordinate>()
    private val radiusSubject = BehaviorSubject.create<Int>()
    /**
     * Starts at 0 so it never holds back combineLatest; later values are wall-clock times from the
     * timer, so each combined triple differs from the last one.
     */
    private val updateAtSubject = BehaviorSubject.createDefault<Long>(0)

    private var requestDisposable: Disposable? = null
    private var requestLoopDisposable: Disposable? = null

    /**
     * Reads fall back to (0.0, 0.0) before any value is set; a write pushes into the subject and
     * can start a fetch while the loop is running.
     */
    var location: Coordinate
        get() = locationSubject.value ?: Coordinate(0.0, 0.0)
        set(value) = locationSubject.onNext(value)

    var radius: Int
        get() = radiusSubject.value ?: 0
        set(value) = radiusSubject.onNext(value)

    var aisGeoJson: String? = null
        /**
         * Posts an update event only when the value changes, so identical responses produce no
         * event.
         */
        private set(value) {
            if (value == field) {
                return
            }
            field = value
            eventBus.post(AISGeoJsonUpdatedEvent(value))
        }

    val isStarted: Boolean
        get() = requestLoopDisposable != null

    fun start() {
        // Stop manager if it's currently running
        if (isStarted) {
            stop()
        }
        Log.i(TAG, "Starting AISManager")
        // Throttling allows at most one emission every 3 seconds, and switchMapMaybe drops an
        // in-flight request when a newer triple arrives.
        requestLoopDisposable = Observable.combineLatest(
            locationSubject,
            radiusSubject,
            updateAtSubject,
            Function3<Coordinate, Int, Long, Triple<Coordinate, Int, Long>> { coordinate, radius, timestamp -> Triple(coordinate, radius, timestamp) }
        )
            .distinctUntilChanged()
            .throttleLatest(3, TimeUnit.SECONDS)
            .switchMapMaybe {
                // Errors become the right side of Either instead of propagating, so one failed
                // request does not end the loop.
                fetchAISGeoJson(it.first, it.second)
                    .map { geoJson: String -> Either.fromLeft<String, Throwable>(geoJson) }
                    .onErrorReturn { error -> Either.fromRight<String, Throwable>(error) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                it.doEither(
                    { geoJson -> aisGeoJson = geoJson },
                    { error -> Log.e(TAG, "failed to fetch AIS GeoJson: ${error.message}", error) }
                )
                // This runs after both success and error, so polling continues after every handled
                // response.
                scheduleNextRequest()
            }
    }

    fun stop() {
        requestLoopDisposable?.let {
            Log.i(TAG, "Stopping AISManager")
            it.dispose()
            requestLoopDisposable = null
        }
        cancelNextRequest()
    }

    private fun cancelNextRequest() {
        requestDisposable?.let {
            it.dispose()
            requestDisposable = null
        }
    }

    private fun scheduleNextRequest() {
        // Cancelling first keeps at most one pending timer.
        cancelNextRequest()
        requestDisposable = Completable.timer(10, TimeUnit.SECONDS)
            .subscribe { updateAtSubject.onNext(System.currentTimeMillis()) }
    }

    private fun fetchAISGeoJson(location: Coordinate, radius: Int): Maybe<String> {
        return apiManager.getAISDataInProximity(location.latitude, location.longitude, radius).toMaybe()
    }

    data class AISGeoJsonUpdatedEvent(val aisGeoJson: String?)

    companion object {
        val TAG = "AISManager"
    }
}
