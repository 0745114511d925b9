/*
 * Lets the user set four boat dimensions (length, beam, height and draft) with one seek bar each,
 * plus minus and plus buttons that step by one unit and repeat while held. Each dimension is an
 * integer count of tenths, read from the Settings object when the view is created and written back
 * through the database manager. The seek bar holds the shown value: taps, drags and the repeating
 * runnables all change its progress, its change listener refreshes the header text, and every save
 * reads its progress. The auto-repeat flags and the handler are shared by all four dimensions.
 */
package com.welrovel.loisto.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.database.Settings;
import com.welrovel.loisto.managers.RealmDatabaseManager;

import javax.inject.Inject;

public class SettingsTabBoatFragment extends Fragment {

    private TextView lengthHeaderTextView;
    private TextView heightHeaderTextView;
    private TextView beamHeaderTextView;
    private TextView draftHeaderTextView;
    private SeekBar lengthSeekbar;
    private SeekBar heightSeekbar;
    private SeekBar beamSeekbar;
    private SeekBar draftSeekbar;
    private Settings settings;

    /**
     * Maximums are in tenths, so length tops out at 1000, shown as 100,0, and the other three at
     * 500, shown as 50,0.
     */
    private static final int MAX_BOAT_LENGTH = 1000;
    private static final int MAX_BOAT_HEIGHT = 500;
    private static final int MAX_BOAT_BEAM = 500;
    private static final int MAX_BOAT_DRAFT = 500;

	/**
	 * Delay in milliseconds between auto-repeat steps; at 50 ms a held button moves the value by
	 * 20 tenths, i.e. 2,0, per second.
	 */
	private static final int REP_DELAY = 50;
	/**
	 * A long press sets one of these two flags, and release or cancel clears it. Every updater
	 * runnable reads both flags, so they decide the direction of whichever dimension is repeating.
	 */
	private boolean autoIncrement = false;
	private boolean autoDecrement = false;
	/**
	 * Bound to the main looper so the posted updaters run on the UI thread, where the seek bars
	 * may be changed.
	 */
	private final Handler repeatUpdateHandler = new Handler(Looper.getMainLooper());
	/**
	 * Each dimension has separate increment and decrement instances, so removeCallbacks on release
	 * drops only the runnable that the pressed button posted.
	 */
	private final LengthLongClickUpdater lengthIncrementRunnable = new LengthLongClickUpdater();
	private final LengthLongClickUpdater lengthDecrementRunnable = new LengthLongClickUpdater();
	private final BeamLongClickUpdater beamIncrementRunnable = new BeamLongClickUpdater();
	private final BeamLongClickUpdater beamDecrementRunnable = new BeamLongClickUpdater();
	private final HeightLongClickUpdater heightIncrementRunnable = new HeightLongClickUpdater();
	private final HeightLongClickUpdater heightDecrementRunnable = new HeightLongClickUpdater();
	private final DraftLongClickUpdater draftIncrementRunnable = new DraftLongClickUpdater();
	private final DraftLongClickUpdater draftDecrementRunnable = new DraftLongClickUpdater();

	/**
	 * Filled by the injection in onCreate; onCreateView and every save handler depend on it.
	 */
	@Inject RealmDatabaseManager realmDatabaseManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		((LoistoApplication) getActivity().getApplication()).getApiComponent().inject(this);
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View settingsTabBoatFragmentView = inflater.inflate(R.layout.tab_boat, container, false);

