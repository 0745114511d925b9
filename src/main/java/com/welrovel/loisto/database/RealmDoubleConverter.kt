/*
 * Lets Parceler write a RealmDouble as one raw double and read it back.
 */
package com.welrovel.loisto.database

import android.os.Parcel

import org.parceler.ParcelConverter

class RealmDoubleConverter : ParcelConverter<RealmDouble> {

    override fun toParcel(input: RealmDouble, parcel: Parcel) {
        parcel.writeDouble(input.value)
    }

    /**
     * Always returns a new non-null RealmDouble, although the signature allows null.
     */
    override fun fromParcel(parcel: Parcel): RealmDouble? {
        return RealmDouble(parcel.readDouble())
    }
}
