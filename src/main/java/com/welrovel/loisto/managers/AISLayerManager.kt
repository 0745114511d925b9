package com.welrovel.loisto.managers

import android.graphics.PointF
import android.util.Log

import androidx.core.content.ContextCompat

import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.presentation.model.Vessel
import com.welrovel.loisto.presentation.model.VesselType
import com.welrovel.loisto.util.getBitmapFromVector
import com.welrovel.loisto.util.square
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.color
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.rgba
import com.mapbox.mapboxsdk.style.expressions.Expression.stop
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotate
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotationAlignment
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineDasharray
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

/**
 * Draws AIS vessels and their vectors into a Mapbox style from one GeoJSON source. Every method
 * must be given the style those layers were added to.
 */
class AISLayerManager(val application: LoistoApplication) {

    companion object {
        private const val TAG = "AISLayerManager"

        const val MIN_VESSELS_ZOOM_LEVEL = 7f

        private const val SELECTION_RECT_SIDE_LENGTH = 50f
    }

    private enum class Source(val id: String) {
        VESSELS("ais-source-vessels")
    }

    private enum class Layer(val id: String) {
        VESSELS("ais-layer-vessels"),
        VECTORS("ais-layer-vectors")
    }

    /**
     * Draw the AIS targets on the map.
     *
     * @param style mandatory; the [Style] that we are drawing the vessels on.
     * @param aisGeoJson mandatory; the GeoJSON body to render vessel features from.
     */
    fun drawAISTargets(style: Style, aisGeoJson: String) {
        // If this is the first time we are visiting this function,
        // i.e. the vessels have not been drawn yet, then we need to create
        // a reusable source for both the vessels and their vectors.
        when (val existingSource = style.getSource(Source.VESSELS.id)) {
            // The source is created once and then reused. Later calls replace its data with
            // setGeoJson. If a non-GeoJSON source holds this id, the cast fails and the new data
            // is not applied.
            null -> {
                val options = GeoJsonOptions()
                val source = GeoJsonSource(Source.VESSELS.id, aisGeoJson, options)
                style.addSource(source)
            }
            else -> (existingSource as? GeoJsonSource)?.setGeoJson(aisGeoJson)
        }

        // If this is the first time we are visiting this function,
        // i.e. the vessels have not been drawn yet, then we need to create
        // layers to show them.
        if (style.getLayer(Layer.VESSELS.id) == null) {
            // Register all available vessel icon images
            VesselType.values().forEach { vesselType ->
                style.addImage(vesselType.id, application.getBitmapFromVector(vesselType.vesselIconId))
            }

            // Both layers read the one vessel source. Each feature's "icon" property must equal an
            // image id registered above, and "icon-rotate" gives its heading on the map.
            val vessels = SymbolLayer(Layer.VESSELS.id, Source.VESSELS.id).withProperties(
                iconRotate(get("icon-rotate")),
                iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_MAP),
                iconImage(get("icon")),
                iconAllowOverlap(true)
            )

            // Vessels and vectors share this minimum zoom, so below level 7 neither one is drawn.
            vessels.minZoom = MIN_VESSELS_ZOOM_LEVEL

            style.addLayer(vessels)
        }

        // Draw the vectors as simple lines.
        if (style.getLayer(Layer.VECTORS.id) == null) {
            // This "match" expression tells Mapbox SDK to use the value of the "icon" property as
            // the match key, and to search for the key in the entries between in its odd-numbered
            // indices (1, 3, 5, ...). the expression then returns the property value in the
            // following even-numbered index (2, 4, 6, ...).
            val matchPropExpression = Expression.match(
                get("icon"), literal(VesselType.AUTHORITY.id),
                color(ContextCompat.getColor(application, VesselType.AUTHORITY.textColorId)),
                literal(VesselType.CARGO.id),
                color(ContextCompat.getColor(application, VesselType.CARGO.textColorId)),
                literal(VesselType.MILITARY.id),
                color(ContextCompat.getColor(application, VesselType.MILITARY.textColorId)),
                literal(VesselType.OTHER.id),
                color(ContextCompat.getColor(application, VesselType.OTHER.textColorId)),
                literal(VesselType.PASSENGER.id),
                color(ContextCompat.getColor(application, VesselType.PASSENGER.textColorId)),
                literal(VesselType.SAILING.id),
                color(ContextCompat.getColor(application, VesselType.SAILING.textColorId)),
                literal(VesselType.SPECIAL.id),
                color(ContextCompat.getColor(application, VesselType.SPECIAL.textColorId)),
                literal(VesselType.TANKER.id),
                color(ContextCompat.getColor(application, VesselType.TANKER.textColorId)),
                literal(VesselType.TUG.id),
                color(ContextCompat.getColor(application, VesselType.TUG.textColorId)),
                rgba(0, 0, 0, 1)
            )

            // Any "icon" value not listed in the match falls back to rgba(0, 0, 0, 1), which is
            // opaque black. Each listed colour is read once, when the layer is created, so later
            // changes to the colour resources are not picked up.
            val vectors = LineLayer(Layer.VECTORS.id, Source.VESSELS.id).withProperties(
                lineWidth(2f),
                lineColor(matchPropExpression),
                lineDasharray(arrayOf(3f, 1f))
            )

            // This must stay equal to the vessel layer's minimum zoom, or vectors could show
            // without their vessels.
            vectors.minZoom = MIN_VESSELS_ZOOM_LEVEL

            // Add vectors below vessels.
            style.addLayerBelow(vectors, Layer.VESSELS.id)
        }
    }

    /**
     * @return the vessels rendered within a square selection area around the given point.
     */
    fun getAISTargets(mapboxMap: MapboxMap, point: PointF) =
        mapboxMap.queryRenderedFeatures(
            point.square(SELECTION_RECT_SIDE_LENGTH),
            Layer.VESSELS.id
        ).map {
            Vessel.of(it)
        }

    /**
     * Get an AIS target from the vessel source by searching for a vessel with a matching
     * MMSI number.
     *
     * @param style mandatory; the Mapbox [Style] we are drawing these targets on.
     * @return The first matching [Vessel], or null if none was found.
     */
    fun getAISTarget(style: Style, mmsi: Long) =
        (style.getSource(Source.VESSELS.id) as? GeoJsonSource)?.querySourceFeatures(
            // Compared as text: a number literal is sent to the renderer as a float, which loses
            // the last digits of a nine-digit MMSI.
            Expression.eq(
                Expression.toString(Expression.get("mmsi")),
                mmsi.toString()
            )
        )?.firstOrNull()?.let {
            // When several features share the MMSI, only the first one returned is used.
            Vessel.of(it)
        }

    /**
     * @param style mandatory; the [Style] object we are drawing on.
     * @param visible mandatory; the visibility state of layer and its vectors.
     */
    fun setAISLayerVisible(style: Style, visible: Boolean) {
        val visibility = if (visible) Property.VISIBLE else Property.NONE

        Log.d(TAG, "Setting AIS layer visibility to $visibility")

        // Both lookups may return null before drawAISTargets has run. In that case nothing
        // changes, and layers added later start out visible.
        style.getLayer(Layer.VESSELS.id)
            ?.setProperties(visibility(visibility))

        style.getLayer(Layer.VECTORS.id)
            ?.setProperties(visibility(visibility))
    }

    /**
     * Convenience function for creating match stops for the vector match expression.
     *
     * @return the stop for the [Expression.Stop] constructor.
     */
    private fun vectorColorStopFor(vesselType: VesselType) = stop(
        vesselType.id,
        lineColor(ContextCompat.getColor(application, vesselType.textColorId))
    )
}
