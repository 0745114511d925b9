/*
 * An immutable latitude and longitude pair that can be passed through an Android Parcel. It can be
 * shown as degrees and decimal minutes with a hemisphere letter. Both formatting methods share a
 * private extension that drops the sign and splits the value into whole degrees and minutes. The
 * sign is carried by the N/S or E/W letter instead. toString uses the root locale, so the decimal
 * separator does not depend on the device.
 */
package com.welrovel.loisto.presentation.model

import android.os.Parcel
import android.os.Parcelable

import com.mapbox.mapboxsdk.geometry.LatLng

import java.util.Locale

import kotlin.math.abs
import kotlin.math.floor

data class Coordinate(val latitude: Double, val longitude: Double): Parcelable {
    /**
     * Reads latitude and then longitude, matching the write order in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readDouble(),
            parcel.readDouble()) {
    }

    companion object {
        /**
         * Degrees are zero-padded to two digits, or three for longitude. Minutes have two decimals
         * in a field five wide, so 60.5 becomes "60°30.00’ N".
         */
        private const val LATITUDE_FORMAT = "%02d°%05.2f’ %s"
        private const val LONGITUDE_FORMAT = "%03d°%05.2f’ %s"
        private const val COORDINATE_FORMAT = "%s, %s"

        @JvmField
        val CREATOR: Parcelable.Creator<Coordinate> = object : Parcelable.Creator<Coordinate> {
            override fun createFromParcel(parcel: Parcel?): Coordinate {
                if (parcel == null) {
                    // A null parcel yields the point 0,0 rather than throwing.
                    return Coordinate(0.0, 0.0)
                }
                return Coordinate(parcel)
            }

            override fun newArray(size: Int): Array<Coordinate?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun toLocalizedLatitudeString(locale: Locale = Locale.ROOT):String {
        // Zero counts as north, and zero longitude as east.
        val direction = if (latitude >= 0.0) "N" else "S"
        val (degrees, minutes) = latitude.toDegreesAndMinutes()
        return LATITUDE_FORMAT.format(locale, degrees, minutes, direction)
    }

    fun toLocalizedLongitudeString(locale: Locale = Locale.ROOT):String {
        val direction = if (longitude >= 0.0) "E" else "W"
        val (degrees, minutes) = longitude.toDegreesAndMinutes()
        return LONGITUDE_FORMAT.format(locale, degrees, minutes, direction)
    }

    fun toLocalizedString(locale: Locale = Locale.ROOT): String {
        return COORDINATE_FORMAT
                .format(locale, toLocalizedLatitudeString(locale), toLocalizedLongitudeString(locale))
    }

    override fun toString(): String {
        return toLocalizedString()
    }

    /**
     * Example: -12.75 gives an absolute value of 12.75 and a floor of 12, then 0.75 times 60 gives
     * 45.0, so the result is (12, 45.0).
     */
    private fun Double.toDegreesAndMinutes():Pair<Int, Double> {
        val position = abs(this)
        val wholeDegrees = floor(position)
        return Pair(wholeDegrees.toInt(), (position - wholeDegrees) * 60)
    }

    val latLng:LatLng
        get() = LatLng(latitude, longitude)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

}