	    // This Settings object is held for the life of the view, and every save below calls one of
	    // its setters and passes the result to saveSettings.
	    settings = realmDatabaseManager.getSettings();
        lengthHeaderTextView = settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_length_text_view);
        beamHeaderTextView = settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_beam_text_view);
        heightHeaderTextView = settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_height_text_view);
        draftHeaderTextView = settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_draft_text_view);
        lengthSeekbar = settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_length_seekbar);
        beamSeekbar = settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_beam_seekbar);
        heightSeekbar = settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_height_seekbar);
        draftSeekbar = settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_draft_seekbar);

        // Maximums must be set before the set*Controls calls restore stored progress, since
        // SeekBar clamps progress to its current max (100 by default); a stored 750 would
        // otherwise become 100.
        lengthSeekbar.setMax(MAX_BOAT_LENGTH);
        beamSeekbar.setMax(MAX_BOAT_BEAM);
        heightSeekbar.setMax(MAX_BOAT_HEIGHT);
	    draftSeekbar.setMax(MAX_BOAT_DRAFT);

        // Each call installs the seek bar listener before restoring progress, so the restore goes
        // through onProgressChanged and fills the header text.
        setLengthControls(settingsTabBoatFragmentView);
        setBeamControls(settingsTabBoatFragmentView);
        setHeightControls(settingsTabBoatFragmentView);
        setDraftControls(settingsTabBoatFragmentView);

        return settingsTabBoatFragmentView;
    }

	/**
	 * Wires the length seek bar and its minus and plus buttons. Each button has three listeners
	 * that work together: a tap steps once and saves, a long press starts the repeating runnable,
	 * and the touch listener stops it on release and saves the final value.
	 */
	private void setLengthControls(View settingsTabBoatFragmentView) {
        lengthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is stored in tenths; show it with a decimal comma
                Object[] formatValue = {String.valueOf(progress / 10) + "," + progress % 10};
                // The resource string is a format pattern that takes the one prepared value; for
                // progress 755, 755 / 10 = 75 and 755 % 10 = 5 give "75,5".
                lengthHeaderTextView.setText(String.format(getActivity().getString(R.string.settings_length), formatValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Saves only when a drag ends; positions passed during the drag change only the header
            // text.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Save prefences here
	            realmDatabaseManager.saveSettings(settings.setBoatLength(seekBar.getProgress()));
            }
        });
	    // Restoring progress fires onProgressChanged but not onStopTrackingTouch, so loading does
	    // not write the value back.
	    lengthSeekbar.setProgress(settings.getBoatLength());

        settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_length_minus_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SeekBar clamps the new progress to 0..max, so tapping minus at 0 leaves 0 and
                // still saves it.
                lengthSeekbar.setProgress(lengthSeekbar.getProgress() - 1);
	            realmDatabaseManager.saveSettings(settings.setBoatLength(lengthSeekbar.getProgress()));
            }
        });

        settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_length_plus_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likewise at 1000 the plus tap is clamped and the unchanged maximum is saved
                // again.
                lengthSeekbar.setProgress(lengthSeekbar.getProgress() + 1);
	            realmDatabaseManager.saveSettings(settings.setBoatLength(lengthSeekbar.getProgress()));
            }
        });

	    // Returning true consumes the long press, so the click listener does not fire on release
	    // and the value is not stepped an extra time.
	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_length_minus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
			    autoDecrement = true;
			    // The first run of the runnable happens at once. It then re-posts every REP_DELAY
			    // ms while autoDecrement stays set, and it never saves, so only the release
			    // handler persists the result.
			    repeatUpdateHandler.post(lengthDecrementRunnable);
			    return true;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_length_plus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
			    autoIncrement = true;
			    repeatUpdateHandler.post(lengthIncrementRunnable);
			    return true;
		    }
	    });

	    // Returns false so the view still receives the touch stream and can detect the tap or long
	    // press. The flag check means a plain tap's ACTION_UP does no extra save, because onClick
	    // has already saved.
	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_length_minus_text_view).setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement ){
				    autoDecrement = false;
				    repeatUpdateHandler.removeCallbacks(lengthDecrementRunnable);
				    // One save per hold, on release, rather than one per repeated step.
				    realmDatabaseManager.saveSettings(settings.setBoatLength(lengthSeekbar.getProgress()));
			    }
			    return false;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_length_plus_text_view).setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement ){
				    autoIncrement = false;
				    repeatUpdateHandler.removeCallbacks(lengthIncrementRunnable);
				    realmDatabaseManager.saveSettings(settings.setBoatLength(lengthSeekbar.getProgress()));
			    }
			    return false;
		    }
	    });
    }

	/**
	 * Same wiring as length, applied to the beam seek bar and its buttons, with a beam maximum of
	 * 500 tenths.
	 */
	private void setBeamControls(View settingsTabBoatFragmentView) {
        beamSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Object[] formatValue = {String.valueOf(progress / 10) + "," + progress % 10};
                beamHeaderTextView.setText(String.format(getActivity().getString(R.string.settings_beam), formatValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Save prefences here

	            realmDatabaseManager.saveSettings(settings.setBoatBeam(seekBar.getProgress()));
            }

        });
	    // The listener is already set, so this restore fills the beam header; a stored value above
	    // 500 is clamped by the seek bar.
	    beamSeekbar.setProgress(settings.getBoatBeam());

        settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_beam_minus_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beamSeekbar.setProgress(beamSeekbar.getProgress() - 1);
	            realmDatabaseManager.saveSettings(settings.setBoatBeam(beamSeekbar.getProgress()));
            }
        });

        settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_beam_plus_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beamSeekbar.setProgress(beamSeekbar.getProgress() + 1);
	            realmDatabaseManager.saveSettings(settings.setBoatBeam(beamSeekbar.getProgress()));
            }
        });

	    // autoDecrement is the same field that all four updater classes read, not a beam-only
	    // flag.
	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_beam_minus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
			    autoDecrement = true;
			    repeatUpdateHandler.post(beamDecrementRunnable);
			    return true;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_beam_plus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
			    autoIncrement = true;
			    repeatUpdateHandler.post(beamIncrementRunnable);
			    return true;
		    }
	    });

	    // ACTION_CANCEL is handled as well as ACTION_UP so the repeat also stops when the gesture
	    // is taken away from the button, and the value reached so far is saved.
	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_beam_minus_text_view).setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement ){
				    autoDecrement = false;
				    repeatUpdateHandler.removeCallbacks(beamDecrementRunnable);
				    realmDatabaseManager.saveSettings(settings.setBoatBeam(beamSeekbar.getProgress()));
			    }
			    return false;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_beam_plus_text_view).setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement ){
				    autoIncrement = false;
				    repeatUpdateHandler.removeCallbacks(beamIncrementRunnable);
				    realmDatabaseManager.saveSettings(settings.setBoatBeam(beamSeekbar.getProgress()));
			    }
			    return false;
		    }
	    });
    }

	/**
	 * Same wiring as length and beam, applied to the height seek bar and its buttons, with a
	 * maximum of 500 tenths.
	 */
	private void setHeightControls(View settingsTabBoatFragmentView) {
	    heightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			    Object[] formatValue = {String.valueOf(progress / 10) + "," + progress % 10};
			    heightHeaderTextView.setText(String.format(getActivity().getString(R.string.settings_height), formatValue));
		    }

		    @Override
		    public void onStartTrackingTouch(SeekBar seekBar) {
		    }

		    @Override
		    public void onStopTrackingTouch(SeekBar seekBar) {
			    //Save prefences here
			    realmDatabaseManager.saveSettings(settings.setBoatHeight(seekBar.getProgress()));
		    }
	    });
	    heightSeekbar.setProgress(settings.getBoatHeight());

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_height_minus_text_view).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    // As with the other dimensions, a tap at 0 stays at 0 through clamping and that
			    // value is saved.
			    heightSeekbar.setProgress(heightSeekbar.getProgress() - 1);
			    realmDatabaseManager.saveSettings(settings.setBoatHeight(heightSeekbar.getProgress()));
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_height_plus_text_view).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    heightSeekbar.setProgress(heightSeekbar.getProgress() + 1);
			    realmDatabaseManager.saveSettings(settings.setBoatHeight(heightSeekbar.getProgress()));
		    }
	    });

	    // Starts the height repeat; HeightLongClickUpdater reads autoDecrement on each run to
	    // choose its direction.
	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_height_minus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
			    autoDecrement = true;
			    repeatUpdateHandler.post(heightDecrementRunnable);
			    return true;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_height_plus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
			    autoIncrement = true;
			    repeatUpdateHandler.post(heightIncrementRunnable);
			    return true;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_height_minus_text_view).setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    // Only stops and saves when a long press had set autoDecrement; otherwise the
			    // event passes through untouched.
			    if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement ){
				    autoDecrement = false;
				    repeatUpdateHandler.removeCallbacks(heightDecrementRunnable);
				    realmDatabaseManager.saveSettings(settings.setBoatHeight(heightSeekbar.getProgress()));
			    }
			    return false;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_height_plus_text_view).setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement ){
				    autoIncrement = false;
				    repeatUpdateHandler.removeCallbacks(heightIncrementRunnable);
				    realmDatabaseManager.saveSettings(settings.setBoatHeight(heightSeekbar.getProgress()));
			    }
			    return false;
		    }
	    });
    }

    /**
     * Same wiring as the other three, applied to the draft seek bar and its buttons, with a
     * maximum of 500 tenths.
     */
    private void setDraftControls(View settingsTabBoatFragmentView) {
        draftSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	            Object[] formatValue = {String.valueOf(progress / 10) + "," + progress % 10};
                draftHeaderTextView.setText(String.format(getActivity().getString(R.string.settings_draft), formatValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Save prefences here
	            realmDatabaseManager.saveSettings(settings.setBoatDraft(seekBar.getProgress()));
            }
        });
        // Restores the stored draft; the header shows it through the listener installed just
        // above, e.g. 35 as "3,5".
        draftSeekbar.setProgress(settings.getBoatDraft());

        settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_draft_minus_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftSeekbar.setProgress(draftSeekbar.getProgress() - 1);
	            realmDatabaseManager.saveSettings(settings.setBoatDraft(draftSeekbar.getProgress()));
            }
        });

        settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_draft_plus_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftSeekbar.setProgress(draftSeekbar.getProgress() + 1);
	            realmDatabaseManager.saveSettings(settings.setBoatDraft(draftSeekbar.getProgress()));
            }
        });

	    // After this returns true the click handler is skipped, so the repeat runnable alone
	    // changes the draft until release.
	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_draft_minus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
			    autoDecrement = true;
			    repeatUpdateHandler.post(draftDecrementRunnable);
			    return true;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_draft_plus_text_view).setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
			    autoIncrement = true;
			    repeatUpdateHandler.post(draftIncrementRunnable);
			    return true;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_draft_minus_text_view).setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement ){
				    autoDecrement = false;
				    repeatUpdateHandler.removeCallbacks(draftDecrementRunnable);
				    realmDatabaseManager.saveSettings(settings.setBoatDraft(draftSeekbar.getProgress()));
			    }
			    return false;
		    }
	    });

	    settingsTabBoatFragmentView.findViewById(R.id.fragment_settings_tab_boat_draft_plus_text_view).setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
			    // Clearing autoIncrement before removeCallbacks also stops a run that is already
			    // queued, because the updater checks the flag first.
			    if( (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement ){
				    autoIncrement = false;
				    repeatUpdateHandler.removeCallbacks(draftIncrementRunnable);
				    realmDatabaseManager.saveSettings(settings.setBoatDraft(draftSeekbar.getProgress()));
			    }
			    return false;
		    }
	    });
    }

	/**
	 * Performs one step of the beam auto-repeat. It moves progress by one tenth in the direction
	 * set by the shared flags, then posts the matching instance again after REP_DELAY. With both
	 * flags clear it does nothing and the chain ends; autoIncrement is checked first.
	 */
	private class BeamLongClickUpdater implements Runnable {
		@Override
		public void run() {
			// Because the flags are checked on each run, a tick already queued when release clears
			// the flag still ends the chain; removeCallbacks only drops pending posts.
			if( autoIncrement ){
				beamSeekbar.setProgress(beamSeekbar.getProgress() + 1);
				repeatUpdateHandler.postDelayed(beamIncrementRunnable, REP_DELAY);
			} else if( autoDecrement ){
				beamSeekbar.setProgress(beamSeekbar.getProgress() - 1);
				repeatUpdateHandler.postDelayed(beamDecrementRunnable, REP_DELAY);
			}
		}
	}

	/**
	 * Draft counterpart of the beam updater: a one-tenth step per run, re-posted every REP_DELAY
	 * ms while a flag is set.
	 */
	private class DraftLongClickUpdater implements Runnable {
		@Override
		public void run() {
			if( autoIncrement ){
				draftSeekbar.setProgress(draftSeekbar.getProgress() + 1);
				repeatUpdateHandler.postDelayed(draftIncrementRunnable, REP_DELAY);
			} else if( autoDecrement ){
				// setProgress triggers onProgressChanged, so the header follows each step even
				// though nothing is saved until release.
				draftSeekbar.setProgress(draftSeekbar.getProgress() - 1);
				repeatUpdateHandler.postDelayed(draftDecrementRunnable, REP_DELAY);
			}
		}
	}

	/**
	 * Height counterpart of the beam updater, stepping heightSeekbar and re-posting the matching
	 * height instance.
	 */
	private class HeightLongClickUpdater implements Runnable {
		@Override
		public void run() {
			if( autoIncrement ){
				heightSeekbar.setProgress(heightSeekbar.getProgress() + 1);
				repeatUpdateHandler.postDelayed(heightIncrementRunnable, REP_DELAY);
			} else if( autoDecrement ){
				heightSeekbar.setProgress(heightSeekbar.getProgress() - 1);
				repeatUpdateHandler.postDelayed(heightDecrementRunnable, REP_DELAY);
			}
		}
	}

	/**
	 * Length counterpart of the beam updater, stepping lengthSeekbar by one tenth per run.
	 */
	private class LengthLongClickUpdater implements Runnable {
		@Override
		public void run() {
			if( autoIncrement ){
				// Holding plus from 100 gives 101 at once, then 102 after 50 ms, reaching about
				// 120 ("12,0") after one second. At 1000 clamping stops the growth, but the
				// runnable keeps re-posting until release clears the flag.
				lengthSeekbar.setProgress(lengthSeekbar.getProgress() + 1);
				repeatUpdateHandler.postDelayed(lengthIncrementRunnable, REP_DELAY);
			} else if( autoDecrement ){
				lengthSeekbar.setProgress(lengthSeekbar.getProgress() - 1);
				repeatUpdateHandler.postDelayed(lengthDecrementRunnable, REP_DELAY);
			}
		}
	}
}
