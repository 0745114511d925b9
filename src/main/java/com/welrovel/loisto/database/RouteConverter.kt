/*
 * Writes a Route into an Android Parcel for the Parceler library and rebuilds it: the name, the
 * distance, then a count followed by each point. fromParcel must read in exactly the order
 * toParcel writes, because Parcel values carry no field names.
 */
package com.welrovel.loisto.database

import android.os.Parcel
import com.mapbox.mapboxsdk.geometry.LatLng
import org.parceler.ParcelConverter

class RouteConverter: ParcelConverter<Route> {
    override fun toParcel(input: Route, parcel: Parcel) {
        parcel.writeString(input.name)
        parcel.writeLong(input.distance)

        // The size goes first so that fromParcel knows how many values to read back.
        parcel.writeInt(input.locationPoints.size)
        for (locationPoint in input.locationPoints) parcel.writeValue(locationPoint)
    }

    override fun fromParcel(parcel: Parcel): Route {
        val name = parcel.readString()
        val distanceTotal = parcel.readLong()
        val listCount = parcel.readInt()
        val locationPoints = mutableListOf<LatLng>()
        for (i in 0 until listCount) {
            // The LatLng class loader lets readValue rebuild the points written by writeValue.
            val value = parcel.readValue(LatLng::class.java.classLoader)
            // Values that are not LatLng are skipped
            (value as? LatLng)?.let {
                locationPoints.add(it)
            }

        }
        return Route(name, distanceTotal, locationPoints)
    }

}
