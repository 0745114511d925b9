/*
 * Draws a single location icon on a map through a GeoJSON source and a symbol layer that share
 * fixed ids. initialize adds both to a loaded style; the setters for visibility, bearing and
 * location run inside the map's style callback and first call reInitializeIfNeeded, so the source
 * and layer are added again when the style lacks them. setLocation also keeps the last position
 * locally, which getLocation returns and isInProximity uses to hit-test a screen touch against the
 * projected icon.
 */
package com.welrovel.loisto.ui.customization;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotationAlignment;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.welrovel.loisto.util.PointFKt;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

public final class LocationLayer {
    public static final String LOCATION_ICON = "location-icon";
    public static final String LOCATION_SOURCE = "location-source";
    public static final String LOCATION_LAYER = "location-layer";
    private static final String TAG = "LocationLayer";

    private Context context;
    private MapboxMap mapboxMap;
    /**
     * Drawable resource id of the icon; it must resolve to a BitmapDrawable because createLayer
     * casts it.
     */
    private int icon;
    /**
     * Last position given to setLocation; null until then, which makes isInProximity return false.
     */
    private LatLng position;

    public LocationLayer(Context context, MapboxMap mapboxMap, int icon) {
        this.context = context;
        this.mapboxMap = mapboxMap;
        this.icon = icon;
    }

    public void initialize(Style style) {
        addLocationSource(style);
        addLocationLayer(style, icon);
    }

    private void addLocationSource(Style style) {
        // The source starts with no features, so nothing is drawn until setLocation supplies a
        // point.
        FeatureCollection fc = FeatureCollection.fromFeatures(new Feature[]{});
        GeoJsonSource geoJsonSource = new GeoJsonSource(LOCATION_SOURCE, fc);
        style.addSource(geoJsonSource);
    }

    private void addLocationLayer(Style style, int icon) {
        Layer layer = createLayer(style, LOCATION_LAYER, LOCATION_ICON, ContextCompat.getDrawable(context, icon));
        style.addLayer(layer);
    }

    private Layer createLayer(Style style, String layerId, String locationIcon, Drawable drawable) {
        // The bitmap is registered under the icon name that the layer's iconImage refers to.
        style.addImage(locationIcon, ((BitmapDrawable) drawable).getBitmap());
        // Ignoring placement lets other symbols show even where they collide with this icon, and
        // map rotation alignment makes the icon's rotation follow the map rather than the screen.
        return new SymbolLayer(layerId, LOCATION_SOURCE).withProperties(
            iconImage(locationIcon),
            iconIgnorePlacement(true),
            iconRotationAlignment(Property.ICON_ROTATION_ALIGNMENT_MAP)
        );
    }

    public void setVisible(final boolean visible) {
        this.mapboxMap.getStyle(style -> {
            reInitializeIfNeeded(style);
            for (Layer layer : style.getLayers()) {
                if (layer.getId().equals(LOCATION_LAYER)) {
                    layer.setProperties(visibility(visible ? Property.VISIBLE : Property.NONE));
                }
            }
        });
    }

    public void reInitializeIfNeeded(Style style) {
        Layer location_layer = getLocationLayer(style);
        GeoJsonSource location_source = getLocationSource(style);
        // Either part missing triggers initialize, which adds both the source and the layer.
        if (location_layer == null || location_source == null) {
            initialize(style);
        }
    }

    private Layer getLocationLayer(Style style) {
        return style.getLayer(LOCATION_LAYER);
    }

    private GeoJsonSource getLocationSource(Style style) {
        return style.getSourceAs(LOCATION_SOURCE);
    }

    public void setBearing(float bearing) {
        this.mapboxMap.getStyle(style -> {
            reInitializeIfNeeded(style);
            Layer layer = getLocationLayer(style);
            if (layer != null) {
                // iconRotate takes degrees, measured against the map because of the alignment set
                // in createLayer.
                layer.setProperties(
                    PropertyFactory.iconRotate(bearing));
            }
        });
    }

    public void setLocation(final LatLng position) {
        // Stored before the style callback runs, so getLocation reflects the new position even
        // while the style is still loading.
        this.position = position;
        this.mapboxMap.getStyle(style -> {
            reInitializeIfNeeded(style);
            // GeoJSON points take longitude first.
            Point p = Point.fromLngLat(position.getLongitude(), position.getLatitude());

            GeoJsonSource source = getLocationSource(style);

            if (source != null) {
                source.setGeoJson(p);
            }
        });
    }

    public LatLng getLocation() {
        return this.position;
    }

    public boolean isInProximity(PointF touchPoint) {
        if(position == null || touchPoint == null) {
            return false;
        }

        Projection projection = mapboxMap.getProjection();
        // Projected to screen pixels, the same space as the touch point being tested.
        PointF locationPoint = projection.toScreenLocation(position);
        RectF locationBound = PointFKt.square(locationPoint, 100f);

        return locationBound.contains(touchPoint.x, touchPoint.y);
    }
}
