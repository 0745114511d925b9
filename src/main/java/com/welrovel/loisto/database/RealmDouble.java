package com.welrovel.loisto.database;

import io.realm.RealmObject;
import io.realm.com_welrovel_loisto_database_RealmDoubleRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

/**
 * A {@link io.realm.RealmObject} wrapping a single double value, e.g. one
 * coordinate of a {@link com.mapbox.mapboxsdk.geometry.LatLng}.
 *
 * Parceling is handled by {@link RealmDoubleConverter}.
 */
@Parcel(converter = RealmDoubleConverter.class)
public class RealmDouble extends RealmObject implements com_welrovel_loisto_database_RealmDoubleRealmProxyInterface {
    private double val;         // Wrapped value

    // Default constructor for making a new instance of this class
    public RealmDouble(){
        // A managed proxy needs its Realm context before any field access, so this check runs
        // first in every constructor.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // Creating a new Double object with the given value
    public RealmDouble(double val){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Goes through realmSet$ so that a proxy subclass stores the value in Realm instead of in
        // the plain field.
        realmSet$val(val);
    }

    public double getValue(){ return realmGet$val(); }

    @Override
    public double realmGet$val(){ return val; }

    @Override
    public void realmSet$val(double val){ this.val = val; }
}
