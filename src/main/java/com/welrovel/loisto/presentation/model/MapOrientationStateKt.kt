/*
 * Extensions that give each orientation state its drawable, tells whether the map is tilted, and
 * give the state after a toggle and after the map moves. Each when has no else branch, so adding
 * an enum value makes every function fail to compile until it covers the new value.
 */
@file:JvmName("MapOrientationStateKt")

package com.welrovel.loisto.presentation.model

import androidx.annotation.DrawableRes

import com.welrovel.loisto.R

@DrawableRes
fun MapOrientationState.icon(): Int = when (this) {
        MapOrientationState.NO_GPS -> R.drawable.ic_gps_none
        MapOrientationState.NORTH_UP -> R.drawable.ic_gps_north_up
        MapOrientationState.MOVED_NORTH_UP -> R.drawable.ic_gps_north_up_off
        MapOrientationState.HEAD_UP -> R.drawable.ic_gps_head_up
        MapOrientationState.MOVED_HEAD_UP -> R.drawable.ic_gps_head_up_off
    }

/**
 * True for NO_GPS and for both head-up states, whether moved or not.
 */
fun MapOrientationState.tilt(): Boolean = when (this) {
        MapOrientationState.NO_GPS -> true
        MapOrientationState.NORTH_UP -> false
        MapOrientationState.MOVED_NORTH_UP -> false
        MapOrientationState.HEAD_UP -> true
        MapOrientationState.MOVED_HEAD_UP -> true
    }

/**
 * NORTH_UP -> HEAD_UP
 * HEAD_UP -> NORTH_UP
 * MOVED_HEAD_UP -> HEAD_UP
 * MOVED_NORTH_UP -> NORTH_UP
 * NO_GPS -> NORTH_UP
 */
fun MapOrientationState.toggle(): MapOrientationState = when (this) {
        MapOrientationState.NO_GPS -> MapOrientationState.NORTH_UP
        MapOrientationState.NORTH_UP -> MapOrientationState.HEAD_UP
        // Toggling a moved state returns to its own plain mode instead of switching to the other
        // one.
        MapOrientationState.MOVED_NORTH_UP -> MapOrientationState.NORTH_UP
        MapOrientationState.HEAD_UP -> MapOrientationState.NORTH_UP
        MapOrientationState.MOVED_HEAD_UP -> MapOrientationState.HEAD_UP
    }

/**
 * Applying moved() again to a MOVED_ state, or to NO_GPS, returns the same state, so repeated
 * moves are harmless.
 */
fun MapOrientationState.moved(): MapOrientationState = when(this) {
        MapOrientationState.NO_GPS -> this
        MapOrientationState.NORTH_UP -> MapOrientationState.MOVED_NORTH_UP
        MapOrientationState.MOVED_NORTH_UP -> this
        MapOrientationState.HEAD_UP -> MapOrientationState.MOVED_HEAD_UP
        MapOrientationState.MOVED_HEAD_UP -> this
    }
