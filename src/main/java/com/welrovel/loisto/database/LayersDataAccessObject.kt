/*
 * Declares language-filtered layer reads as an Observable stream or a one-off list, plus a
 * suspending update and bulk insert.
 */
package com.welrovel.loisto.database

import io.reactivex.Observable

interface LayersDataAccessObject {

    fun getLayersForLanguage(language: String): Observable<List<PoiLayer>>

    fun getLayersForLanguageOnce(language: String): List<PoiLayer>

    suspend fun updateLayer(layer: PoiLayer): Int

    fun insertLayers(layers: List<PoiLayer>)
}
