/*
 * Keeps an ordered route of waypoint markers, drawn as inflated views over the map, and one
 * polyline joining their positions. Each marker's view is wrapped in a ViewHolder kept in holders,
 * and markers and holders are matched to each other by view identity. A marker's icon and text
 * come from its selected and passed flags and from its start, finish or numeric symbol, which
 * depends on its index in the route. Navigation progress is stored on the markers as active and
 * passed flags, which advance and retreat move along the list. A long press arms dragging, after
 * which move events reposition the marker, redraw symbols and polyline, and notify the map
 * fragment.
 */
package com.welrovel.loisto.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.events.OnLocationMarkerClickEvent;
import com.welrovel.loisto.ui.LoistoMapFragment;
import com.welrovel.loisto.ui.customization.LocationMarkerView;
import com.welrovel.loisto.util.ContextKt;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RouteManager {

    public static final String TAG = RouteManager.class.getSimpleName();

    /**
     * One holder per created marker view, found later by comparing wholeView with a marker's view;
     * cleared in removeRouteMarkers and pruned in remove.
     */
    private final ArrayList<ViewHolder> holders = new ArrayList<>();

    /**
     * Set by a long press and cleared on ACTION_UP; while it is non-null the touch listener
     * consumes every event on marker images.
     */
    private ViewHolder draggableRoutePointHolder = null;
    /**
     * List order is route order: index 0 is the start and the last index the finish; reverse swaps
     * in a new list object.
     */
    private List<LocationMarkerView> routePoints = new ArrayList<>();
    /**
     * The one polyline on the map, replaced on each updatePolyline.
     */
    private Polyline routePolyline;

    private final LayoutInflater inflater;
    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final Context context;
    private final MarkerViewManager markerViewManager;
    private final LoistoMapFragment mapFragment;
    private final EventBus eventBus;
    private final NavigationManager navigationManager;
    private final LoistoApplication application;

    public RouteManager(MapView mapView,
                        MapboxMap mapboxMap,
                        Context context,
                        MarkerViewManager markerViewManager,
                        LoistoMapFragment mapFragment,
                        NavigationManager navigationManager,
                        EventBus eventBus,
                        LoistoApplication mApplication) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        this.context = context;
        this.markerViewManager = markerViewManager;
        this.inflater = LayoutInflater.from(context);
        this.mapFragment = mapFragment;
        this.navigationManager = navigationManager;
        this.eventBus = eventBus;
        this.application = mApplication;
    }

    /**
     * Returns the internal list itself, so changes made through it skip the holders, symbols and
     * polyline.
     */
    public List<LocationMarkerView> getRoutePoints() {
        return routePoints;
    }

    /**
     * Builds a new list of positions in route order, which updatePolyline draws.
     */
    public Iterable<LatLng> getRoutePositionsList() {
        ArrayList<LatLng> list = new ArrayList<>();
        for (LocationMarkerView routePoint : routePoints) {
            list.add(routePoint.getPosition());
        }
        return list;
    }

    /**
     * The new point is counted in the total, so with two existing points it gets index 2 of 3 and
     * the finish symbol; on an empty route the total is 1 and the symbol is empty. Earlier points
     * keep their old symbols and the polyline is not redrawn until refresh.
     */
    public LocationMarkerView addNewMarker(final LatLng latLng) {
        int routePointsCount = routePoints.size();

        LocationMarkerView marker = createNewViewMarker(routePointsCount + 1, routePointsCount, latLng);
        routePoints.add(marker);

        return marker;
    }

    /**
     * Registers a new holder, builds an unselected marker on its view, sets its symbol and icon,
     * then hands it to the marker view manager.
     */
    private LocationMarkerView createNewViewMarker(int allPointsCount, int currPointIndex, final LatLng latLng) {
        ViewHolder viewHolder = createViewHolder(mapView);
        final LocationMarkerView marker = new LocationMarkerView(latLng, viewHolder.getWholeView())
                .selected(false);

        // Anchors the view's bottom centre on the map point: a 40x60 view at screen point (200,
        // 300) gets its top-left at (180, 240).
        marker.setOnPositionUpdateListener(point -> {
            int viewWidth = viewHolder.getWholeView().getWidth();
            int viewHeight = viewHolder.getWholeView().getHeight();

            return new PointF(point.x - viewWidth / 2.0F, point.y - viewHeight);
        });

        marker.symbol(getMarkerSymbol(currPointIndex, allPointsCount));

        updateMarkerIcon(marker, viewHolder);

        markerViewManager.addMarker(marker);

        // Re-apply the position once before the marker view is first drawn
        final ViewTreeObserver viewTreeObserver = viewHolder.wholeView.getViewTreeObserver();
        // The offset listener reads the view's width and height, which stay zero until layout, so
        // the position is set again once the sizes exist; returning false cancels this one draw
        // pass.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                marker.setPosition(latLng);

                viewTreeObserver.removeOnPreDrawListener(this);
                return false;
            }
        });

        return marker;
    }

    /**
     * A route of one point (or none) gets an empty symbol, which shows the plain deselected marker
     * with no text.
     */
    private String getMarkerSymbol(int currPointIndex, int allPointsCount) {
        if (allPointsCount > 1) {
            return getActivePositionSymbol(allPointsCount, currPointIndex);
        }
        return "";
    }

    /**
     * With 4 points, index 0 gives the start string, index 3 the finish string, and indexes 1 and
     * 2 give "1" and "2".
     */
    private String getActivePositionSymbol(int allPointsCount, int currPointIndex) {
        if (currPointIndex == 0)
            return context.getString(R.string.start_symbol);
        if (currPointIndex == allPointsCount - 1)
            return context.getString(R.string.finish_symbol);
        return String.valueOf(currPointIndex);
    }

    /**
     * Unlike getMarkerSymbol this skips the single-point case, so on a one-point route index 0
     * gets the start symbol.
     */
    public String getPositionSymbol(int currPointIndex) {
        return getActivePositionSymbol(routePoints.size(), currPointIndex);
    }

    /**
     * Returns 0 both when the first point is active and when none is, so callers cannot tell those
     * cases apart.
     */
    public int getActiveMarkerPosition() {
        for (int i = 0; i < routePoints.size(); i++) {
            if (routePoints.get(i).isActiveWaypoint()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Also true when no point is active at all.
     */
    public boolean canRetreatNavigation() {
        return routePoints.size() > 0 && !routePoints.get(0).isActiveWaypoint();
    }

    /**
     * Also true when no point is active, in which case advanceNavigation treats index 0 as active.
     */
    public boolean canAdvanceNavigation() {
        return routePoints.size() > 0 && !routePoints.get(routePoints.size() - 1).isActiveWaypoint();
    }

    /**
     * Symbols of the remaining points and the polyline stay as they were until refresh is called.
     */
    public void remove(LocationMarkerView marker) {
        routePoints.remove(marker);
        removeViewHolder(marker);
        markerViewManager.removeMarker(marker);
    }

    /**
     * The index moves on only when nothing was removed, because a removal shifts the next holder
     * into slot i; every holder with a matching view is dropped.
     */
    private void removeViewHolder(LocationMarkerView waypointMarker) {
        int i = 0;
        while (i < holders.size()) {
            ViewHolder holder = holders.get(i);
            if (holder.wholeView == waypointMarker.getView()) {
                holders.remove(holder);
            } else {
                i++;
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the route, as do getStartPosition and
     * getLastPosition on an empty route.
     */
    public LatLng getPosition(int pos) {
        return routePoints.get(pos).getPosition();
    }

    public LatLng getStartPosition() {
        return routePoints.get(0).getPosition();
    }

    public LatLng getLastPosition() {
        return routePoints.get(routePoints.size() - 1).getPosition();
    }

    /**
     * Every marker is created with the final count, so start, numbers and finish are right from
     * the start, unlike repeated addNewMarker calls.
     */
    public void setRoute(List<LatLng> route) {
        removeRouteMarkers();

        for (int i = 0; i < route.size(); i++) {
            LocationMarkerView marker = createNewViewMarker(route.size(), i, route.get(i));
            routePoints.add(marker);
        }

        updatePolyline();
    }

    /**
     * Recomputes each symbol from the current index and size, updates the icons, then invalidates
     * the map view so it redraws.
     */
    private void refreshMarkers() {
        for (int i = 0; i < routePoints.size(); i++) {
            LocationMarkerView marker = routePoints.get(i);
            marker.symbol(getMarkerSymbol(i, routePoints.size()));
            updateLocationMarkerIcon(marker);
        }
        mapView.invalidate();
    }

    /**
     * Does nothing on an empty route; the old line is removed before the new one is added, so only
     * one stays on the map.
     */
    private void updatePolyline() {
        if (!routePoints.isEmpty()) {
            if (routePolyline != null) routePolyline.remove();
            routePolyline = mapboxMap.addPolyline(new PolylineOptions()
                    .addAll(getRoutePositionsList())
                    .color(ContextCompat.getColor(context, R.color.route_line))
                    .width(2));
        }
    }

    /**
     * Returns the first selected marker, or null when none is selected or the route is empty.
     */
    private LocationMarkerView getSelectedMarker() {
        if (routePoints.size() == 0) {
            return null;
        }

        for (LocationMarkerView routePoint : routePoints) {
            if (routePoint.isSelected()) {
                return routePoint;
            }
        }
        return null;
    }

    public void unselectSelectedMarker() {
        LocationMarkerView selectedMarker = getSelectedMarker();
        if (selectedMarker != null) {
            selectedMarker.selected(false);
            updateLocationMarkerIcon(selectedMarker);
        }
    }

    /**
     * Holders are cleared together with the markers, so updateLocationMarkerIcon finds nothing for
     * the old markers afterwards.
     */
    public void removeRouteMarkers() {
        for (LocationMarkerView point : routePoints) {
            markerViewManager.removeMarker(point);
        }
        holders.clear();

        removeRoutePolylines();
        routePoints.clear();
    }

    private void removeRoutePolylines() {
        if (routePolyline != null) routePolyline.remove();
    }

    /**
     * Clears the line first, then redraws symbols and icons for the current order, then draws a
     * new line from the current positions.
     */
    public void refresh() {
        removeRoutePolylines();
        refreshMarkers();
        updatePolyline();
    }

    /**
     * Only the order changes: navigation flags stay on the same markers, and refresh is needed to
     * swap start and finish symbols and redraw the line.
     */
    public void reverse() {
        List<LocationMarkerView> reversedRoutePoints = new ArrayList<>();
        for (int i = routePoints.size() - 1; i >= 0; i--) {
            reversedRoutePoints.add(routePoints.get(i));
        }
        routePoints = reversedRoutePoints;
    }

    /**
     * Position of the first active point, or null when navigation has not started.
     */
    public LatLng getActiveWaypoint() {
        for (LocationMarkerView point : routePoints) {
            if (point.isActiveWaypoint()) {
                return point.getPosition();
            }
        }
        return null;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty route; other points' flags are left as they
     * are.
     */
    public void startNavigation() {
        routePoints.get(0).activeWaypoint(true);
    }

    public void stopNavigation() {
        for (LocationMarkerView point : routePoints) {
            // Clearing both flags resets each point, so a later startNavigation begins from a
            // clean state.
            point.passedWaypoint(false).activeWaypoint(false);
        }
    }

    /**
     * True as soon as any point is active; the loop still visits the rest.
     */
    public boolean isNavigationActive() {
        boolean isActiveWaypoint = false;
        for (LocationMarkerView point : routePoints) {
            if (point.isActiveWaypoint()) {
                isActiveWaypoint = true;
            }
        }
        return isActiveWaypoint;
    }

    public boolean isSinglePoint() {
        return routePoints.size() == 1;
    }

    /**
     * Returns null unless the route has exactly one point.
     */
    public LocationMarkerView getSinglePoint() {
        if (routePoints.size() == 1) {
            return routePoints.get(0);
        }
        return null;
    }

    public boolean hasMultiplePoints() {
        return routePoints.size() > 1;
    }

    /**
     * With point 1 of 3 active, point 1 becomes passed and point 2 active; on the last point,
     * index + 1 is out of range and get throws IndexOutOfBoundsException.
     */
    public void advanceNavigation() {
        int activeMarkerPosition = getActiveMarkerPosition();
        routePoints.get(activeMarkerPosition).activeWaypoint(false).passedWaypoint(true);
        routePoints.get(activeMarkerPosition + 1).activeWaypoint(true);
    }

    /**
     * With point 2 active, point 2 is cleared and point 1 becomes active and not passed; from
     * point 0 no point is left active.
     */
    public void retreatNavigation() {
        int activeMarkerPosition = getActiveMarkerPosition();
        routePoints.get(activeMarkerPosition).activeWaypoint(false).passedWaypoint(false);
        if (activeMarkerPosition != 0) {
            routePoints.get(activeMarkerPosition - 1).activeWaypoint(true).passedWaypoint(false);
        }
    }

    /**
     * With 4 points, index 0 is the start name, 1 and 2 use the numbered format, 3 is the
     * destination, and a marker not in the route gets the unknown name; one point alone is the
     * start, since index 0 is checked before the last-item test.
     */
    public String getWaypointName(LocationMarkerView marker) {
        int markerPosition = routePoints.indexOf(marker);
        boolean isLastItem = markerPosition == routePoints.size() - 1;
        if (markerPosition < 0) {
            return context.getString(R.string.card_waypoint_name_unkown);
        } else if (markerPosition == 0) {
            return context.getString(R.string.card_waypoint_name_start);
        } else if (!isLastItem) {
            return String.format(context.getString(R.string.card_waypoint_name_format), markerPosition);
        } else {
            return context.getString(R.string.card_waypoint_name_destination);
        }
    }

    private void setSymbolsVisibility(ViewHolder singleViewHolder, int oneSymbolVisibility, int twoSymbolsVisibility) {
        singleViewHolder.oneSymbolTextView.setVisibility(oneSymbolVisibility);
        singleViewHolder.twoSymbolTextView.setVisibility(twoSymbolsVisibility);
    }

    /**
     * Adding to holders is what lets findViewHolder and getMarker match this view later.
     */
    private ViewHolder createViewHolder(ViewGroup parent) {
        final ViewHolder viewHolder = onCreateViewHolder(parent);
        holders.add(viewHolder);
        return viewHolder;
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Without a drag in progress it returns false, so the usual click and long-click
            // handling still runs.
            if (draggableRoutePointHolder != null) {
                // We hold the marker
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    final LocationMarkerView marker = getMarker(draggableRoutePointHolder);
                    // Lift the marker up by the height of its view to avoid
                    // the occlusion of the view with the finger.
                    PointF movedMarkerPosition = new PointF(event.getRawX(), event.getRawY() - draggableRoutePointHolder.wholeView.getMeasuredHeight());

                    // Turns the lifted screen point into map coordinates.
                    marker.setPosition(mapboxMap.getProjection().fromScreenLocation(movedMarkerPosition));
                    try {
                        // Redraws line, symbols and card on every move event; a failure is logged
                        // and the drag goes on.
                        removeRoutePolylines();
                        refreshMarkers();
                        updatePolyline();
                        mapFragment.onRouteChanged();
                        mapFragment.updateWaypointCard(marker);
                    } catch (Exception e) {
                        Log.w(TAG, "Ignoring exception in OnTouchListener", e);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    draggableRoutePointHolder = null;
                }
                // Consumes every event while a drag is armed, including the one that ends it.
                return true;
            }
            return false;
        }
    };

    /**
     * Inflates without attaching to the map view; the tag gives code that holds only the view a
     * way back to its holder.
     */
    private ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View view = inflater.inflate(R.layout.view_location_marker_with_text, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        viewHolder.imageView.setOnTouchListener(touchListener);

        // A tap posts the marker found for this holder, which is null if the marker has left the
        // route.
        viewHolder.imageView.setOnClickListener(imageView -> {
            LocationMarkerView marker = getMarker(viewHolder);
            eventBus.post(new OnLocationMarkerClickEvent(marker));
        });

        // Refused while navigation is active; otherwise arms dragging and swaps in the dragging
        // icon, returning false so the long press is not reported as consumed.
        viewHolder.imageView.setOnLongClickListener(imageView -> {
            if (navigationManager.isNavigationActive()) {
                return false;
            }

            draggableRoutePointHolder = viewHolder;

            final LocationMarkerView marker = getMarker(viewHolder);
            if (marker != null) {
                Bitmap svgBitmap = ContextKt.getBitmapFromVector(context, R.drawable.ic_marker_dragging);
                Icon icon = IconFactory.getInstance(context).fromBitmap(svgBitmap);
                marker.setIcon(icon);
            }
            return false;
        });

        return viewHolder;
    }

    /**
     * Linear search by view identity; null when no route point uses this view.
     */
    private LocationMarkerView getMarker(ViewHolder viewHolder) {
        for (LocationMarkerView routePoint : routePoints) {
            if (routePoint.getView() == viewHolder.getWholeView()) {
                return routePoint;
            }
        }
        return null;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the route.
     */
    public void updateLocationMarkerIcon(int routePointPosition) {
        updateLocationMarkerIcon(routePoints.get(routePointPosition));
    }

    /**
     * Does nothing when no holder matches, for example after removeRouteMarkers has cleared them.
     */
    public void updateLocationMarkerIcon(LocationMarkerView locationMarkerView) {
        ViewHolder viewHolder = findViewHolder(locationMarkerView.getView());
        if (viewHolder != null) {
            updateMarkerIcon(locationMarkerView, viewHolder);
        }
    }

    /**
     * Selected wins over passed, and both hide the text; otherwise an empty symbol shows the
     * deselected icon, a one-character symbol such as "3" uses the single text view, and a longer
     * one such as "12" uses the two-symbol view.
     */
    private void updateMarkerIcon(final LocationMarkerView locationMarkerView,
                                 ViewHolder viewHolder) {
        if (locationMarkerView.isSelected()) {
            viewHolder.imageView.setImageResource(R.drawable.ic_marker_selected);
            setSymbolsVisibility(viewHolder, View.GONE, View.GONE);
        } else if (locationMarkerView.isPassedWaypoint()) {
            viewHolder.imageView.setImageResource(R.drawable.ic_round_marker_active);
            setSymbolsVisibility(viewHolder, View.GONE, View.GONE);
        } else {
            if (locationMarkerView.getSymbol().contentEquals("")) {
                viewHolder.imageView.setImageResource(R.drawable.ic_marker_deselected);
                setSymbolsVisibility(viewHolder, View.GONE, View.GONE);
            } else if (locationMarkerView.getSymbol().length() == 1) {
                viewHolder.imageView.setImageResource(R.drawable.ic_marker_empty);
                setSymbolsVisibility(viewHolder, View.VISIBLE, View.GONE);
                viewHolder.oneSymbolTextView.setText(locationMarkerView.getSymbol());
            } else {
                viewHolder.imageView.setImageResource(R.drawable.ic_marker_empty);
                setSymbolsVisibility(viewHolder, View.GONE, View.VISIBLE);
                viewHolder.twoSymbolTextView.setText(locationMarkerView.getSymbol());
            }
        }
    }

    /**
     * Compares by reference, not equals, so only the very view a holder was built with matches.
     */
    private ViewHolder findViewHolder(View view) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).wholeView == view) {
                return holders.get(i);
            }
        }
        return null;
    }

    /**
     * Caches the inflated marker view and its image and two text views; wholeView's identity is
     * the key that links it to a marker.
     */
    public static final class ViewHolder {

        final View wholeView;
        final ImageView imageView;
        final TextView oneSymbolTextView;
        final TextView twoSymbolTextView;


        public ViewHolder(final View itemView) {
            wholeView = itemView;
            imageView = itemView.findViewById(R.id.view_location_marker_image);
            oneSymbolTextView = itemView.findViewById(R.id.view_location_marker_one_symbol_text);
            twoSymbolTextView = itemView.findViewById(R.id.view_location_marker_two_symbols_text);
        }

        public View getWholeView() {
            return wholeView;
        }

    }

}
