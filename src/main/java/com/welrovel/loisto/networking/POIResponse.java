/*
 * POI reply: a Meta plus a HarbourData body reached through getData.
 */
package com.welrovel.loisto.networking;

import com.welrovel.loisto.database.Meta;

public class POIResponse {

    private Meta meta;
    private HarbourData data;

    public HarbourData getData() {
        return data;
    }
}
