/*
 * Tests LocationUtils' Observable<Location> operators with made-up fixes on one meridian. Each fix
 * is named by its provider, so the list of names shows which fixes passed, were dropped or were
 * repeated.
 */
package com.welrovel.loisto.util

import android.location.Location
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test

class LocationUtilsTest {
    /**
     * Dividing metres by 111 200 turns them into degrees of latitude. elapsedRealtimeNanos drives
     * the timespan filters; time, in wall-clock ms, drives filterOlder.
     */
    private fun fix(name: String, seconds: Long, metresNorth: Double, time: Long = seconds * 1000) = Location(name).apply {
        latitude = 60.0 + metresNorth / 111_200.0
        longitude = 25.0
        elapsedRealtimeNanos = seconds * 1_000_000_000
        this.time = time
    }

    private fun Observable<Location>.names() = map { it.provider }.toList().blockingGet()

    @Test
    fun minTimespanRepeatsTheLastFixUntilEnoughTimeHasPassed() {
        val fixes = Observable.just(fix("a", 0, 0.0), fix("b", 1, 10.0), fix("c", 2, 20.0), fix("d", 3, 30.0))
        // With 2 s required: b at 1 s repeats a, c at 2 s passes, and d repeats c.
        assertEquals(listOf("a", "a", "c", "c"), fixes.filterMinTimespan(2_000_000_000).names())
    }

    @Test
    fun minDistanceRepeatsTheLastFixUntilTheBoatHasMovedFarEnough() {
        val fixes = Observable.just(fix("a", 0, 0.0), fix("b", 1, 3.0), fix("c", 2, 6.0), fix("d", 3, 8.0))
        assertEquals(listOf("a", "a", "c", "c"), fixes.filterMinDistance(5f).names())
    }

    @Test
    fun filterOlderDropsOnlyFixesOlderThanTheTimespanBeforeNow() {
        val now = System.currentTimeMillis()
        val fixes = Observable.just(fix("old", 0, 0.0, now - 60_000), fix("soon", 1, 0.0, now + 5_000), fix("later", 2, 0.0, now + 60_000))
        assertEquals(listOf("soon", "later"), fixes.filterOlder(15_000).names())
    }

    @Test
    fun skipFirstDropsFixesUntilTheTimespanHasPassedSinceTheFirst() {
        val fixes = Observable.just(fix("a", 1, 0.0), fix("b", 3, 0.0), fix("c", 6, 0.0), fix("d", 7, 0.0))
        // The first fix is at 1 s. c, exactly 5 s later, is still dropped; only d, at 7 s, passes.
        assertEquals(listOf("d"), fixes.skipFirst(5000).names())
    }
}
