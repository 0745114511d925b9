package com.welrovel.loisto.events;

/**
 * No payload. The event type alone carries the meaning.
 */
public class StopNavigationEvent {
}
