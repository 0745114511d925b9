/*
 * Carries no fields; its type alone asks for the route to be reversed.
 */
package com.welrovel.loisto.events;

public class ReverseRouteEvent {
}
