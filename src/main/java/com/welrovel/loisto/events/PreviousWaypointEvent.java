/*
 * Carries no data; receiving this type requests a move to the previous waypoint.
 */
package com.welrovel.loisto.events;

public class PreviousWaypointEvent {
}
