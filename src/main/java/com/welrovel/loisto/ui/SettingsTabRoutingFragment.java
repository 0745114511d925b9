/*
 * A settings tab for the routing average speed and its unit, either km/h or kn. A single Settings
 * object is read in onCreateView, and each change is written back with saveSettings, passing what
 * the setter returns. A seek bar holds the speed, and its maximum depends on the unit (100 km/h or
 * 54 kn); switching units converts the current value. The minus and plus views step by one on a
 * tap and repeat every 50 ms while long-pressed, using a main-looper Handler and two RptUpdater
 * runnables gated by the autoIncrement and autoDecrement flags. Releasing or cancelling the touch
 * stops the repeat and saves the speed.
 */
package com.welrovel.loisto.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.database.Settings;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import javax.inject.Inject;

public class SettingsTabRoutingFragment extends Fragment {

    /**
     * One knot is 1.852 km/h, and the factor below is its reciprocal.
     */
    private static final double KN_TO_KM_PER_H_FACTOR = 1.852;
    private static final double KM_PER_H_TO_KN_FACTOR = 0.539956803;
    private static final int MAX_SPEED_KM_PER_H = 100;
    /**
     * This matches the km/h maximum: 100 × 0.54 = 54.
     */
    private static final int MAX_SPEED_KN = 54;
    @Inject RealmDatabaseManager realmDatabaseManager;

