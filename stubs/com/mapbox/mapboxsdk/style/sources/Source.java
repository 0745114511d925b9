// Stand-in for MapLibre Android 9.4.0's Source (the real one lives in native code): a named style source.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
