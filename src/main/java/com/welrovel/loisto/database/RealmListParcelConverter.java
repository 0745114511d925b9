/*
 * Lets Parceler carry a RealmList of Realm objects through a Parcel, writing and reading in the
 * same order.
 */
package com.welrovel.loisto.database;

import android.os.Parcel;

import io.realm.RealmList;
import io.realm.RealmObject;

import org.parceler.Parcels;
import org.parceler.TypeRangeParcelConverter;

/**
 * Parcels a RealmList element by element: the size (-1 for null), then each element through its
 * Parceler wrapper.
 */
public class RealmListParcelConverter
        implements TypeRangeParcelConverter<RealmList<? extends RealmObject>, RealmList<? extends RealmObject>> {

    /**
     * A real size is never negative, so -1 cannot clash with a list's size.
     */
    private static final int NULL = -1;

    @Override
    public void toParcel(RealmList<? extends RealmObject> input, Parcel parcel) {
        if (input == null) {
            parcel.writeInt(NULL);
            return;
        }
        parcel.writeInt(input.size());
        for (RealmObject item : input) {
            parcel.writeParcelable(Parcels.wrap(item), 0);
        }
    }

    @Override
    public RealmList<? extends RealmObject> fromParcel(Parcel parcel) {
        // A size of 0 gives an empty list, while -1 gives null, so null and empty stay distinct.
        final int size = parcel.readInt();
        if (size == NULL) {
            return null;
        }
        final RealmList<RealmObject> list = new RealmList<>();
        for (int i = 0; i < size; i++) {
            // Elements are read with this class's class loader in the order toParcel wrote them.
            list.add(Parcels.unwrap(parcel.readParcelable(getClass().getClassLoader())));
        }
        return list;
    }
}
