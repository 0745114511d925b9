/*
 * Realm model for a named place whose position is kept as a RealmLatLng, keyed by the time it was
 * created.
 */
package com.welrovel.loisto.database;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A saved place: a name at a position. Identified by its creation time in milliseconds.
 */
public class Location extends RealmObject {
    @PrimaryKey
    private long creationTimeStamp;
    private String name;
    private RealmLatLng position;

    /**
     * No-argument constructor, which Realm needs to build instances when reading.
     */
    public Location() {
    }

    /**
     * Stamps the current time as the key and copies the LatLng into a RealmLatLng by latitude and
     * longitude; a null latLng throws NullPointerException.
     */
    public Location(String name, LatLng latLng) {
        this.creationTimeStamp = System.currentTimeMillis();
        this.name = name;
        this.position = new RealmLatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    public long getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmLatLng getPosition() {
        return position;
    }
}
