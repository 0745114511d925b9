/*
 * Carries no data; the type alone is the signal that the harbour view should close.
 */
package com.welrovel.loisto.events;

public class CloseHarbourViewEvent {
}
