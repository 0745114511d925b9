/*
 * Describes an offline map by a bundled style asset plus optional local paths for up to three map
 * sources. getAsset builds the final style text by reading that asset and putting each path in
 * place of its placeholder token.
 */
package com.welrovel.loisto.data.model

import android.content.res.AssetManager

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class OfflineMap(val name: String,
                 val stylePath: String,
                 val generalPath: String?,
                 val nauticalPath: String?,
                 val topoPath: String?,
                 val isNautical: Boolean) {

    /**
     * Returns the filled-in style, or null when the asset can't be opened or read; a null path
     * leaves its placeholder untouched.
     */
    fun getAsset(assetManager: AssetManager): String? {
        var inputStream: InputStream? = null
        try {
            inputStream = assetManager.open(stylePath, AssetManager.ACCESS_BUFFER)
            val reader = BufferedReader(InputStreamReader(inputStream))
            reader.use {
                // Lines are read without their terminators and rejoined with "\n", so any final
                // newline is dropped.
                return it.lineSequence()
                        .map {
                            // The template "{$GENERAL_SOURCE_KEY}" yields the literal token
                            // {general}, so a line holding {general} gets generalPath in that
                            // spot.
                            val replacedGeneral = if (generalPath != null) it.replace("{$GENERAL_SOURCE_KEY}", generalPath) else it
                            val replacedNautical = if (nauticalPath != null) replacedGeneral.replace("{$NAUTICAL_SOURCE_KEY}", nauticalPath) else replacedGeneral
                            if (topoPath != null) replacedNautical.replace("{$TOPO_SOURCE_KEY}", topoPath) else replacedNautical
                        }
                        .joinToString(separator = "\n")
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
        } finally {
            // Also closes the stream when open succeeded but reading failed.
            inputStream?.close()
        }
        return null
    }

    companion object {
        const val GENERAL_SOURCE_KEY = "general"
        const val NAUTICAL_SOURCE_KEY = "nautical"
        const val TOPO_SOURCE_KEY = "topo"
    }
}
