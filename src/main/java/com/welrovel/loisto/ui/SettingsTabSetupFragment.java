/*
 * Builds the setup tab of the settings screen and keeps its controls in step with one persisted
 * Settings object. onCreateView loads that object from the database manager, sets every switch,
 * radio button and checkable row from it, and only then attaches listeners that change the object
 * and save it again. Two confirmation dialogs reset the trip meter and clear unsaved tracks. A
 * RecyclerView shows the POI layers streamed from the layer manager, and an event handler forwards
 * layer visibility changes back to that manager. Subscriptions tied to the view are disposed in
 * onDestroyView, and the track-reset toast subscription is cleared in onPause.
 */
package com.welrovel.loisto.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.database.Settings;
import com.welrovel.loisto.events.SetPoiLayerVisibility;
import com.welrovel.loisto.managers.POILayerManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.managers.TrackManager;
import com.welrovel.loisto.ui.adapters.PoiLayerAdapter;
import com.welrovel.loisto.util.EventBusLifecycle;
import com.welrovel.loisto.util.EventBusLifecycleKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.ConnectableObservable;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class SettingsTabSetupFragment extends Fragment {

    /**
     * The three injected managers are package-visible so the members injector can assign them
     * directly. They are set in onCreate and only when the host activity is MainActivity, yet
     * onCreateView reads realmDatabaseManager, so this fragment expects that host.
     */
    @Inject
    RealmDatabaseManager realmDatabaseManager;

    @Inject
    TrackManager trackManager;

    @Inject
    POILayerManager layerManager;

    /**
     * Loaded once in each onCreateView. Every listener changes this same instance and passes the
     * setter's return value to saveSettings, so successive changes build up on one object.
     */
    private Settings settings;

    private final EventBusLifecycle eventBusLifecycle = EventBusLifecycleKt.subscribeToDefaultEventBus(this);
    /**
     * Holds subscriptions that must end when the fragment pauses. onPause calls clear rather than
     * dispose, so the container can still take new subscriptions after the fragment resumes.
     */
    private final CompositeDisposable fragmentPausedDisposable = new CompositeDisposable();
    private final PoiLayerAdapter poiLayerAdapter = new PoiLayerAdapter();
    /**
     * Kept apart from fragmentPausedDisposable because the layer list must keep updating while the
     * view exists, not only until the next pause.
     */
    private Disposable adapterDataSubscription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the managers are already set when the
        // superclass call runs. If the host is any other activity, the fields stay null.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getActivityComponent().inject(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_setup, container, false);

        // This must run before initSwitches and initRadioButtons, which read the settings field to
        // set their initial states.
        settings = realmDatabaseManager.getSettings();

        initSwitches(view);

        initRadioButtons(view);

        // The distance choices and their divider are shown only while the course vector is
        // enabled. The switch listener in initSwitches keeps them in step after this initial
        // setup.
        view.findViewById(R.id.fragment_settings_vector_distance_layout).setVisibility(settings.isCourseVectorVisible() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.fragment_settings_vector_divider_view).setVisibility(settings.isCourseVectorVisible() ? View.VISIBLE : View.GONE);

        // Send feedback about Loisto
        view.findViewById(R.id.fragment_settings_feedback_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the feedback string as plain text through an ACTION_SEND intent, so the
                // user can pick the app that receives it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_about_loisto) );
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        view.findViewById(R.id.fragment_settings_reset_trip_meter_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetTripMeterConfirmation();
            }
        });
        // Both reset actions go through a yes/no dialog first, so one tap on the icon never clears
        // data on its own.
        view.findViewById(R.id.fragment_settings_reset_tracks_image).setOnClickListener(v -> {
            showResetTracksConfirmation();
        });

        RecyclerView otherLayersRecyclerView = view.findViewById(R.id.otherLayersRecyclerView);
        // The adapter is a field created with the fragment, so the same instance is attached again
        // each time the view is recreated.
        otherLayersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        otherLayersRecyclerView.setAdapter(poiLayerAdapter);
        // Each layer list emitted by the layer manager is moved to the main thread before
        // submitList, because the adapter updates views. The subscription is disposed in
        // onDestroyView.
        adapterDataSubscription = layerManager.getLayers()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(poiLayerAdapter::submitList);

        return view;
    }

    /**
     * Called for each SetPoiLayerVisibility event and passes the layer and the flag unchanged to
     * the layer manager, which owns the stored visibility.
     */
    @Subscribe
    public void setPoiVisibility(SetPoiLayerVisibility poiVisiblity) {
        layerManager.setVisibility(poiVisiblity.getLayer(), poiVisiblity.getVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only ends the toast subscription added by showResetTracksConfirmation, so no toast
        // appears after a pause. The track clearing started by connect() is not held in this
        // container.
        fragmentPausedDisposable.clear();
    }

    /**
     * On "yes", the trip distance is set to 0 and saved, then a short toast confirms it. On "no",
     * the dialog just closes.
     */
    private void showResetTripMeterConfirmation() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

        alertBuilder.setMessage(R.string.reset_trip_meter_confirmation_message);

        alertBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                realmDatabaseManager.saveSettings(settings.setTripMeterDistanceInMeters(0d));
                Toast.makeText(getActivity(), R.string.trip_meter_reset_done, Toast.LENGTH_SHORT).show();
            }
        });
        // A null listener means "no" only dismisses the dialog and changes nothing.
        alertBuilder.setNegativeButton(R.string.no, null);

        alertBuilder.create().show();

    }

    private void showResetTracksConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.reset_tracks_confirmation_message);
        builder.setPositiveButton(R.string.yes, (di, i) -> {
            // publish() turns the clear into a connectable source, so the toast subscriber below
            // can attach before any work starts.
            ConnectableObservable<Object> source = trackManager.clearUnsaved()
                .toObservable()
                .publish();
            // This subscription is added to fragmentPausedDisposable so a pause clears it. Its
            // doOnComplete shows the toast only when the clear finishes.
            fragmentPausedDisposable.add(source
                .doOnComplete(() -> Toast.makeText(getActivity(), R.string.reset_tracks_done, Toast.LENGTH_SHORT).show())
                .subscribe());
            // connect() is called last, after the subscriber is attached. Calling it earlier could
            // let the clear finish before anyone observes completion, and then no toast would
            // show.
            source.connect();
        });
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }

    /**
     * Sets each paired option from the stored strings, then attaches listeners that save the new
     * value and uncheck the partner. The four course-vector rows are CheckedTextViews, so they are
     * handled by hand with click listeners.
     */
    private void initRadioButtons(View view) {

        final RadioButton englishButton = view.findViewById(R.id.fragment_settings_english_radio_button);
        final RadioButton finnishButton = view.findViewById(R.id.fragment_settings_finnish_radio_button);

        final RadioButton knotsButton = view.findViewById(R.id.fragment_settings_knots_radio_button);
        final RadioButton kmPerHourButton = view.findViewById(R.id.fragment_settings_km_per_hour_radio_button);

        final RadioButton longDistanceKmButton = view.findViewById(R.id.fragment_settings_long_distance_km_radio_button);
        final RadioButton longDistanceNMButton = view.findViewById(R.id.fragment_settings_long_distance_nm_radio_button);

        final RadioButton shortDistanceMetersButton = view.findViewById(R.id.fragment_settings_short_distance_m_radio_button);
        final RadioButton shortDistanceFeetsButton = view.findViewById(R.id.fragment_settings_short_distance_feets_radio_button);

        final CheckedTextView courseVector10NMButton = view.findViewById(R.id.fragment_settings_vector_10_NM_radio_button);
        final CheckedTextView courseVector5NMButton = view.findViewById(R.id.fragment_settings_vector_5_NM_radio_button);
        final CheckedTextView courseVector1NMButton = view.findViewById(R.id.fragment_settings_vector_1_NM_radio_button);
        final CheckedTextView courseVector05NMButton = view.findViewById(R.id.fragment_settings_vector_0_5_NM_radio_button);

        long courseVectorLength = settings.getCourseVectorLength();

        // At most one row matches the stored length. If the stored value equals none of the four
        // constants, for example the default, all four rows start unchecked.
        courseVector10NMButton.setChecked(courseVectorLength == Settings.COURSE_VECTOR_LENGTH_10_NM);
        courseVector5NMButton.setChecked(settings.getCourseVectorLength() == Settings.COURSE_VECTOR_LENGTH_5_NM);
        courseVector1NMButton.setChecked(settings.getCourseVectorLength() == Settings.COURSE_VECTOR_LENGTH_1_NM);
        courseVector05NMButton.setChecked(settings.getCourseVectorLength() == Settings.COURSE_VECTOR_LENGTH_0_5_NM);

        // The comparisons are exact and case-sensitive. A stored value such as "en" checks neither
        // button, and the same holds for the speed and distance pairs below.
        englishButton.setChecked(settings.getLanguage().contentEquals("EN"));
        finnishButton.setChecked(settings.getLanguage().contentEquals("FI"));

        knotsButton.setChecked(settings.getSpeed().contentEquals("kn"));
        kmPerHourButton.setChecked(settings.getSpeed().contentEquals("km/h"));

        longDistanceKmButton.setChecked(settings.getLongDistance().contentEquals("long_distance_km"));
        longDistanceNMButton.setChecked(settings.getLongDistance().contentEquals("long_distance_nm"));

        shortDistanceMetersButton.setChecked(settings.getShortDistance().contentEquals("short_distance_meters"));
        shortDistanceFeetsButton.setChecked(settings.getShortDistance().contentEquals("short_distance_feets"));

        // A click on an unchecked row checks it, saves its length and unchecks the other three. A
        // click on the checked row unchecks it and saves the default length. Example: with 5 NM
        // checked, tapping 10 NM saves the 10 NM constant and clears 5 NM, and tapping 10 NM again
        // saves DEFAULT_COURSE_VECTOR_LENGTH with no row checked.
        View.OnClickListener courseVector10NMListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!courseVector10NMButton.isChecked()) {
                    courseVector10NMButton.setChecked(true);
                    realmDatabaseManager.saveSettings(settings.setCourseVectorLength(Settings.COURSE_VECTOR_LENGTH_10_NM));
                    courseVector5NMButton.setChecked(false);
                    courseVector1NMButton.setChecked(false);
                    courseVector05NMButton.setChecked(false);
                } else {
                    courseVector10NMButton.setChecked(false);
                    realmDatabaseManager.saveSettings(settings.setCourseVectorLength(Settings.DEFAULT_COURSE_VECTOR_LENGTH));
                }
            }
        };
        courseVector10NMButton.setOnClickListener(courseVector10NMListener);

        View.OnClickListener courseVector5NMListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!courseVector5NMButton.isChecked()) {
                    courseVector5NMButton.setChecked(true);
                    realmDatabaseManager.saveSettings(settings.setCourseVectorLength(Settings.COURSE_VECTOR_LENGTH_5_NM));
                    courseVector10NMButton.setChecked(false);
                    courseVector1NMButton.setChecked(false);
                    courseVector05NMButton.setChecked(false);
                } else {
                    courseVector5NMButton.setChecked(false);
                    realmDatabaseManager.saveSettings(settings.setCourseVectorLength(Settings.DEFAULT_COURSE_VECTOR_LENGTH));
                }
            }
        };
        courseVector5NMButton.setOnClickListener(courseVector5NMListener);

        View.OnClickListener courseVector1NMListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!courseVector1NMButton.isChecked()) {
                    courseVector1NMButton.setChecked(true);
                    realmDatabaseManager.saveSettings(settings.setCourseVectorLength(Settings.COURSE_VECTOR_LENGTH_1_NM));
                    courseVector10NMButton.setChecked(false);
                    courseVector5NMButton.setChecked(false);
                    courseVector05NMButton.setChecked(false);
                } else {
                    courseVector1NMButton.setChecked(false);
                    realmDatabaseManager.saveSettings(settings.setCourseVectorLength(Settings.DEFAULT_COURSE_VECTOR_LENGTH));
                }
            }
        };
        courseVector1NMButton.setOnClickListener(courseVector1NMListener);

        courseVector05NMButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!courseVector05NMButton.isChecked()) {
                    courseVector05NMButton.setChecked(true);
                    realmDatabaseManager.saveSettings(settings.setCourseVectorLength(Settings.COURSE_VECTOR_LENGTH_0_5_NM));
                    courseVector10NMButton.setChecked(false);
                    courseVector5NMButton.setChecked(false);
                    courseVector1NMButton.setChecked(false);
                } else {
                    courseVector05NMButton.setChecked(false);
                    realmDatabaseManager.saveSettings(settings.setCourseVectorLength(Settings.DEFAULT_COURSE_VECTOR_LENGTH));
                }
            }
        });


        // Calling setChecked(false) on the partner fires the partner's own listener with checked
        // false. The if(checked) guard makes that call do nothing, so each user choice causes
        // exactly one save and no loop. The same pattern is used for speed and both distance
        // pairs.
        englishButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    realmDatabaseManager.saveSettings(settings.setLanguage("EN"));
                    finnishButton.setChecked(false);
                }
            }
        });

        finnishButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    realmDatabaseManager.saveSettings(settings.setLanguage("FI"));
                    englishButton.setChecked(false);
                }
            }
        });

        knotsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    realmDatabaseManager.saveSettings(settings.setSpeed("kn"));
                    kmPerHourButton.setChecked(false);
                }
            }
        });

        kmPerHourButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    realmDatabaseManager.saveSettings(settings.setSpeed("km/h"));
                    knotsButton.setChecked(false);
                }
            }
        });

        longDistanceKmButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    realmDatabaseManager.saveSettings(settings.setLongDistance("long_distance_km"));
                    longDistanceNMButton.setChecked(false);
                }
            }
        });

        longDistanceNMButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    realmDatabaseManager.saveSettings(settings.setLongDistance("long_distance_nm"));
                    longDistanceKmButton.setChecked(false);
                }
            }
        });

        // This follows the same pattern as the pairs above, but the listener is stored in a
        // variable before it is attached.
        CompoundButton.OnCheckedChangeListener shortDistanceMetersListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    realmDatabaseManager.saveSettings(settings.setShortDistance("short_distance_meters"));
                    shortDistanceFeetsButton.setChecked(false);
                }
            }
        };
        shortDistanceMetersButton.setOnCheckedChangeListener(shortDistanceMetersListener);

        shortDistanceFeetsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked) {
                    realmDatabaseManager.saveSettings(settings.setShortDistance("short_distance_feets"));
                    shortDistanceMetersButton.setChecked(false);
                }
            }
        });
    }

    /**
     * All initial states are set before any listener is attached, so restoring the stored values
     * does not write them back to the database. After that, each switch saves its own flag on
     * every change.
     */
    private void initSwitches(final View view) {

        SwitchCompat mapRotationSwitch = view.findViewById(R.id.fragment_settings_map_rotation_switch);

        SwitchCompat harboursSwitch = view.findViewById(R.id.fragment_settings_harbours_switch);

        SwitchCompat debugModeSwitch = view.findViewById(R.id.fragment_settings_debug_mode_switch);

        SwitchCompat nightModeSwitch = view.findViewById(R.id.fragment_settings_night_mode_switch);

        SwitchCompat tripMeterSwitch = view.findViewById(R.id.fragment_settings_trip_meter_switch);

        SwitchCompat courseVectorVisibilitySwitch = view.findViewById(R.id.fragment_settings_couse_vector_visibility_switch);

        SwitchCompat aisEnabledSwitch = view.findViewById(R.id.fragment_settings_ais_enabled_switch);
        SwitchCompat tracksEnabledSwitch = view.findViewById(R.id.fragment_settings_tracks_enabled_switch);

        SwitchCompat locationLayerSwitch = view.findViewById(R.id.fragment_settings_location_layer_enabled);
        SwitchCompat routeLayerSwitch = view.findViewById(R.id.fragment_settings_route_layer_enabled);

        // The debug container is always hidden here, although the debug switch inside it is still
        // set and given a listener below.
        view.findViewById(R.id.debug_switch_container).setVisibility(View.GONE);

        courseVectorVisibilitySwitch.setChecked(settings.isCourseVectorVisible());

        mapRotationSwitch.setChecked(settings.isMapRotationEnabled());

        harboursSwitch.setChecked(settings.isHarboursEnabled());

        debugModeSwitch.setChecked(settings.isDebugMode());

        nightModeSwitch.setChecked(settings.isNightMode());

        tripMeterSwitch.setChecked(settings.isTripMeterVisible());

        aisEnabledSwitch.setChecked(settings.isAisEnabled());
        tracksEnabledSwitch.setChecked(settings.isTracksEnabled());

        locationLayerSwitch.setChecked(settings.isLocationLayerEnabled());
        routeLayerSwitch.setChecked(settings.isRouteLayerEnabled());

        // Besides saving the flag, this shows or hides the course-vector distance layout and its
        // divider, the same views onCreateView sets at startup. It looks them up through the view
        // captured as a final parameter.
        courseVectorVisibilitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                realmDatabaseManager.saveSettings(settings.setCourseVectorVisibility(isChecked));
                view.findViewById(R.id.fragment_settings_vector_distance_layout).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.fragment_settings_vector_divider_view).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        tripMeterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                realmDatabaseManager.saveSettings(settings.setTripMeterVisibility(isChecked));
            }
        });

        mapRotationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                realmDatabaseManager.saveSettings(settings.setMapRotationEnabled(isChecked));
            }
        });

        harboursSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                realmDatabaseManager.saveSettings(settings.setHarboursEnabled(isChecked));
            }
        });

        debugModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                realmDatabaseManager.saveSettings(settings.setDebugMode(isChecked));
            }
        });

        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                realmDatabaseManager.saveSettings(settings.setNightMode(isChecked));
            }
        });

        // The lambdas do the same as the listeners above: they save the new checked state into the
        // matching flag.
        aisEnabledSwitch.setOnCheckedChangeListener((c, i) -> realmDatabaseManager.saveSettings(settings.setAisEnabled(i)));
        tracksEnabledSwitch.setOnCheckedChangeListener((c, i) -> realmDatabaseManager.saveSettings(settings.setTracksEnabled(i)));

        locationLayerSwitch.setOnCheckedChangeListener((compoundButton, b) -> realmDatabaseManager.saveSettings(settings.setLocationLayerEnabled(b)));
        routeLayerSwitch.setOnCheckedChangeListener((compoundButton, b) -> realmDatabaseManager.saveSettings(settings.setRouteLayerEnabled(b)));
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was destroyed before onCreateView set this
        // subscription. Disposing here stops submitList calls once the RecyclerView is gone.
        if (adapterDataSubscription != null) {
            adapterDataSubscription.dispose();
        }
        super.onDestroyView();
    }
}
