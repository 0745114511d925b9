/*
 * Event with a POI name, service strings and key-value property pairs.
 */
package com.welrovel.loisto.events

data class ShowPoiEvent (
    val name: String,
    val services: List<String>,
    val properties: List<Pair<String, String>>)
