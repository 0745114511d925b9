/*
 * Bottom card shown during navigation. It shows the route name and a list of waypoints bound
 * through a NavigationAdapter. Stop, previous and next taps become StopNavigationEvent,
 * PreviousWaypointEvent and NextWaypointEvent posts on the default EventBus. Callers open the card
 * with show, which fills the list and slides the card up, then refresh it with updateList and
 * toggle the step buttons as the active waypoint changes. closeCard slides the card down and hides
 * the inner card only when that animation ends, so isVisible, which reads the inner card, stays
 * true during the slide-out.
 */
package com.welrovel.loisto.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.events.NextWaypointEvent;
import com.welrovel.loisto.events.PreviousWaypointEvent;
import com.welrovel.loisto.events.StopNavigationEvent;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.presentation.model.UserLocation;
import com.welrovel.loisto.ui.adapters.NavigationAdapter;
import com.welrovel.loisto.ui.customization.LocationMarkerView;
import com.mapbox.mapboxsdk.Mapbox;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NavigationCardView extends RelativeLayout {
    private View cardView;
    private View previousButton;
    private View nextButton;
    private TextView routeNameTextView;
    private NavigationAdapter adapter;

    public NavigationCardView(Context context) {
        super(context);
        init();
    }

    public NavigationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NavigationCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the child views are cached and the listeners attached
     * before any public method can run.
     */
    private void init() {
        inflate(getContext(), R.layout.view_navigation_card, this);

        cardView = findViewById(R.id.view_navigation_card_layout);
        routeNameTextView = findViewById(R.id.view_navigation_route_name_text);
        previousButton = findViewById(R.id.view_navigation_previous_button_layout);
        nextButton = findViewById(R.id.view_navigation_next_button_layout);

        // Stop closes the card itself right after posting its event.
        findViewById(R.id.view_navigation_stop_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StopNavigationEvent());
                closeCard();
            }
        });

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PreviousWaypointEvent());
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NextWaypointEvent());
            }
        });

        MaxHeightRecyclerView recyclerView = findViewById(R.id.view_navigation_recycler_view);
        // The list height is capped at 300 dp, converted to pixels by dpToPx.
        recyclerView.setMaxHeight(LoistoApplication.dpToPx(300));
        recyclerView.setLayoutManager(new LinearLayoutManager(Mapbox.getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NavigationAdapter(Mapbox.getApplicationContext());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Slides the whole view down by its current height over 200 ms, and sets the inner card to
     * GONE only once that animation ends. The listener stays attached to this view's single
     * ViewPropertyAnimator, which is why show clears it.
     */
    public void closeCard() {
        ViewPropertyAnimator animator = animate()
                .translationY(getHeight())
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator());
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * routeName must not be null; an empty name shows the new_route string instead. Unlike
     * updateList, the points reach the adapter unfiltered. The card is made visible before it
     * slides back to translation 0 over 400 ms.
     */
    public void show(String routeName, List<LocationMarkerView> routePoints, MapManager mapManager, UserLocation userLocation) {
        if (routeName.isEmpty()) {
            routeNameTextView.setText(Mapbox.getApplicationContext().getString(R.string.new_route));
        } else {
            routeNameTextView.setText(routeName);
        }

        adapter.updateAdapter(routePoints, mapManager, userLocation);
        cardView.setVisibility(View.VISIBLE);

        // setListener(null) drops the end listener left by closeCard; without it, the end of this
        // slide-in would set the card back to GONE.
        animate()
                .translationY(0)
                .setDuration(400)
                .setListener(null)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    public void updateList(List<LocationMarkerView> routePoints, MapManager mapManager, UserLocation userLoc) {
        // Narrows the points to the active trip's waypoints through MapManager before rebinding
        // the adapter.
        List<LocationMarkerView> activeTripWaypoints = mapManager.getActiveTripWaypoints(routePoints);
        adapter.updateAdapter(activeTripWaypoints, mapManager, userLoc);
    }

    public void setPreviousButtonVisibility(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as the
        // buttons toggle. The whole list is then rebound.
        previousButton.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    public void setNextButtonVisibility(boolean isVisible) {
        nextButton.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        adapter.notifyDataSetChanged();
    }

    public boolean isVisible() {
        return (cardView.getVisibility() == View.VISIBLE);
    }
}
