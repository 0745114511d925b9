/*
 * Reports whether the active network has a Wi-Fi, cellular, Ethernet or Bluetooth transport,
 * returning false when there is no active network or its capabilities are unavailable.
 */
@file:JvmName("ConnectivityManagerKt")

package com.welrovel.loisto.util

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun ConnectivityManager.isNetworkAvailable(): Boolean {
    val activeNetwork = activeNetwork ?: return false
    val networkCapabilities = getNetworkCapabilities(activeNetwork) ?: return false
    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
}