    private TextView speedHeaderTextView;
    private SeekBar speedSeekbar;
    private Settings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((LoistoApplication) getActivity().getApplication()).getApiComponent().inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_routing, container, false);
        // Every listener below changes this same Settings instance and saves it.
        settings = realmDatabaseManager.getSettings();

        speedHeaderTextView = view.findViewById(R.id.fragment_settings_tab_routing_speed_text_view);
        speedSeekbar = view.findViewById(R.id.fragment_settings_tab_routing_speed_seekbar);

        updateProgressBar();

        final RadioButton kmPerHourButton = view.findViewById(R.id.fragment_settings_tab_routing_km_per_h_radio_button);
        final RadioButton knotsButton = view.findViewById(R.id.fragment_settings_tab_routing_knots_radio_button);

        // These are exact matches, so a stored unit that is neither string leaves both buttons
        // unchecked.
        kmPerHourButton.setChecked(settings.getAverageSpeedUnits().contentEquals("km/h"));
        knotsButton.setChecked(settings.getAverageSpeedUnits().contentEquals("kn"));

        kmPerHourButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the check is acted on. The other button's setChecked(false) fires this
                // listener with false, and that call is ignored.
                if (isChecked) {
                    realmDatabaseManager.saveSettings(settings.setAverageSpeedUnits("km/h"));
                    knotsButton.setChecked(false);
                    // The maximum is raised to 100 before the conversion so the result is not
                    // clamped to 54. For example, 54 kn becomes round(100.008) = 100.
                    updateProgressBar();
                    speedSeekbar.setProgress((int) Math.round(speedSeekbar.getProgress() * KN_TO_KM_PER_H_FACTOR));
                    // The progress is read back after setProgress, so the saved value is the one
                    // the seek bar actually holds.
                    realmDatabaseManager.saveSettings(settings.setAverageSpeed(speedSeekbar.getProgress()));
                }
            }
        });

        knotsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    realmDatabaseManager.saveSettings(settings.setAverageSpeedUnits("kn"));
                    kmPerHourButton.setChecked(false);
                    // convert before the smaller maximum clamps the km/h value
                    int convertedSpeed = (int) Math.round(speedSeekbar.getProgress() * KM_PER_H_TO_KN_FACTOR);
                    updateProgressBar();
                    // For example, 100 km/h gives round(53.9957) = 54, which is exactly the new
                    // maximum.
                    speedSeekbar.setProgress(convertedSpeed);
                    realmDatabaseManager.saveSettings(settings.setAverageSpeed(speedSeekbar.getProgress()));
                }
            }
        });

        setSpeedControls(view);

        return view;
    }

    private void updateProgressBar() {
        // This uses contains rather than an exact match, so any unit string other than one
        // containing "km/h" gets the knots maximum.
        speedSeekbar.setMax(settings.getAverageSpeedUnits().contains("km/h") ? MAX_SPEED_KM_PER_H : MAX_SPEED_KN);
    }

    private void setSpeedControls(View view) {
        speedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // This fires for programmatic changes too, so unit switches and held buttons also
                // refresh the header. Saving happens elsewhere.
                speedHeaderTextView.setText(String.format(getActivity().getString(R.string.settings_speed), String.valueOf(i)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While dragging, the speed is saved only when the finger is released, not on
                // every step.
                realmDatabaseManager.saveSettings(settings.setAverageSpeed(speedSeekbar.getProgress()));
            }
        });

        speedSeekbar.setProgress(settings.getAverageSpeed());

        view.findViewById(R.id.fragment_settings_tab_routing_speed_minus_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SeekBar clamps to the range [0, max], so tapping minus at 0 leaves the speed at
                // 0.
                speedSeekbar.setProgress(speedSeekbar.getProgress() - 1);
                realmDatabaseManager.saveSettings(settings.setAverageSpeed(speedSeekbar.getProgress()));
            }
        });

        view.findViewById(R.id.fragment_settings_tab_routing_speed_plus_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speedSeekbar.setProgress(speedSeekbar.getProgress() + 1);
                realmDatabaseManager.saveSettings(settings.setAverageSpeed(speedSeekbar.getProgress()));
            }
        });

        view.findViewById(R.id.fragment_settings_tab_routing_speed_minus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The first step is posted at once. Returning true consumes the long press, so no
                // extra click step follows on release.
                autoDecrement = true;
                repeatUpdateHandler.post(speedDecrementRunnable);
                return true;
            }
        });

        view.findViewById(R.id.fragment_settings_tab_routing_speed_plus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoIncrement = true;
                repeatUpdateHandler.post(speedIncrementRunnable);
                return true;
            }
        });

        view.findViewById(R.id.fragment_settings_tab_routing_speed_minus_text_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Saving once here keeps the repeated steps from writing to the database every 50
                // ms. Returning false lets click and long-click handling carry on.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement) {
                    autoDecrement = false;
                    realmDatabaseManager.saveSettings(settings.setAverageSpeed(speedSeekbar.getProgress()));
                    repeatUpdateHandler.removeCallbacks(speedDecrementRunnable);
                }

                return false;
            }
        });

        view.findViewById(R.id.fragment_settings_tab_routing_speed_plus_text_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement) {
                    autoIncrement = false;
                    realmDatabaseManager.saveSettings(settings.setAverageSpeed(speedSeekbar.getProgress()));
                    repeatUpdateHandler.removeCallbacks(speedIncrementRunnable);
                }

                return false;
            }
        });
    }

    private static final int REP_DELAY = 50;

    /**
     * The main looper makes the repeated steps run on the UI thread, where the seek bar can be
     * touched.
     */
    private final Handler repeatUpdateHandler = new Handler(Looper.getMainLooper());

    private boolean autoIncrement = false;
    private boolean autoDecrement = false;

    /**
     * Both runnables are the same class, so the flags decide what a run does, not which instance
     * is running. When both flags are false, it stops without posting itself again.
     */
    private class RptUpdater implements Runnable {
        @Override
        public void run() {
            if( autoIncrement ){
                speedSeekbar.setProgress(speedSeekbar.getProgress() + 1);
                // At 50 ms per step, holding plus takes about 5 seconds to go from 0 to 100 km/h.
                repeatUpdateHandler.postDelayed( speedIncrementRunnable, REP_DELAY );
            } else if( autoDecrement ){
                speedSeekbar.setProgress(speedSeekbar.getProgress() - 1);
                repeatUpdateHandler.postDelayed( speedDecrementRunnable, REP_DELAY );
            }
        }
    }
    private final RptUpdater speedIncrementRunnable = new RptUpdater();

    private final RptUpdater speedDecrementRunnable = new RptUpdater();
}
