/*
 * Shows harbours on a Mapbox style as GeoJSON symbols in two source and layer pairs: one holds
 * every harbour and one holds only the selected feature, drawn with a different icon. drawHarbours
 * fills the main source and creates both sources, their icon images and their layers through the
 * require* helpers. Those helpers reuse anything the style already has, so drawHarbours can be
 * called again on the same or a reloaded style. selectHarbour and deselectHarbour swap the
 * selected source's contents and keep the chosen Harbour in a field. removeHarbours only hides the
 * layers, so a later drawHarbours shows them again.
 */
package com.welrovel.loisto.managers;

import static com.mapbox.mapboxsdk.style.layers.Property.NONE;
import static com.mapbox.mapboxsdk.style.layers.Property.VISIBLE;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.visibility;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.database.Service;
import com.welrovel.loisto.util.ContextKt;
import com.welrovel.loisto.util.PointFKt;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Main manager to handle displaying Harbours on map both as normal harbours or
 * selected ones.
 */
public class HarbourLayerManager {

    /**
     * Normal harbour icons are drawn only at zoom 9 and above; the selected layer has no such
     * limit.
     */
    private static final int MIN_HARBOURS_ZOOM_LEVEL = 9;

    /////////// Sources ///////////
    private static final String SELECTED_HARBOUR_SOURCE = "selected-harbour";
    private static final String HARBOUR_SOURCE = "harbour-source";

    /////////// Layers ///////////
    public static final String HARBOUR_LAYER = "harbour-layer";
    public static final String SELECTED_HARBOUR_LAYER = "selected-harbour-layer";

    /////////// Images ///////////
    private static final String HARBOUR_IMAGE = "harbour-image";
    private static final String SELECTED_HARBOUR_IMAGE = "selected-harbour-image";
    /**
     * Side length of the square built by getSelectableArea, in the same pixel units as the PointF
     * passed in.
     */
    private static final int SELECTION_REC_SIDE_LENGTH = 50;
    private final LoistoApplication loistoApplication;
    private final Gson gson;
    private final RealmDatabaseManager dbManager;

    /**
     * The only state kept between calls; it is set even when no style is given, so
     * isHarbourSelected reflects the last select or deselect call.
     */
    private Harbour selectedHarbour;

    public HarbourLayerManager(LoistoApplication loistoApplication, Gson gson, RealmDatabaseManager dbManager) {
        this.loistoApplication = loistoApplication;
        this.gson = gson;
        this.dbManager = dbManager;
    }

    /**
     * Returns a GeoJson source with give id, creating it if needed.
     *
     * @param mapStyle map style to check for.
     * @param id id of the geojson source
     */
    @NonNull
    private GeoJsonSource requireGeoJsonSource(Style mapStyle, String id) {

        // A newly created source is empty; callers such as drawHarbours set its GeoJSON
        // afterwards.
        final Source existingSource = mapStyle.getSource(id);
        if (existingSource instanceof GeoJsonSource) {
            return (GeoJsonSource) existingSource;
        }
        // Style already has a different kind of source with this id
        if (existingSource != null) {
            mapStyle.removeSource(existingSource);
        }
        GeoJsonSource geoJsonSource = new GeoJsonSource(id);
        mapStyle.addSource(geoJsonSource);
        return geoJsonSource;
    }

    /**
     * Keeps the first bitmap registered under id, so later calls with another drawable leave the
     * style image unchanged.
     */
    private void requireImage(Style style, String id, @DrawableRes int drawableResId) {
        final Bitmap existingImage = style.getImage(id);
        if (existingImage != null) {
            return;
        }

        Bitmap bitmap = ContextKt.getBitmapFromVector(loistoApplication, drawableResId);
        style.addImage(id, bitmap);
    }

    private void requireHarbourLayer(Style mapStyle) {
        final Layer existingLayer = mapStyle.getLayer(HARBOUR_LAYER);
        if (existingLayer != null) {
            return;
        }

        // This bitmap is only measured for the icon offset; the drawn image comes from
        // HARBOUR_IMAGE, which requireImage registers from the same drawable.
        final Bitmap deselectedHarbourBitmap = ContextKt.getBitmapFromVector(loistoApplication, R.drawable.ic_harbor_deselected);
        final SymbolLayer harbourLayer =
                new SymbolLayer(HARBOUR_LAYER, HARBOUR_SOURCE).withProperties(
                        iconImage(HARBOUR_IMAGE),
                        iconOffset(getIconOffset(deselectedHarbourBitmap)),
                        iconAllowOverlap(true)
                );
        harbourLayer.setMinZoom(MIN_HARBOURS_ZOOM_LEVEL);
        mapStyle.addLayer(harbourLayer);
    }

    private void requireSelectedHarbourLayer(Style mapStyle) {
        final Layer existingLayer = mapStyle.getLayer(SELECTED_HARBOUR_LAYER);
        if (existingLayer != null) {
            return;
        }

        final Bitmap selectedHarbourBitmap = ContextKt.getBitmapFromVector(loistoApplication, R.drawable.ic_harbor_selected);
        final SymbolLayer selectedHarbourLayer =
                new SymbolLayer(SELECTED_HARBOUR_LAYER, SELECTED_HARBOUR_SOURCE).withProperties(
                        iconImage(SELECTED_HARBOUR_IMAGE),
                        iconOffset(getIconOffset(selectedHarbourBitmap)),
                        iconAllowOverlap(true)
                );
        // Added after the harbour layer, so a selected icon renders above the normal icon of the
        // same harbour.
        mapStyle.addLayer(selectedHarbourLayer);
    }

