/*
 * Carries no data; the class itself marks a click on the collapsed navigation card.
 */
package com.welrovel.loisto.events;

public class NavigationCollapsedCardClickEvent {
}
