/*
 * Data class that Gson fills from JSON, with three fields read from hyphenated JSON keys through
 * SerializedName.
 */
package com.welrovel.loisto.networking

import com.google.gson.annotations.SerializedName

data class Layer (
    val id: String,
    @SerializedName("layer-name") val layerName:String,
    @SerializedName("layer-name-singular") val layerNameSingular:String,
    @SerializedName("layer-name-id") val layerNameKey:String,
    val content:String,
    val icon:String
)
