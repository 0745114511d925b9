/*
 * Carries no data; the type alone signals a request to update the offline charts.
 */
package com.welrovel.loisto.events;

public class OfflineUpdateChartsEvent {
}
