package com.welrovel.loisto.database;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_welrovel_loisto_database_RealmLatLngRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

/**
 * The Realm database representation of {@link LatLng} objects.
 *
 * This class contains two double values (a latitude and a longitude)
 * inside a RealmDouble list, called location. Using this class allows
 * Route objects to contain a list of LatLng objects while making all
 * the objects easily persistable and parcelable.
 */
@Parcel(converter = RealmLatLngConverter.class)
public class RealmLatLng extends RealmObject implements com_welrovel_loisto_database_RealmLatLngRealmProxyInterface {
    /**
     * The list is parceled element by element through RealmListParcelConverter.
     */
    @ParcelPropertyConverter(RealmListParcelConverter.class)
    private RealmList<RealmDouble> location;

    public RealmLatLng(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The list always holds exactly two entries: latitude at index 0 and longitude at index 1.
     * getLocation relies on this order.
     */
    RealmLatLng(double latitude, double longitude){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$location(new RealmList<>());
        realmGet$location().add(new RealmDouble(latitude));
        realmGet$location().add(new RealmDouble(longitude));
    }

    public LatLng getLocation(){
        // Returns null instead of throwing when the list is null or has fewer than two entries.
        // For example, a list holding only 60.1 gives null.
        try {
            return new LatLng(realmGet$location().get(0).getValue(), realmGet$location().get(1).getValue());
        }
        catch (Exception ex){
            return null;
        }
    }

    @Override
    public RealmList<RealmDouble> realmGet$location(){ return location; }

    @Override
    public void realmSet$location(RealmList<RealmDouble> location){ this.location = location; }
}
