/*
 * Route is a Realm entity that stores a route's name, distance, id and points. Points come in and
 * go out as Mapbox LatLng and are stored as RealmLatLng entries, each holding latitude then
 * longitude. Parceling goes through RouteConverter, with the point list handled by
 * RealmListParcelConverter. The full constructor and setLocationPoints both build a new point list
 * instead of editing the stored one.
 */
package com.welrovel.loisto.database;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_welrovel_loisto_database_RouteRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * A named route stored in Realm, made of a list of location points
 * and its distance.
 */
@Parcel(converter = RouteConverter.class)
public class Route extends RealmObject implements com_welrovel_loisto_database_RouteRealmProxyInterface {
    private String name;            // Name of the route
    private long distance;        // Length of the route (distance)
    /**
     * Primary key; the full constructor fills it from the clock, while the no-argument constructor
     * leaves it at 0.
     */
    @PrimaryKey
    private long id;        // Primary key
    @ParcelPropertyConverter(RealmListParcelConverter.class)
    private RealmList<RealmLatLng> locationPoints;

    public Route(){
        // When Realm instantiates its managed subclass, the object context is injected before any
        // field is touched.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Route(String name, long distance, Iterable<LatLng> locationPoints){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The id is the construction time in milliseconds since the epoch.
        realmSet$id(System.currentTimeMillis());
        realmSet$distance(distance);
        realmSet$name(name);
        // A fresh list is set before the loop; each point keeps the order latitude then longitude,
        // which RealmLatLng.getLocation reads back as indices 0 and 1.
        realmSet$locationPoints(new RealmList<>());
        for (LatLng latLng : locationPoints){
            realmGet$locationPoints().add(new RealmLatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
    }

    public String getName(){ return realmGet$name(); }
    /**
     * Builds a new ArrayList of new LatLng copies on each call, so editing the returned list does
     * not change the stored points.
     */
    public List<LatLng> getLocationPoints() {
        List<LatLng> locations = new ArrayList<>();
        for (RealmLatLng location : realmGet$locationPoints()){
            locations.add(new LatLng(location.getLocation()));
        }

        return locations;
    }
    public long getDistance(){ return realmGet$distance(); }
    public long getId(){ return realmGet$id(); }

    public void setName(String name){ realmSet$name(name); }
    public void setDistance(long distance){ realmSet$distance(distance); }
    /**
     * Replaces the whole list rather than appending: an empty iterable leaves the route with no
     * points.
     */
    public void setLocationPoints(Iterable<LatLng> locationPoints){
        realmSet$locationPoints(new RealmList<>());
        for (LatLng latLng : locationPoints){
            realmGet$locationPoints().add(new RealmLatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
    }

    @Override
    public long realmGet$distance(){ return distance; }

    @Override
    public long realmGet$id(){ return id; }

    @Override
    public RealmList<RealmLatLng> realmGet$locationPoints(){ return locationPoints; }

    @Override
    public String realmGet$name(){ return name; }

    @Override
    public void realmSet$distance(long distance){ this.distance = distance; }

    @Override
    public void realmSet$id(long id){ this.id = id; }

    @Override
    public void realmSet$locationPoints(RealmList<RealmLatLng> locationPoints){ this.locationPoints = locationPoints; }

    @Override
    public void realmSet$name(String name){ this.name = name; }
}
