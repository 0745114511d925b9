/*
 * Carries no fields; receiving this type alone requests a move to the next waypoint.
 */
package com.welrovel.loisto.events;

public class NextWaypointEvent {
}
