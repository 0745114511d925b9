/*
 * Fetches the POI layers for the device language from the API in the background and stores them
 * through the DAO, while callers get the DAO's stream for that language straight away. Fetched
 * layers reach callers only by being written to the DAO, and each fetched row keeps any visibility
 * already stored for the same id. setVisibility writes a changed copy of one row on a coroutine
 * scope that uses the IO dispatcher.
 */
package com.welrovel.loisto.managers

import android.util.Log

import bolts.Task

import com.welrovel.loisto.database.LayersDataAccessObject
import com.welrovel.loisto.database.PoiLayer
import com.welrovel.loisto.networking.Layer

import io.reactivex.Observable

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class POILayerManager @Inject constructor(
    val layerDao: LayersDataAccessObject,
    val apiManager: ApiManager,
    val localeManager: LocaleManager
) {
    companion object {
        val TAG = "POILayerManager"
    }

    val scope = CoroutineScope(Dispatchers.IO)

    fun getLayers(): Observable<List<PoiLayer>> {
        val locale = localeManager.locale
        // Only Finnish maps to "fi"; any other ISO 639-2 code, e.g. "swe", falls back to "en".
        val langCode = when (locale.isO3Language) {
            "fin" -> "fi"
            else -> "en"
        }

        apiManager.getLayers(langCode).continueWith({ task ->
            when {
                // This check must stay before isCompleted, because a Bolts task also reports
                // completed when it faulted or was cancelled.
                task.isFaulted || task.isCancelled -> Log.e(TAG, "Error fetching POI layers: ${task.error}")
                task.isCompleted -> {
                    // The rows are read once, before the insert, so the old visibility flags are
                    // still there to copy.
                    val existingLayers = layerDao.getLayersForLanguageOnce(langCode)
                    layerDao.insertLayers(task.result.map { layer ->
                        // Don't overwrite local visibility flag
                        val visibility = existingLayers.find { layer.id == it.id }?.visible
                        layer.toDatabase(langCode, visibility)
                    })
                }
                else -> Log.wtf(TAG, "Task is neither faulted, cancelled or complete: ${task.toString()}")
            }
        }, Task.BACKGROUND_EXECUTOR)

        // This returns at once, without waiting for the fetch above.
        return layerDao.getLayersForLanguage(langCode)
    }

    /**
     * A null visibility means no stored row with that id, so a new layer starts visible.
     */
    private fun Layer.toDatabase(language: String, visibility: Boolean?) = PoiLayer(
        id = this.id,
        language = language,
        visible =  visibility ?: true,
        layerName = this.layerName,
        layerNameSingular = this.layerNameSingular,
        layerNameKey = this.layerNameKey,
        content = this.content,
        icon =  this.icon
    )

    fun setVisibility(layer: PoiLayer, visible: Boolean) {
        // Runs off the caller's thread and does not wait; copy changes only the visible field.
        scope.launch {
            layerDao.updateLayer(layer.copy(visible = visible))
        }
    }
}
