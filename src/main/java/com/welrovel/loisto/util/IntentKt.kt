/*
 * Reads Parcelable extras from an Intent through the typed API on API 33 and later, and through
 * the deprecated untyped calls on older versions.
 */
@file:JvmName("IntentKt")

package com.welrovel.loisto.util

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.util.ArrayList

@Suppress("deprecation")
inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(name: String): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getParcelableExtra(name, T::class.java)
} else {
    // Because T is reified, this cast checks the actual class and throws ClassCastException on a
    // mismatch.
    getParcelableExtra(name) as T?
}

fun <T : Parcelable> Intent.getParcelableExtraCompat(name: String, cls: Class<T>): T? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getParcelableExtra(name, cls)
} else {
    getParcelableExtra(name) as T?
}

@Suppress("deprecation")
fun <T : Parcelable> Intent.getParcelableArrayListExtraCompat(name: String, cls: Class<T>): ArrayList<T>? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelableArrayListExtra(name, cls)
        } else {
            getParcelableArrayListExtra(name)
        }
