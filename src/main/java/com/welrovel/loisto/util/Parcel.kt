/*
 * Reads a Parcelable with the typed API on TIRAMISU and later, and with the deprecated untyped
 * call before that.
 */
package com.welrovel.loisto.util

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

fun <T : Parcelable> Parcel.readParcelableCompat(classLoader: ClassLoader?, cls: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        readParcelable(classLoader, cls)
    else {
        @Suppress("DEPRECATION")
        readParcelable(
            classLoader
        )
    }
}
