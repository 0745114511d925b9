/*
 * Carries no data; the class itself marks a click on the map tab.
 */
package com.welrovel.loisto.events;

public class OnMapTabClickEvent {
}
