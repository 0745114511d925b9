// Stand-in for MapLibre Android 9.4.0's MapboxMap (the real one drives the native renderer): keeps
// the camera, the style, polylines and listeners, moves the camera at once, and answers
// queryRenderedFeatures from the style's GeoJSON sources through the flat projection.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapboxMap {

    private static final double MAX_LATITUDE = 85.051128779806;
    private static final double MAX_TILT = 60;

    private final MapView view;
    private final UiSettings uiSettings;
    private final Projection projection;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraPosition camera = new CameraPosition.Builder()
            .target(new LatLng(0, 0)).zoom(0).bearing(0).tilt(0).build();
    private double minZoom = 0;
    private double maxZoom = 25.5;

    private Style style;
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();

    private final Map<Long, Annotation> annotations = new LinkedHashMap<>();
    private long nextAnnotationId;

    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new ArrayList<>();
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final List<OnFlingListener> flingListeners = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private MoveGestureDetector moveDetector;
    private boolean moving;

    MapboxMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
        this.projection = new Projection(this, view);
    }

    // Style

    public void setStyle(String uri) {
        setStyle(new Style.Builder().fromUri(uri), null);
    }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        setStyle(new Style.Builder().fromUri(uri), callback);
    }

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    /**
     * The new style replaces the old one at once and finishes loading on the main looper, as the
     * renderer finishes it after fetching; then the callback and the waiting getStyle calls run.
     */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        final Style loading = new Style(builder);
        style = loading;
        // The style counts as loaded on the next main-looper turn, whatever the URI and with no
        // failure path, while the real map fetches the style first and can fail.
        mainHandler.post(() -> {
            if (style != loading) {
                return;
            }
            loading.fullyLoaded = true;
            if (callback != null) {
                callback.onStyleLoaded(loading);
            }
            List<Style.OnStyleLoaded> waiting = new ArrayList<>(awaitingStyle);
            awaitingStyle.clear();
            for (Style.OnStyleLoaded onStyleLoaded : waiting) {
                onStyleLoaded.onStyleLoaded(loading);
            }
        });
    }

    /** The style once it has loaded, else null. */
    public Style getStyle() {
        return style != null && style.fullyLoaded ? style : null;
    }

    /** Runs the callback now if the style has loaded, else when it loads. */
    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (getStyle() != null) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            awaitingStyle.add(onStyleLoaded);
        }
    }

    // Camera

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
        applyCamera(map -> camera);
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Always reports no padding, unlike the real map, which returns the padding set on it.
     */
    public int[] getPadding() {
        return new int[]{0, 0, 0, 0};
    }

    public final void moveCamera(CameraUpdate update) {
        applyCamera(update);
        notifyCameraMoved(false);
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, 300, null);
    }

    /** The camera is set at once; the callback's onFinish runs after it. */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        applyCamera(update);
        notifyCameraMoved(true);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * A position field left unset (-1, or a null target) keeps the current value. The zoom is held
     * between the minimum and the maximum zoom preference.
     */
    private void applyCamera(CameraUpdate update) {
        CameraPosition next = update.getCameraPosition(this);
        if (next == null) {
            return;
        }
        LatLng target = next.target != null ? next.target : camera.target;
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, target.getLatitude()));
        camera = new CameraPosition.Builder()
                .target(new LatLng(latitude, target.getLongitude()))
                .zoom(Math.max(minZoom, Math.min(maxZoom, next.zoom >= 0 ? next.zoom : camera.zoom)))
                .bearing(next.bearing >= 0 ? next.bearing : camera.bearing)
                .tilt(Math.min(MAX_TILT, next.tilt >= 0 ? next.tilt : camera.tilt))
                .build();
    }

    private void notifyCameraMoved(boolean animated) {
        for (OnCameraMoveListener listener : new ArrayList<>(cameraMoveListeners)) {
            listener.onCameraMove();
        }
        view.onCameraDidChange(animated);
    }

    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        return getCameraForLatLngBounds(bounds, padding, camera.bearing, camera.tilt);
    }

    /**
     * The camera that shows the bounds, turned by the bearing, as large as fits inside the view
     * less the padding (left, top, right, bottom).
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding, double bearing, double tilt) {
        double radians = Math.toRadians(bearing);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double size = Projection.worldSize(0);
        double[] xs = {Projection.worldX(bounds.getLonWest(), size), Projection.worldX(bounds.getLonEast(), size)};
        double[] ys = {Projection.worldY(bounds.getLatNorth(), size), Projection.worldY(bounds.getLatSouth(), size)};
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (double x : xs) {
            for (double y : ys) {
                double sx = x * cos + y * sin;
                double sy = -x * sin + y * cos;
                minX = Math.min(minX, sx);
                maxX = Math.max(maxX, sx);
                minY = Math.min(minY, sy);
                maxY = Math.max(maxY, sy);
            }
        }
        double width = view.getWidth() - padding[0] - padding[2];
        double height = view.getHeight() - padding[1] - padding[3];
        double scale = Math.min(width / Math.max(maxX - minX, 1e-9), height / Math.max(maxY - minY, 1e-9));
        // A view not laid out yet leaves no room: the zoom falls to the minimum.
        double zoom = scale > 0 ? Math.max(minZoom, Math.min(maxZoom, Math.log(scale) / Math.log(2))) : minZoom;
        double worldScale = Math.pow(2, zoom);
        // Centre of the padded box, in turned world pixels, then moved back by the padding offset.
        double centreX = (minX + maxX) / 2 * worldScale - (padding[0] - padding[2]) / 2.0;
        double centreY = (minY + maxY) / 2 * worldScale - (padding[1] - padding[3]) / 2.0;
        double x = centreX * cos - centreY * sin;
        double y = centreX * sin + centreY * cos;
        double zoomedSize = Projection.worldSize(zoom);
        return new CameraPosition.Builder()
                .target(new LatLng(Projection.latitude(y, zoomedSize), Projection.longitude(x, zoomedSize)))
                .zoom(zoom)
                .bearing(bearing)
                .tilt(tilt)
                .build();
    }

    // Queries

    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        return queryRenderedFeatures(new RectF(point.x, point.y, point.x, point.y), layerIds);
    }

    /**
     * Features of the named layers (all layers when none is named), top layer first, that the
     * layer would draw now: it is visible, the zoom is at least its minimum, the feature passes
     * its filter and has a vertex or a segment inside the box. Line layers draw no points.
     */
    public List<Feature> queryRenderedFeatures(RectF box, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        Style loaded = getStyle();
        if (loaded == null) {
            return result;
        }
        List<Layer> layers = loaded.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if ((layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId()))
                    || Property.NONE.equals(layer.getVisibility().getValue())
                    || camera.zoom < layer.getMinZoom()) {
                continue;
            }
            Source source = loaded.getSource(Style.sourceIdOf(layer));
            // Features of any other source type are never returned here, though the real map
            // returns them when they are drawn.
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            boolean lines = layer instanceof LineLayer;
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(filterOf(layer))) {
                if (hits(feature.geometry(), box, lines)) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    /**
     * Only symbol and line layers are filtered here; every other layer type passes all its
     * features.
     */
    private static Expression filterOf(Layer layer) {
        if (layer instanceof SymbolLayer) {
            return ((SymbolLayer) layer).getFilter();
        }
        return layer instanceof LineLayer ? ((LineLayer) layer).getFilter() : null;
    }

    private boolean hits(Geometry geometry, RectF box, boolean lines) {
        if (geometry instanceof Point) {
            return !lines && contains(box, (Point) geometry);
        }
        if (geometry instanceof MultiPoint) {
            return !lines && hitsVertex(((MultiPoint) geometry).coordinates(), box);
        }
        List<List<Point>> paths = new ArrayList<>();
        if (geometry instanceof LineString) {
            paths.add(((LineString) geometry).coordinates());
        } else if (geometry instanceof MultiLineString) {
            paths.addAll(((MultiLineString) geometry).coordinates());
        } else if (geometry instanceof Polygon) {
            paths.addAll(((Polygon) geometry).coordinates());
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> polygon : ((MultiPolygon) geometry).coordinates()) {
                paths.addAll(polygon);
            }
        }
        for (List<Point> path : paths) {
            if (hitsVertex(path, box)) {
                return true;
            }
            for (int i = 1; i < path.size(); i++) {
                if (crosses(screen(path.get(i - 1)), screen(path.get(i)), box)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hitsVertex(List<Point> points, RectF box) {
        for (Point point : points) {
            if (contains(box, point)) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(RectF box, Point point) {
        PointF p = screen(point);
        return p.x >= box.left && p.x <= box.right && p.y >= box.top && p.y <= box.bottom;
    }

    private PointF screen(Point point) {
        return projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }

    /** Whether the segment a-b crosses one of the box's edges (its ends lie outside the box). */
    private static boolean crosses(PointF a, PointF b, RectF box) {
        PointF topLeft = new PointF(box.left, box.top);
        PointF topRight = new PointF(box.right, box.top);
        PointF bottomLeft = new PointF(box.left, box.bottom);
        PointF bottomRight = new PointF(box.right, box.bottom);
        return intersect(a, b, topLeft, topRight) || intersect(a, b, topRight, bottomRight)
                || intersect(a, b, bottomRight, bottomLeft) || intersect(a, b, bottomLeft, topLeft);
    }

    private static boolean intersect(PointF p1, PointF p2, PointF q1, PointF q2) {
        double d1 = cross(q1, q2, p1);
        double d2 = cross(q1, q2, p2);
        double d3 = cross(p1, p2, q1);
        double d4 = cross(p1, p2, q2);
        return d1 * d2 <= 0 && d3 * d4 <= 0 && !(d1 == 0 && d2 == 0 && d3 == 0 && d4 == 0);
    }

    private static double cross(PointF o, PointF a, PointF b) {
        return (double) (a.x - o.x) * (b.y - o.y) - (double) (a.y - o.y) * (b.x - o.x);
    }

    /** A bitmap of the map view as drawn now, handed over on the main looper. */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        mainHandler.post(() -> callback.onSnapshotReady(bitmap));
    }

    // Annotations

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = options.getPolyline();
        polyline.setId(nextAnnotationId++);
        polyline.setMapboxMap(this);
        annotations.put(polyline.getId(), polyline);
        return polyline;
    }

    /** The polyline keeps its own points; nothing else is held for it. */
    public void updatePolyline(Polyline polyline) {
    }

    public void updatePolygon(com.mapbox.mapboxsdk.annotations.Polygon polygon) {
    }

    public void updateMarker(Marker marker) {
    }

    public void removePolyline(Polyline polyline) {
        removeAnnotation(polyline);
    }

    public void removeAnnotation(Annotation annotation) {
        annotations.remove(annotation.getId());
    }

    public Annotation getAnnotation(long id) {
        return annotations.get(id);
    }

    public void deselectMarker(Marker marker) {
    }

    /**
     * Always null here, like the other info window getters, as no adapter or listener is kept; the
     * real map returns the one that was set.
     */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return null;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return null;
    }

    public OnInfoWindowLongClickListener getOnInfoWindowLongClickListener() {
        return null;
    }

    public OnInfoWindowCloseListener getOnInfoWindowCloseListener() {
        return null;
    }

    // Listeners

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnFlingListener(OnFlingListener listener) {
        flingListeners.add(listener);
    }

    /**
     * Kept but never called here: taps go straight to the map click listeners, while the real map
     * first checks for a tapped marker.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on the view: the click listeners in turn, until one takes it. */
    void onTap(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(latLng)) {
                return;
            }
        }
    }

    void onLongPress(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapLongClickListener listener : new ArrayList<>(mapLongClickListeners)) {
            if (listener.onMapLongClick(latLng)) {
                return;
            }
        }
    }

    /** A drag on the view pans the camera by the dragged distance, when scroll gestures are on. */
    void onScroll(float dx, float dy) {
        if (!uiSettings.isScrollGesturesEnabled()) {
            return;
        }
        if (moveDetector == null) {
            // The detector is never fed touches, so move listeners get one that does not describe
            // this drag.
            moveDetector = new MoveGestureDetector(view.getContext(), new AndroidGesturesManager(view.getContext()));
        }
        if (!moving) {
            moving = true;
            for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
                listener.onMoveBegin(moveDetector);
            }
        }
        LatLng target = projection.fromScreenLocation(new PointF(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy));
        applyCamera(map -> new CameraPosition.Builder().target(target).build());
        notifyCameraMoved(false);
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
            listener.onMove(moveDetector);
        }
    }

    void onScrollEnd() {
        if (moving) {
            moving = false;
            for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
                listener.onMoveEnd(moveDetector);
            }
        }
    }

    /**
     * Only tells the fling listeners; the camera does not glide on as it does after a fling on the
     * real map.
     */
    void onFling() {
        if (uiSettings.isScrollGesturesEnabled()) {
            for (OnFlingListener listener : new ArrayList<>(flingListeners)) {
                listener.onFling();
            }
        }
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface OnFlingListener {
        void onFling();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        boolean onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }
}
