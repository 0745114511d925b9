/*
 * Bottom route card with two states: a collapsed strip showing the route name and distance, and an
 * expanded panel with an editable name, distance, ETA and the discard, reverse, start and save
 * actions. Tapping the strip expands it; save and showCollapsedCard collapse it, and collapsing
 * copies the edited name into the strip label. Actions leave as events on the default EventBus,
 * and save carries the stored route id and name. The card counts as visible while either state
 * shows, and closeCard hides both.
 */
package com.welrovel.loisto.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.events.DiscardRouteEvent;
import com.welrovel.loisto.events.OnStartNavigationEvent;
import com.welrovel.loisto.events.ReverseRouteEvent;
import com.welrovel.loisto.events.SaveRouteEvent;
import com.welrovel.loisto.util.EditTextUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class RouteCardView extends RelativeLayout {

    private TextView distanceTextView; // Collapsed
    private TextView etaTextView; // Expanded
    private TextView expandedDistanceTextView; // Expanded
    private TextView routeNameTextView; // Collapsed
    private EditText routeNameEditText; // Expanded

    private View routeExpandedView;
    private View routeCollapsedView;

    /**
     * Null when the card is created and again after discard. It is sent as is in SaveRouteEvent,
     * so a save can carry a null id.
     */
    private Long routeId;

    public RouteCardView(Context context) {
        super(context);
        init();
    }

    public RouteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RouteCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RouteCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_bottom_route, this);
        distanceTextView = findViewById(R.id.view_bottom_route_distance_text_view);
        expandedDistanceTextView = findViewById(R.id.view_bottom_route_expanded_distance_text_view);
        etaTextView = findViewById(R.id.view_bottom_route_expanded_eta_text_view);
        routeExpandedView = findViewById(R.id.view_bottom_route_full_view);
        routeCollapsedView = findViewById(R.id.view_bottom_route_collapsed_layout);
        routeNameTextView = findViewById(R.id.view_bottom_route_collapsed_name);
        routeNameEditText = findViewById(R.id.view_bottom_route_name_edit_text);

        initListeners();
    }

    private void initListeners() {
        routeNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real Enter or End-call key event hides the keyboard and is consumed. IME
                // actions arrive with a null event and return false, so their default handling
                // still runs.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL)) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        routeCollapsedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expandRouteCard();
            }
        });

        // Posts a discard with no marker, then closes the card and clears both the name and the
        // id, so the next route starts blank.
        findViewById(R.id.view_bottom_discard_button).setOnClickListener(view -> {
            EventBus.getDefault().post(new DiscardRouteEvent(null));
            closeCard();
            setRouteName("");
            setRouteId(null);
        });

        findViewById(R.id.view_bottom_reverse_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ReverseRouteEvent());
            }
        });

        findViewById(R.id.view_bottom_start_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCard();
                EventBus.getDefault().post(new OnStartNavigationEvent());

            }
        });

        findViewById(R.id.view_bottom_save_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String name;
                // An empty name is replaced by the current time formatted as year-month-day
                // hours:minutes:seconds, so a saved route always has a name.
                if (TextUtils.isEmpty(routeNameEditText.getText().toString())) {
                    name = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
                } else {
                    name = routeNameEditText.getText().toString();
                }
                // setRouteName also writes the name back into the field. collapse then reads the
                // field, so the strip keeps the generated name instead of falling back to the
                // placeholder.
                setRouteName(name);
                EventBus.getDefault().post(new SaveRouteEvent(routeId, name));
                collapse();

            }
        });

        // Setting a null listener still makes these layouts clickable, so taps on them are
        // consumed here instead of reaching the views behind.
        findViewById(R.id.view_bottom_route_top_layout).setOnClickListener(null);
        findViewById(R.id.view_bottom_route_info_layout).setOnClickListener(null);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with a forced request. This runs
        // on every close and collapse, whether or not the keyboard is up.
        imm.hideSoftInputFromWindow(routeNameEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Closes whole bottom card view
     */
    public void closeCard() {
        hideKeyboard();
        routeExpandedView.setVisibility(View.GONE);
        routeCollapsedView.setVisibility(View.GONE);
    }

    /**
     * Expands route information card
     */
    public void expandRouteCard() {
        routeCollapsedView.setVisibility(GONE);
        routeExpandedView.setVisibility(VISIBLE);
        // The keyboard opens on its own only when the name field is empty.
        if (routeNameEditText.getText().toString().isEmpty()) {
            EditTextUtils.ShowKeyboard(routeNameEditText);
        }
    }

    public void showCollapsedCard(String distance, String eta) {
        // collapse runs first, so the strip label is also refreshed from the name field before
        // distance and ETA are set.
        collapse();
        setRouteDistance(distance);
        setETA(eta);
    }

    /**
     * Hides everything from bottom card except slim panel, which shows basic route information
     */
    public void collapse() {
        hideKeyboard();
        updateRouteName();
        routeExpandedView.setVisibility(View.GONE);
        routeCollapsedView.setVisibility(View.VISIBLE);
    }

    private void updateRouteName() {
        String routeName = routeNameEditText.getText().toString();
        setRouteName(routeName);
    }

    public void setRouteName(String name) {
        // A null or empty name shows the placeholder string in the strip, while the edit field
        // receives the name as given.
        routeNameTextView.setText((name == null || name.isEmpty()) ? getContext().getString(R.string.route_card_collapsed_no_name) : name);
        routeNameEditText.setText(name);
    }

    public void setRouteDistance(String distance) {
        distanceTextView.setText(distance);
        expandedDistanceTextView.setText(distance);
    }

    public void setETA(String eta) {
        etaTextView.setText(eta);
    }

    public String getRouteName() {
        // Reads the edit field, so the result includes edits that were never saved.
        return routeNameEditText.getText().toString();
    }

    public boolean isExpanded() {
        return (routeExpandedView.getVisibility() == View.VISIBLE);
    }

    public boolean isCollapsed() {
        return (routeCollapsedView.getVisibility() == View.VISIBLE);
    }

    public boolean isVisible() {
        return isCollapsed() || isExpanded();
    }

    public void setRouteId(final Long routeId) {
        this.routeId = routeId;
    }

    public Long getRouteId() {
        return routeId;
    }
}
