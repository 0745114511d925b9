/*
 * Tile assets per map layer: nautical, general and topo. The SerializedName on topo repeats the
 * field name, so the JSON key is the same as it would be without it.
 */
package com.welrovel.loisto.networking;

import com.google.gson.annotations.SerializedName;

public class OfflineStyleTile {

    private OfflineStyleAsset nautical;
    private OfflineStyleAsset general;
    @SerializedName("topo")
    private OfflineStyleAsset topo;

    public OfflineStyleAsset getNautical() {
        return nautical;
    }

    public OfflineStyleAsset getGeneral() {
        return general;
    }

    public OfflineStyleAsset getTopo() {
        return topo;
    }
}
