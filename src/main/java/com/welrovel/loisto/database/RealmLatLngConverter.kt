/*
 * Lets Parceler move a RealmLatLng through a Parcel by writing its location as a single value.
 */
package com.welrovel.loisto.database

import android.os.Parcel

import com.mapbox.mapboxsdk.geometry.LatLng

import org.parceler.ParcelConverter

class RealmLatLngConverter : ParcelConverter<RealmLatLng> {

    override fun toParcel(input: RealmLatLng, parcel: Parcel) {
        parcel.writeValue(input.location)
    }

    override fun fromParcel(parcel: Parcel): RealmLatLng? {
        // The LatLng class loader lets readValue rebuild the LatLng; any other value casts to
        // null.
        val latLng = parcel.readValue(LatLng::class.java.classLoader) as? LatLng
        return if (latLng != null) {
            RealmLatLng(latLng.latitude, latLng.longitude)
        } else {
            // When nothing usable was read, the no-argument RealmLatLng is returned, so the result
            // is never null.
            return RealmLatLng()
        }
    }
}
