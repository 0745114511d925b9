/*
 * Plain value holding one point-of-interest layer for a language, with visibility flag, display
 * names, content and icon.
 */
package com.welrovel.loisto.database

data class PoiLayer(
        val id: String,
        val language: String,
        val visible: Boolean,
        val layerName: String,
        val layerNameSingular: String,
        val layerNameKey: String,
        val content: String,
        val icon: String
)
