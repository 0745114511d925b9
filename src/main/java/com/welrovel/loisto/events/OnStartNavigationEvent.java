/*
 * Carries no fields; the type alone signals that navigation should start.
 */
package com.welrovel.loisto.events;

public class OnStartNavigationEvent {
}