    public void drawHarbours(Style mapStyle, List<Harbour> harbours) {
        // If any part is already in the style, layers hidden by removeHarbours are made visible
        // again before the data is refreshed.
        if (mapStyle.getSource(HARBOUR_SOURCE) != null
                || mapStyle.getSource(SELECTED_HARBOUR_SOURCE) != null
                || mapStyle.getLayer(HARBOUR_LAYER) != null
                || mapStyle.getLayer(SELECTED_HARBOUR_LAYER) != null) {
            toggleHarbourLayers(mapStyle, true);
        }
        final List<Feature> harbourFeatures = new ArrayList<>();
        for (Harbour harbour : harbours) {

            Feature harbourFeature = Feature.fromGeometry(Point.fromLngLat(
                    harbour.getLocation().getLongitude(),
                    harbour.getLocation().getLatitude()));
            // Each feature carries the whole Harbour serialised to JSON under the "getHarbour"
            // key, so the harbour's data travels with the feature on the map.
            harbourFeature.addStringProperty("getHarbour", gson.toJson(harbour));
            harbourFeatures.add(harbourFeature);
        }

        final FeatureCollection harbourFeatureCollection = FeatureCollection.fromFeatures(harbourFeatures);
        final GeoJsonSource harbourSource = requireGeoJsonSource(mapStyle, HARBOUR_SOURCE);
        // Sources are filled before the layers are added, and images are registered before the
        // layers that name them.
        harbourSource.setGeoJson(harbourFeatureCollection);

        requireImage(mapStyle, HARBOUR_IMAGE, R.drawable.ic_harbor_deselected);
        requireHarbourLayer(mapStyle);

        // The selected source starts empty here; selectHarbour fills it later.
        requireGeoJsonSource(mapStyle, SELECTED_HARBOUR_SOURCE);
        requireImage(mapStyle, SELECTED_HARBOUR_IMAGE, R.drawable.ic_harbor_selected);
        requireSelectedHarbourLayer(mapStyle);
    }

    private Float[] getIconOffset(Bitmap bitmap) {
        // Shifts the icon up by one sixth of its height, e.g. a bitmap 48 px tall gives an offset
        // of (0, -8).
        return new Float[]{0f, -(float)bitmap.getHeight() / 6};
    }

    /**
     * The given features become the whole content of the selected source, replacing any earlier
     * selection; with a null style only the field changes.
     */
    public void selectHarbour(@Nullable Style mapStyle, List<Feature> harbourFeatures, Harbour harbour) {
        final FeatureCollection harbourFeatureCollection = FeatureCollection.fromFeatures(harbourFeatures);
        if (mapStyle != null) {
            final GeoJsonSource harbourSource = requireGeoJsonSource(mapStyle, SELECTED_HARBOUR_SOURCE);
            harbourSource.setGeoJson(harbourFeatureCollection);
        }
        selectedHarbour = harbour;
    }

    public void deselectHarbour(@Nullable Style mapStyle) {
        if (mapStyle != null) {
            final GeoJsonSource harbourSource = requireGeoJsonSource(mapStyle, SELECTED_HARBOUR_SOURCE);
            // An empty collection clears the selected icon but keeps the source, so the layer that
            // reads it stays valid.
            harbourSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));
        }
        selectedHarbour = null;
    }

    public boolean isHarbourSelected() {
        return selectedHarbour != null;
    }

    public Harbour getSelectedHarbour() {
        return selectedHarbour;
    }

    public void removeHarbours(Style mapStyle) {
        // Hides the layers instead of removing them, so the sources, their data and the selected
        // harbour field are kept.
        toggleHarbourLayers(mapStyle, false);
    }

    private void toggleHarbourLayers(Style mapStyle, boolean show) {
        final Layer harbourLayer = mapStyle.getLayer(HARBOUR_LAYER);
        if (harbourLayer != null) {
            harbourLayer.setProperties(show ? visibility(VISIBLE) : visibility(NONE));
        }

        final Layer selectedHarbourLayer = mapStyle.getLayer(SELECTED_HARBOUR_LAYER);
        if (selectedHarbourLayer != null) {
            selectedHarbourLayer.setProperties(show ? visibility(VISIBLE) : visibility(NONE));
        }
    }

    /**
     * Returns a box area with side length of {@link #SELECTION_REC_SIDE_LENGTH} from the provided
     * pixel.
     *
     * @param pointf pixel to create mid point to the view from.
     */
    public RectF getSelectableArea(PointF pointf) {
        // Delegates to PointFKt.square with SELECTION_REC_SIDE_LENGTH, which is 50.
        return PointFKt.square(pointf, SELECTION_REC_SIDE_LENGTH);
    }

    /**
     * Returns all services stored in the database.
     */
    public RealmResults<Service> getAllServices() {
        // Reads services through the shared RealmDatabaseManager; no map state is touched.
        return dbManager.getServices();
    }
}
