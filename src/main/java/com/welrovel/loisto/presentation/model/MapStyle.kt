/*
 * Lists the two online map styles that the map presenter switches between on each toggle.
 */
package com.welrovel.loisto.presentation.model

enum class MapStyle {
    NAUTICAL,
    COMBO
}
