/*
 * Bottom card for one selected map marker. It shows the marker's name, latitude and longitude
 * formatted for the current locale, plus a distance and ETA that the caller supplies. showCard
 * stores the marker and closeCard clears it. The discard button sends that stored reference in a
 * DiscardRouteEvent on the default EventBus. shouldHide decides, for a given marker, whether the
 * card stays open or closes.
 */
package com.welrovel.loisto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.events.DiscardRouteEvent;
import com.welrovel.loisto.presentation.model.Coordinate;
import com.welrovel.loisto.presentation.model.CoordinateKt;
import com.welrovel.loisto.ui.customization.LocationMarkerView;
import com.welrovel.loisto.util.ContextKt;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class WaypointCardView extends RelativeLayout {

    private LocationMarkerView waypointMarker;
    private TextView locationLatTextView;
    private TextView locationLngTextView;
    private TextView locationNameTextView;
    private TextView distanceTextView;
    private TextView etaTextView;
    private View waypointCard;
    private View viewActions;
    private View divider;

    public WaypointCardView(Context context) {
        super(context);
        init();
    }

    public WaypointCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaypointCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WaypointCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_waypoint_card, this);
        // The layout reuses the route card's action buttons. Start, reverse and save are hidden
        // and the discard button is relabelled, leaving discard as the only action.
        findViewById(R.id.view_bottom_start_button).setVisibility(GONE);
        findViewById(R.id.view_bottom_reverse_button).setVisibility(GONE);
        findViewById(R.id.view_bottom_save_button).setVisibility(GONE);

        distanceTextView = findViewById(R.id.view_waypoint_distance_text_view);
        etaTextView = findViewById(R.id.view_waypoint_eta_text_view);
        waypointCard = findViewById(R.id.view_waypoint_root_view);
        viewActions = findViewById(R.id.view_bottom_actions_layout);
        divider = findViewById(R.id.view_bottom_actions_divider);
        locationLatTextView = findViewById(R.id.view_waypoint_lat_text_view);
        locationLngTextView = findViewById(R.id.view_waypoint_lng_text_view);
        locationNameTextView = findViewById(R.id.view_waypoint_name_text_view);

        TextView discardButtonText = findViewById(R.id.view_bottom_discard_button_text);
        discardButtonText.setText(R.string.discard_waypoint);

        findViewById(R.id.view_bottom_discard_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current marker is posted before closeCard nulls it; in the reverse order the
                // event would carry null.
                EventBus.getDefault().post(new DiscardRouteEvent(waypointMarker));
                closeCard();
            }
        });
    }

    /**
     * The action row and the divider are toggled in opposite ways by these two methods.
     */
    public void hideActions() {
        viewActions.setVisibility(GONE);
        divider.setVisibility(VISIBLE);
    }

    public void showActions() {
        viewActions.setVisibility(VISIBLE);
        divider.setVisibility(GONE);
    }

    public void closeCard() {
        waypointMarker = null;
        waypointCard.setVisibility(View.GONE);
    }

    public void showCard(LocationMarkerView marker, String name) {
        waypointMarker = marker;
        waypointCard.setVisibility(View.VISIBLE);
        // marker must not be null, since its position is read at once.
        setLocation(waypointMarker.getPosition());
        locationNameTextView.setText(name);
    }

    public void setLocation(LatLng location) {
        // Converts the map LatLng into a Coordinate and formats each axis for the context's
        // current locale.
        Coordinate coordinate = CoordinateKt.toCoordinate(location);
        Locale locale = ContextKt.getCurrentLocale(getContext());

        locationLatTextView.setText(coordinate.toLocalizedLatitudeString(locale));
        locationLngTextView.setText(coordinate.toLocalizedLongitudeString(locale));
    }

    public void setDistance(String distance) {
        distanceTextView.setText(distance);
    }

    public boolean isVisible() {
        return (waypointCard.getVisibility() == View.VISIBLE);
    }

    /**
     * Keeps the card and returns false only when both markers exist and their positions differ. If
     * the positions are equal (distance 0), or either marker is null, the card closes and the
     * method returns true. For example, passing a marker at the shown marker's position closes the
     * card.
     */
    public boolean shouldHide(LocationMarkerView mapPoint) {
        if (waypointMarker != null && mapPoint != null) {
            if (waypointMarker.getPosition().distanceTo(mapPoint.getPosition()) != 0) {
                return false;
            }
        }
        closeCard();
        return true;
    }

    public LocationMarkerView getWaypointMarker() {
        return waypointMarker;
    }

    public void setETA(String eta) {
        etaTextView.setText(eta);
    }
}
