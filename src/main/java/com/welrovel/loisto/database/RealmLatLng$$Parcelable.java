/*
 * Gives RealmLatLng the Parcelable form that Android needs. Writing checks an IdentityCollection:
 * an object already seen in the pass is written as its integer key, while a new one gets a key
 * followed by the body written by RealmLatLngConverter. Reading follows the same order and returns
 * cached instances for repeated keys, so shared references come back as one object.
 */
package com.welrovel.loisto.database;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RealmLatLng$$Parcelable
    implements Parcelable, ParcelWrapper<RealmLatLng>
{

    private RealmLatLng realmLatLng$$0;
    /**
     * CREATOR pairs with writeToParcel; both start with an empty IdentityCollection, so each
     * parcel is decoded independently of the others.
     */
    public static final Parcelable.Creator<RealmLatLng$$Parcelable> CREATOR = new Parcelable.Creator<RealmLatLng$$Parcelable>() {


        public RealmLatLng$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new RealmLatLng$$Parcelable(RealmLatLng$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public RealmLatLng$$Parcelable[] newArray(int size) {
            return new RealmLatLng$$Parcelable[size] ;
        }

    }
    ;

    public RealmLatLng$$Parcelable(RealmLatLng realmLatLng$$2) {
        realmLatLng$$0 = realmLatLng$$2;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(realmLatLng$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The key must precede the body because read takes the key first to decide whether a body
     * follows.
     */
    public static void write(RealmLatLng realmLatLng$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(realmLatLng$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(realmLatLng$$1));
            new RealmLatLngConverter().toParcel(realmLatLng$$1, parcel$$1);
        }
    }

    public RealmLatLng getParcel() {
        return realmLatLng$$0;
    }

    /**
     * If the key is already present it is either reserved, meaning a construction loop, which
     * throws, or a finished instance, which is returned. Otherwise RealmLatLngConverter consumes
     * the body and the result is stored under that key.
     */
    public static RealmLatLng read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$2 .readInt();
        if (identityMap$$2 .containsKey(identity$$2)) {
            if (identityMap$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((RealmLatLng) identityMap$$2 .get(identity$$2));
            }
        } else {
            RealmLatLng realmLatLng$$3 = new RealmLatLngConverter().fromParcel(parcel$$2);
            identityMap$$2 .put(identity$$2, realmLatLng$$3);
            return realmLatLng$$3;
        }
    }

}
