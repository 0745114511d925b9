/*
 * Slim collapsed navigation panel that shows the distance to the active waypoint, that waypoint's
 * label, the full distance and an ETA. Tapping it hides it and posts
 * NavigationCollapsedCardClickEvent on the default EventBus. show and closeCard only toggle the
 * inner card, which isVisible reads. update fills all four values in one call through the
 * individual setters.
 */
package com.welrovel.loisto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.events.NavigationCollapsedCardClickEvent;

import org.greenrobot.eventbus.EventBus;

public class NavigationCollapsedCardView extends RelativeLayout {
    private View cardView;
    private TextView activeDistanceText;
    private TextView activeNumberText;
    private TextView fullDistanceText;
    private TextView etaText;
    private View activeNumberTextContainer;

    public NavigationCollapsedCardView(Context context) {
        super(context);
        init();
    }

    public NavigationCollapsedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationCollapsedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NavigationCollapsedCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_bottom_navigation_collapsed, this);

        cardView = findViewById(R.id.view_navigation_collapsed_layout);
        activeDistanceText = findViewById(R.id.view_navigation_collapsed_active_distance_text);
        activeNumberTextContainer = findViewById(R.id.view_navigation_collapsed_active_waypoint_number_container);
        activeNumberText = findViewById(R.id.view_navigation_active_waypoint_number_text);
        fullDistanceText = findViewById(R.id.view_navigation_full_distance_text);
        etaText = findViewById(R.id.view_navigation_eta_text);

        // The panel hides itself first, then posts the click event.
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCard();
                EventBus.getDefault().post(new NavigationCollapsedCardClickEvent());
            }
        });
    }

    public void closeCard() {
        cardView.setVisibility(View.GONE);
    }

    public void show() {
        cardView.setVisibility(View.VISIBLE);
    }

    /**
     * nearestWaypoint and eta are dereferenced, so neither may be null.
     */
    public void update(String distanceToWaypoint, String nearestWaypoint, String fullDistance, String eta) {
        setNearestWaypoint(nearestWaypoint);
        setActiveDistance(distanceToWaypoint);
        setFullDistance(fullDistance);

        // contentEquals compares eta with the localized unknown_estimated_duration string. On a
        // match the ETA text is blanked, so that string is never displayed; any other value is
        // shown as given.
        String calculatedEta = eta.contentEquals(getContext().getString(R.string.unknown_estimated_duration))
                ? ""
                : eta;
        setETA(calculatedEta);
    }

    public boolean isVisible() {
        return (cardView.getVisibility() == View.VISIBLE);
    }

    public void setActiveDistance(String distance) {
        activeDistanceText.setText(distance);
    }

    public void setFullDistance(String distance) {
        fullDistanceText.setText(distance);
    }

    public void setETA(String eta) {
        etaText.setText(eta);
    }

    /**
     * The literal "F" hides the waypoint number container and the distance text; any other value
     * shows both. The label is written in both cases, so when the container is hidden it still
     * holds "F".
     */
    public void setNearestWaypoint(String nearestWaypoint) {
        if (nearestWaypoint.equals("F")) {
            activeNumberTextContainer.setVisibility(View.GONE);
            activeDistanceText.setVisibility(GONE);
        } else {
            activeNumberTextContainer.setVisibility(View.VISIBLE);
            activeDistanceText.setVisibility(VISIBLE);
        }
        activeNumberText.setText(nearestWaypoint);
    }
}
