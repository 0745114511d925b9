/*
 * Maps a MapStyle value to the address of its style definition.
 */
package com.welrovel.loisto.managers;

import com.welrovel.loisto.presentation.model.MapStyle;

public interface MapStyleManager {
    String getMapStyleUrl(MapStyle mapStyle);
}
