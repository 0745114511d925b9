/*
 * Draws POI layers on a Mapbox style, with one GeoJSON source and one symbol layer per PoiLayer,
 * and finds which drawn feature lies under a screen point. initialize puts the bundled marker
 * bitmaps into the style under their image names. drawLayers then reuses or creates each layer's
 * source and symbol layer and chooses its icon name. It also rebuilds the currentLayers list,
 * which getAtPosition walks to run its hit queries.
 */
package com.welrovel.loisto.managers

import android.graphics.Bitmap
import android.graphics.PointF

import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.R
import com.welrovel.loisto.database.PoiLayer
import com.welrovel.loisto.util.getBitmapFromVector
import com.welrovel.loisto.util.replaceImage
import com.welrovel.loisto.util.square
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Property.ICON_ANCHOR_BOTTOM
import com.mapbox.mapboxsdk.style.layers.Property.NONE
import com.mapbox.mapboxsdk.style.layers.Property.VISIBLE
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import javax.inject.Inject

import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentMapOf

class PoiLayerMapManager @Inject constructor(
    val application: LoistoApplication
) {
    companion object {
        /**
         * Every style id comes from the layer id; for example, "ramp" gives "ramp-source",
         * "ramp-symbol-layer" and "ramp-layer-icon".
         */
        fun sourceFormat(id: String) = "$id-source"
        fun symbolLayerFormat(id: String) = "$id-symbol-layer"
        fun layerIconNameFormat(id: String) = "$id-layer-icon"

        const val DEFAULT_LAYER_ICON_NAME = "layer-icon"
        /**
         * Set as minZoom on each new symbol layer, so POIs are hidden when zoomed out below level
         * 9.
         */
        const val MIN_POI_ZOOM_LEVEL = 9f
    }

    /**
     * Cleared and refilled by each drawLayers call in the order of its input, and getAtPosition
     * reads it in that order.
     */
    private val mutableCurrentLayers = ArrayList<PoiLayer>()
    val currentLayers: List<PoiLayer>
        get() = mutableCurrentLayers

    /**
     * Keys are style image names, so layers with the ids "ramp" and "septic" get these drawables
     * without a downloaded icon.
     */
    private val bundledIcons = persistentMapOf(
        DEFAULT_LAYER_ICON_NAME to R.drawable.ic_marker_empty,
        layerIconNameFormat("ramp") to R.drawable.ic_dock,
        layerIconNameFormat("septic") to R.drawable.ic_septic
    )

    /**
     * Adds each bundled bitmap under its key so symbol layers that name it can find it in the
     * style.
     */
    fun initialize(style: Style) {
        bundledIcons.forEach {
            style.addImage(it.key, application.getBitmapFromVector(it.value))
        }
    }

    /**
     * A style source or symbol layer whose id is absent from layers stays in the style, but that
     * layer drops out of currentLayers and so out of getAtPosition hits.
     */
    fun drawLayers(style: Style, layers: List<PoiLayer>, decodedLayerIcons: Map<String, Bitmap>) {
        val bundledKeys = bundledIcons.keys
        mutableCurrentLayers.clear()

        layers.forEach { layer ->
                if (layer.icon.isNotBlank()) {
                    // Load dynamic icon from response, if it exists
                    decodedLayerIcons[layer.id]?.also {
                        style.replaceImage(layerIconNameFormat(layer.id), it)
                    }
                }

                // Reusing an existing source means a redraw only swaps its GeoJSON and adds
                // nothing twice.
                var source = style.getSourceAs<GeoJsonSource>(sourceFormat(layer.id))
                if (source == null) {
                    source = GeoJsonSource(sourceFormat(layer.id))
                    style.addSource(source)
                }
                source.setGeoJson(layer.content)

                // A layer whose icon has no decoded bitmap (yet) shows the default icon.
                val iconName = resolveIconName(bundledKeys, layer).let {
                    // For example, "ramp" resolves to "ramp-layer-icon", a bundled key, and keeps
                    // it. A layer "x" with a non-blank icon but no entry in decodedLayerIcons
                    // resolves to "x-layer-icon" and falls back to "layer-icon".
                    if (it in bundledKeys || decodedLayerIcons.containsKey(layer.id)) it else DEFAULT_LAYER_ICON_NAME
                }
                val symbolLayer = style.getLayerAs<SymbolLayer>(symbolLayerFormat(layer.id))
                if (symbolLayer == null) {
                    style.addLayer(
                        SymbolLayer(symbolLayerFormat(layer.id), sourceFormat(layer.id))
                            .withProperties(
                                visibility(if (layer.visible) VISIBLE else NONE),
                                iconImage(iconName),
                                iconAnchor(ICON_ANCHOR_BOTTOM),
                                iconAllowOverlap(true)
                            )
                            .apply { minZoom = MIN_POI_ZOOM_LEVEL }
                    )
                } else {
                    // An existing symbol layer gets its visibility and icon name updated, so an icon
                    // decoded after the layer was drawn replaces the default one.
                    symbolLayer.setProperties(visibility(if (layer.visible) VISIBLE else NONE), iconImage(iconName))
                }

                mutableCurrentLayers += layer
            }
    }

    /**
     * The first two branches give the same name; the bundled check lets a bundled id use its own
     * icon even when layer.icon is blank.
     */
    private fun resolveIconName(bundledKeys: ImmutableSet<String>, layer: PoiLayer): String {
        val iconFromStyle = layerIconNameFormat(layer.id)
        return when {
            bundledKeys.contains(iconFromStyle) -> iconFromStyle
            layer.icon.isNotBlank() -> iconFromStyle
            else -> DEFAULT_LAYER_ICON_NAME
        }
    }

    /**
     * Layers are queried in currentLayers order, and the first layer with any hit wins, together
     * with its first returned feature; the result is null when nothing is hit.
     */
    fun getAtPosition(map: MapboxMap, pixel: PointF): Pair<PoiLayer, Feature>? {
        return currentLayers.flatMap { layer ->
            map.queryRenderedFeatures(pixel.square(7f), symbolLayerFormat(layer.id)).map {
                layer to it
            }
        }.firstOrNull()
    }
}
