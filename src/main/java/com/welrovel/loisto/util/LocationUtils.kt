/*
 * Extension operators that thin a location stream. They can skip an initial warm-up period, drop
 * fixes older than a cutoff, or hold back moves that are too short or too soon. The last two use
 * scanFilter, which re-emits the last accepted fix instead of dropping the new one.
 */
package com.welrovel.loisto.util

import android.location.Location
import io.reactivex.Observable
import java.util.Date

// Drops locations until more than the given timespan has passed since the first one.
fun Observable<Location>.skipFirst(timespanMilliseconds: Long): Observable<Location> {
    abstract class State
    class Start : State()
    data class HasData(
        val firstTime: Long,
        val location: Location
    ) : State() {
        fun withNewLocation(loc: Location) = HasData(
            firstTime,
            loc
        )
    }

    // Scan emits the Start seed first, which the following filter removes. firstTime is fixed by
    // the first location. Example: timespan 5000 and first time 1000, so a fix at 6000 is dropped
    // (6000-5000 is not above 1000) and one at 6001 passes.
    return scan<State>(Start()) { s, loc ->
        when (s) {
            is HasData -> s.withNewLocation(loc)
            else -> HasData(loc.time, loc)
        }
    }
        .filter { it is HasData }
        .map { it as HasData }
        .filter { it.location.time - timespanMilliseconds > it.firstTime }
        .map { it.location }
}

fun Observable<Location>.filterOlder(timespanMilliseconds: Long): Observable<Location> {
    // now is captured once, when filterOlder is called, so every later item is compared against
    // that fixed instant.
    val now = Date().time
    return filter {
        it.time + timespanMilliseconds > now
    }
}

fun Observable<Location>.filterMinDistance(distance: Float): Observable<Location> =
    scanFilter { prev, next -> next.distanceTo(prev) >= distance }

fun Observable<Location>.filterMinTimespan(timespan: Long): Observable<Location> =
    scanFilter { prev, next -> next.elapsedRealtimeNanos >= prev.elapsedRealtimeNanos + timespan }

// Emits the new item when the predicate accepts it, otherwise repeats the previously emitted one.
fun <T> Observable<T>.scanFilter(emitPrevOrNext: (T, T) -> Boolean): Observable<T> {
    // Each item is compared with the last accepted item, not the last raw one; the first item
    // passes unchanged.
    return scan { prev, next -> if (emitPrevOrNext(prev, next)) next else prev }
}
