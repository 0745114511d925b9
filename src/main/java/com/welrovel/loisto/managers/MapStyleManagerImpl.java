/*
 * Resolves the NAUTICAL and COMBO map styles to fixed remote style JSON addresses. Any other
 * MapStyle value throws an IllegalArgumentException that names the style, so callers may pass only
 * these two values.
 */
package com.welrovel.loisto.managers;

import com.welrovel.loisto.presentation.model.MapStyle;

public class MapStyleManagerImpl implements MapStyleManager {
    @Override
    public String getMapStyleUrl(final MapStyle mapStyle) {
        String url = null;

        switch (mapStyle) {
            case NAUTICAL:
                url = "https://maps.chartstyles.example/styles/chart-mariner/nautical-v3.json";
                break;
            case COMBO:
                url = "https://maps.chartstyles.example/styles/chart-mariner/combo-v3.json";
                break;
            default:
                throw new IllegalArgumentException(
                        String.format("%s style is not implemented", mapStyle)
                );
        }

        return url;
    }
}
