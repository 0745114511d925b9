/*
 * Parcel wrapper for Route. Each Route is written as an identity key from an IdentityCollection,
 * followed by RouteConverter's body the first time that instance appears in the pass. CREATOR
 * decodes the same layout back into a wrapper, and getParcel exposes the Route inside.
 */
package com.welrovel.loisto.database;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Route$$Parcelable
    implements Parcelable, ParcelWrapper<Route>
{

    private Route route$$0;
    /**
     * A new IdentityCollection per createFromParcel keeps key numbering aligned with the fresh
     * collection used by writeToParcel.
     */
    public static final Parcelable.Creator<Route$$Parcelable> CREATOR = new Parcelable.Creator<Route$$Parcelable>() {


        public Route$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new Route$$Parcelable(Route$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public Route$$Parcelable[] newArray(int size) {
            return new Route$$Parcelable[size] ;
        }

    }
    ;

    public Route$$Parcelable(Route route$$2) {
        route$$0 = route$$2;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(route$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * getKey returning -1 marks an unseen route; put then assigns its key, which is written ahead
     * of the converter output.
     */
    public static void write(Route route$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(route$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(route$$1));
            new RouteConverter().toParcel(route$$1, parcel$$1);
        }
    }

    public Route getParcel() {
        return route$$0;
    }

    /**
     * A repeated key returns the route already decoded in this pass without reading more data; a
     * reserved key signals a loop and throws; a new key decodes a body and caches it.
     */
    public static Route read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$2 .readInt();
        if (identityMap$$2 .containsKey(identity$$2)) {
            if (identityMap$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((Route) identityMap$$2 .get(identity$$2));
            }
        } else {
            Route route$$3 = new RouteConverter().fromParcel(parcel$$2);
            identityMap$$2 .put(identity$$2, route$$3);
            return route$$3;
        }
    }

}
