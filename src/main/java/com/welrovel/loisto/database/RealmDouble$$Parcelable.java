/*
 * Wraps a RealmDouble so it can travel in an Android Parcel. The body is written and read by
 * RealmDoubleConverter, and each object is prefixed by an integer key from an IdentityCollection,
 * so an instance already written in the same pass is written as its key alone. CREATOR reads the
 * same key-then-body format back, and getParcel returns the wrapped value.
 */
package com.welrovel.loisto.database;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RealmDouble$$Parcelable
    implements Parcelable, ParcelWrapper<RealmDouble>
{

    private RealmDouble realmDouble$$0;
    /**
     * Each top-level read starts a fresh IdentityCollection, just as writeToParcel starts a fresh
     * one per write, so keys only match within a single parcel.
     */
    public static final Parcelable.Creator<RealmDouble$$Parcelable> CREATOR = new Parcelable.Creator<RealmDouble$$Parcelable>() {


        public RealmDouble$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new RealmDouble$$Parcelable(RealmDouble$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public RealmDouble$$Parcelable[] newArray(int size) {
            return new RealmDouble$$Parcelable[size] ;
        }

    }
    ;

    public RealmDouble$$Parcelable(RealmDouble realmDouble$$2) {
        realmDouble$$0 = realmDouble$$2;
    }

    public int describeContents() {
        return  0 ;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(realmDouble$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * For a first write, getKey returns -1, put assigns a new key, and the key is written before
     * the converter's body; a repeat in the same collection writes only its key.
     */
    public static void write(RealmDouble realmDouble$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(realmDouble$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(realmDouble$$1));
            new RealmDoubleConverter().toParcel(realmDouble$$1, parcel$$1);
        }
    }

    public RealmDouble getParcel() {
        return realmDouble$$0;
    }

    /**
     * Mirrors write: the key is read first. A known, non-reserved key returns the cached instance
     * without reading a body, a reserved key means the instance is still being built and throws,
     * and an unknown key reads a body and registers it.
     */
    public static RealmDouble read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        int identity$$2 = parcel$$2 .readInt();
        if (identityMap$$2 .containsKey(identity$$2)) {
            if (identityMap$$2 .isReserved(identity$$2)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return ((RealmDouble) identityMap$$2 .get(identity$$2));
            }
        } else {
            RealmDouble realmDouble$$3 = new RealmDoubleConverter().fromParcel(parcel$$2);
            identityMap$$2 .put(identity$$2, realmDouble$$3);
            return realmDouble$$3;
        }
    }

}
