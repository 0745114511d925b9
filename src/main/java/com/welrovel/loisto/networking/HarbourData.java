/*
 * Wraps the harbours object found under the data key of a POI reply.
 */
package com.welrovel.loisto.networking;

public class HarbourData {

    private HarbourPOI harbours;

    public HarbourPOI getHarbours() {
        return harbours;
    }
}
