/*
 * Shows the marker being edited in a bottom card that is expanded (with an editable name,
 * coordinates and a weather forecast), collapsed to a single name line, or hidden. showExpanded or
 * showCollapsed sets the current marker and refreshes the fields from it; name edits are written
 * straight back to that marker, while save, discard and forecast retry are posted as EventBus
 * events for other code to handle. setWeather and noForecast switch the forecast area between the
 * list and an error with a retry button.
 */
package com.welrovel.loisto.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.events.DiscardLocationMarkerEvent;
import com.welrovel.loisto.events.GetForecastEvent;
import com.welrovel.loisto.events.SaveLocationEvent;
import com.welrovel.loisto.networking.Weather;
import com.welrovel.loisto.presentation.model.Coordinate;
import com.welrovel.loisto.presentation.model.CoordinateKt;
import com.welrovel.loisto.ui.adapters.WeatherListAdapter;
import com.welrovel.loisto.ui.customization.LocationMarkerView;
import com.welrovel.loisto.util.ContextKt;
import com.welrovel.loisto.util.EditTextUtils;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocationCardView extends LinearLayout {
    /**
     * Marker the card shows and edits; null after hide or discard, which turns name writes and
     * retry into no-ops.
     */
    private LocationMarkerView marker;

    private ListView weatherListView;
    private WeatherListAdapter adapter;

    private EditText locationNameEditText;

    private TextView collapsedLocationNameTextView;
    private TextView locationLatTextView;
    private TextView locationLngTextView;
    private TextView errorTextView;
    private Button retryButton;

    private View expandedView;
    private View collapsedView;

    private View startButton;
    private View discardButton;
    private View saveButton;

    public LocationCardView(Context context) {
        super(context);

        init();
    }

    public LocationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LocationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public LocationCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        // The layout is inflated into this view, so initViews can look children up only after this
        // call, and the adapter and listeners need the looked-up views.
        inflate(getContext(), R.layout.view_bottom_location, this);

        initViews();

        adapter = new WeatherListAdapter(getContext(), new ArrayList<>());
        weatherListView.setAdapter(adapter);

        initOnClickListeners();
    }

    private void initViews() {
        expandedView = findViewById(R.id.view_bottom_location_full_view);
        collapsedView = findViewById(R.id.view_bottom_location_collapsed_layout);
        collapsedLocationNameTextView = findViewById(R.id.view_bottom_location_collapsed_text_view);
        locationNameEditText = findViewById(R.id.view_bottom_location_name_edit_text);
        locationLatTextView = findViewById(R.id.view_bottom_location_lat_text_view);
        locationLngTextView = findViewById(R.id.view_bottom_location_lng_text_view);
        errorTextView = findViewById(R.id.location_weather_forecast_error_text);
        retryButton = findViewById(R.id.location_weather_forecast_retry_button);

        weatherListView = findViewById(R.id.location_weather_list_view);

        // The reverse and start buttons start hidden, so the start button's listener only matters
        // if something shows it again.
        findViewById(R.id.view_bottom_reverse_button).setVisibility(GONE);
        findViewById(R.id.view_bottom_start_button).setVisibility(GONE);

        startButton = findViewById(R.id.view_bottom_start_button);
        saveButton = findViewById(R.id.view_bottom_save_button);
        discardButton = findViewById(R.id.view_bottom_discard_button);
    }

    private void initOnClickListeners() {
        View topLayout = findViewById(R.id.view_location_card_top_layout);
        // setOnClickListener marks the view clickable even with a null listener, so taps on the
        // top area are consumed there instead of passing to views behind the card.
        topLayout.setOnClickListener(null);

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name field falls back to the current date and time formatted as
                // yyyy-MM-dd HH:mm:ss.
                setMarkerName(locationNameEditText.getText().toString().isEmpty() ?
                        DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString() : locationNameEditText.getText().toString());
                setDefaultMarkerName();
                // The event carries the field's text as typed, which is empty when the fallback
                // was used; the fallback name reaches subscribers only through the marker.
                EventBus.getDefault().post(new SaveLocationEvent(locationNameEditText.getText().toString(), marker));
                // When a marker is set, collapsing reloads the name from it, which fills the field
                // with the fallback name.
                collapse();
            }
        });

        discardButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new DiscardLocationMarkerEvent(marker));
            // Only the reference is dropped; this handler leaves the card's visibility unchanged,
            // and later edits or retries no longer reach a marker.
            marker = null;
        });

        retryButton.setOnClickListener(v -> {
            if (marker != null) {
                EventBus.getDefault().post(new GetForecastEvent(marker.getPosition()));
            }
        });

        locationNameEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Soft keyboard actions can arrive without a key event; returning false leaves them to
            // default handling.
            if (event == null) {
                return false;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                return true;
            }

            return false;
        });

        locationNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for programmatic setText as well as typing, so setLocationName also writes
                // back to the marker.
                setMarkerName(s != null ? s.toString() : null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        collapsedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });
    }

    private void setDefaultMarkerName() {
        setMarkerName(locationNameEditText.getText().toString().isEmpty() ?
                DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString() : locationNameEditText.getText().toString());
    }

    private void setMarkerName(String name) {
        // Without a marker the name is discarded.
        if (marker != null) {
            marker.locationName(name);
        }
    }

    private void setLocation(LatLng location) {
        Coordinate coordinate = CoordinateKt.toCoordinate(location);

        // Both coordinates are formatted with the same locale taken from the context.
        Locale locale = ContextKt.getCurrentLocale(getContext());
        locationLatTextView.setText(coordinate.toLocalizedLatitudeString(locale));
        locationLngTextView.setText(coordinate.toLocalizedLongitudeString(locale));
    }

    public boolean isExpanded() {
        return expandedView.getVisibility() == VISIBLE;
    }

    public void expand() {
        // Fields are refreshed from the marker before the expanded view is shown.
        updateLocation();
        collapsedView.setVisibility(GONE);
        expandedView.setVisibility(VISIBLE);
        // The keyboard is opened only when the name is still empty, as for an unnamed marker.
        focusNameField();
    }

    public void collapse() {
        // The keyboard is closed before the edit field is hidden.
        hideKeyboard();
        updateLocation();
        expandedView.setVisibility(GONE);
        collapsedView.setVisibility(VISIBLE);
    }

    public void showExpanded(LocationMarkerView marker) {
        // The marker must be set before expand, because updateLocation reads it.
        this.marker = marker;

        expand();
    }

    public void showCollapsed(LocationMarkerView marker) {
        this.marker = marker;
        collapse();
    }

    private void updateLocation() {
        if (this.marker != null) {
            setLocation(marker.getPosition());
            setLocationName(marker.getLocationName());
        }
    }

    public void hide() {
        hideKeyboard();
        expandedView.setVisibility(GONE);
        collapsedView.setVisibility(GONE);
        // With both views gone, isVisible returns false.
        this.marker = null;
    }

    private void focusNameField() {

        if (locationNameEditText.getText().toString().isEmpty()) {
            EditTextUtils.ShowKeyboard(locationNameEditText);
        }
    }

    public boolean isVisible() {
        return isExpanded() || isCollapsed();
    }

    public boolean isCollapsed() {
        return collapsedView.getVisibility() == VISIBLE;
    }

    public void setWeather(List<Weather> weatherList) {
        // A successful forecast replaces any earlier error state.
        weatherListView.setVisibility(VISIBLE);
        errorTextView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        adapter.updateWeather(weatherList);
    }

    public void noForecast() {
        // The retry button re-requests the forecast for the current marker.
        retryButton.setVisibility(VISIBLE);
        errorTextView.setVisibility(VISIBLE);
        weatherListView.setVisibility(GONE);
    }

    public void setLocationName(String locationName) {
        locationNameEditText.setText(locationName);
        // Null or empty names show a placeholder string in the collapsed line, while the field
        // itself is set as given.
        collapsedLocationNameTextView.setText((locationName == null || locationName.isEmpty()) ?
                getContext().getString(R.string.location_card_collapsed_no_name) : locationName);
    }

    public LocationMarkerView getMarker() {
        return this.marker;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // The listener is forwarded to the expanded view and the three buttons, not to this view
        // or the collapsed view.
        expandedView.setOnTouchListener(onTouchListener);
        startButton.setOnTouchListener(onTouchListener);
        saveButton.setOnTouchListener(onTouchListener);
        discardButton.setOnTouchListener(onTouchListener);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS does not close a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(locationNameEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
