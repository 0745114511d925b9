/*
 * Checks CoordinateUtils' rhumb-line math against three harbour coordinates. It covers distance in
 * metres, signed bearing in degrees, the destination reached from a distance and bearing, and
 * travel time from speed and heading. Bearings come back signed, so a course of 187.70° reads as
 * -172.30. Each quantity has its own tolerance: 50 or 100 m for distances, 0.05° for bearings,
 * 1e-4° for positions.
 */
package com.welrovel.loisto.util

import com.mapbox.mapboxsdk.geometry.LatLng
import com.welrovel.loisto.presentation.model.Coordinate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CoordinateUtilsTest {
    private val helsinkiSouthHarbour = Coordinate(60.1620, 24.9570)
    private val tallinnOldCityHarbour = Coordinate(59.4440, 24.7640)
    private val mariehamnWestHarbour = Coordinate(60.0970, 19.9350)

    @Test
    fun distanceAndBearingBetweenHelsinkiAndTallinn() {
        assertEquals(80_564.0, CoordinateUtils.getLoxodromeDistance(helsinkiSouthHarbour, tallinnOldCityHarbour), 50.0)
        // Reciprocal courses differ by 180°: -172.30 + 180 = 7.70.
        assertEquals(-172.30, CoordinateUtils.getLoxodromeBearing(helsinkiSouthHarbour, tallinnOldCityHarbour), 0.05)
        assertEquals(7.70, CoordinateUtils.getLoxodromeBearing(tallinnOldCityHarbour, helsinkiSouthHarbour), 0.05)
    }

    @Test
    fun anEastWestLoxodromeIsLongerThanTheGreatCircle() {
        // Helsinki to Mariehamn: 278.21 km steering a constant 268.5°; the great circle is 278.14 km.
        assertEquals(278_210.0, CoordinateUtils.getLoxodromeDistance(helsinkiSouthHarbour, mariehamnWestHarbour), 100.0)
        // -91.49 is 268.51 - 360, the constant course named above.
        assertEquals(-91.49, CoordinateUtils.getLoxodromeBearing(helsinkiSouthHarbour, mariehamnWestHarbour), 0.05)
    }

    @Test
    fun courseVectorDestinationLiesAtTheGivenDistanceAndBearing() {
        val from = LatLng(helsinkiSouthHarbour.latitude, helsinkiSouthHarbour.longitude)
        // Feeding back the Helsinki–Tallinn bearing and distance must land on Tallinn within
        // 1e-4°.
        val to = CoordinateUtils.computeCourseVectorLoxodromeDestination(from, -172.3006, 80_564)
        assertEquals(tallinnOldCityHarbour.latitude, to.latitude, 1e-4)
        assertEquals(tallinnOldCityHarbour.longitude, to.longitude, 1e-4)

        // 1852 m is one nautical mile. Due east, a rhumb line keeps its latitude, so latitude
        // matches within 1e-9 and the distance back matches within 1 cm.
        val oneMileEast = CoordinateUtils.computeCourseVectorLoxodromeDestination(from, 90.0, 1852)
        assertEquals(from.latitude, oneMileEast.latitude, 1e-9)
        assertEquals(1852.0, CoordinateUtils.getLoxodromeDistance(helsinkiSouthHarbour, Coordinate(oneMileEast.latitude, oneMileEast.longitude)), 0.01)
    }

    @Test
    fun estimatedTimeCountsOnlyTheSpeedMadeGoodAndIsInfiniteWhenUnknown() {
        val distance = CoordinateUtils.getLoxodromeDistance(helsinkiSouthHarbour, tallinnOldCityHarbour)
        // With no heading, the time is just distance over speed.
        assertEquals(distance / 5.0, CoordinateUtils.getEstimatedTime(helsinkiSouthHarbour, tallinnOldCityHarbour, 5.0, null), 1e-6)
        // A heading equal to the course gives the same time.
        assertEquals(distance / 5.0, CoordinateUtils.getEstimatedTime(helsinkiSouthHarbour, tallinnOldCityHarbour, 5.0, -172.3006), 1.0)
        // 60° off the course makes good half the speed.
        assertEquals(distance / 2.5, CoordinateUtils.getEstimatedTime(helsinkiSouthHarbour, tallinnOldCityHarbour, 5.0, -112.3006), 1.0)
        // Heading 7.7 is the reverse course, so no progress is made.
        assertTrue(CoordinateUtils.getEstimatedTime(helsinkiSouthHarbour, tallinnOldCityHarbour, 5.0, 7.7).isInfinite())
        // Zero speed never arrives.
        assertTrue(CoordinateUtils.getEstimatedTime(helsinkiSouthHarbour, tallinnOldCityHarbour, 0.0, null).isInfinite())
    }
}
