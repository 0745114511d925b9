/*
 * A settings tab with a switch for offline maps and a list of charts that can be downloaded or
 * deleted. The switch reads and stores the offline-maps flag through dbManager. When
 * offlineStylesManager reports no downloaded offline map, a change is not saved: the switch is
 * forced back off and a dialog is shown. Download and delete clicks reach this fragment as events
 * on the default EventBus and are handled by the two @Subscribe methods on the main thread. The
 * resulting Rx subscriptions go into buttonPressDisposable, which is cleared when the view is
 * destroyed.
 */
package com.welrovel.loisto.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Continuation;
import bolts.Task;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.database.offline.Chart;
import com.welrovel.loisto.events.OfflineDownloadButtonClickEvent;
import com.welrovel.loisto.events.OfflineStyleDeleteButtonClickEvent;
import com.welrovel.loisto.managers.OfflineStylesManager;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.networking.OfflineStyle;
import com.welrovel.loisto.ui.adapters.OfflineDownloadAdapter;
import com.welrovel.loisto.util.EventBusLifecycle;
import com.welrovel.loisto.util.EventBusLifecycleKt;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsTabChartsFragment extends Fragment {
    private static final String TAG = SettingsTabChartsFragment.class.getName();
    private static final int WRITE_EXTERNAL_PERMISSION_REQUEST = 9999;

    @Inject
    RealmDatabaseManager dbManager;
    @Inject
    OfflineStylesManager offlineStylesManager;

    private final EventBusLifecycle eventBusLifecycle = EventBusLifecycleKt.subscribeToDefaultEventBus(this);

    private SwitchCompat useOfflineMapsSwitch;
    /**
     * Holds the download and delete subscriptions. clear() in onDestroyView disposes them, so
     * their callbacks cannot touch a dead view, and the container stays usable if the view is
     * created again.
     */
    final CompositeDisposable buttonPressDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((LoistoApplication) getActivity().getApplication()).getApiComponent().inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_charts, container, false);

        useOfflineMapsSwitch = view.findViewById(R.id.fragment_tab_charts_use_offline_maps);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not run toggleOfflineMapUsage.
        useOfflineMapsSwitch.setChecked(dbManager.getSettings().isOfflineMapsEnabled());
        useOfflineMapsSwitch.setOnCheckedChangeListener(offlineMapsCheckedListener);

        RecyclerView recyclerView = view.findViewById(R.id.fragment_settings_tab_charts_download_recycler_view);
        // The adapter gets the async charts query and the default EventBus, and its row buttons
        // come back to this fragment as the events handled below.
        OfflineDownloadAdapter adapter = new OfflineDownloadAdapter(dbManager.getChartsAsync(), getActivity(), EventBus.getDefault());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Kept in a field so that disableOfflineMaps can detach this same instance and attach it
     * again.
     */
    final CompoundButton.OnCheckedChangeListener offlineMapsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            toggleOfflineMapUsage(b);
        }
    };

    /**
     * If no offline map is downloaded, nothing is saved whichever way the user flipped the switch.
     * For example, turning it on snaps it back to off and shows the explanation dialog.
     */
    public void toggleOfflineMapUsage(boolean newValue) {
        if (offlineStylesManager.HasAtLeastOneOfflineMapDownloaded()) {
            dbManager.saveSettings(dbManager.getSettings().setOfflineMapsEnabled(newValue));
        } else {
            disableOfflineMaps();
            showOkDialog(R.string.settings_tab_charts_unable_to_use_offline_maps);
        }
    }

    private void showOkDialog(@StringRes int stringResource) {
        new AlertDialog.Builder(getContext())
                .setMessage(stringResource)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfflineStyleDeleteButtonClickEvent(final OfflineStyleDeleteButtonClickEvent event) {
        // Only the positive button deletes. Cancel closes the dialog and leaves the chart as it
        // is.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_offline_map_confirmation_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteChart(event.getOfflineStyle()))
                .setNegativeButton(R.string.cancel, null).show();
    }

    private void deleteChart(final Chart chart) {
        buttonPressDisposable.add(offlineStylesManager.deleteChartFromFileSystem(chart).subscribe(() -> {
            // The switch is synced to off only when the stored flag already reads disabled after
            // the deletion completes. While the flag is still enabled, the switch is left as it
            // is.
            if (!dbManager.getSettings().isOfflineMapsEnabled()) {
                disableOfflineMaps();
            }
        }));
    }

    private void disableOfflineMaps() {
        // The switch is null until onCreateView has run, so events arriving before then change
        // nothing.
        if (useOfflineMapsSwitch == null) return;
        // Without detaching, setChecked(false) would call toggleOfflineMapUsage again, which would
        // save the setting or show the dialog a second time.
        useOfflineMapsSwitch.setOnCheckedChangeListener(null);
        useOfflineMapsSwitch.setChecked(false);
        useOfflineMapsSwitch.setOnCheckedChangeListener(offlineMapsCheckedListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOfflineDownloadButtonClickEvent(OfflineDownloadButtonClickEvent offlineDownloadButtonClickEvent) {
        downloadChart(offlineDownloadButtonClickEvent.getChart());
    }

    private void downloadChart(final Chart chart) {
        // Completion only logs that the download started. Of the errors, just the two
        // download-failure types show a dialog, and any other error shows nothing.
        buttonPressDisposable.add(offlineStylesManager.downloadChartTileAssets(chart).subscribe(() ->
                        Log.i(TAG, "Started download succesfully"),
                (e) -> {
                    if (e instanceof OfflineStylesManager.DownloadingChartAssetsFailedException) {
                        showOkDialog(R.string.settings_tab_chart_failed_to_download);
                    } else if (e instanceof OfflineStylesManager.DownloadingChartAssetsFailedForInsufficientSpaceException) {
                        showOkDialog(R.string.settings_tab_chart_failed_to_download_insufficient_storage_space);
                    }
                }
        ));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the chart list is refreshed each time the tab comes back into
        // view.
        updateOfflineMapsFromServer();
    }

    private void updateOfflineMapsFromServer() {
        offlineStylesManager.updateCharts();
        // The continuation ignores the task result and returns null, so nothing from
        // getOfflineMapsData is used here.
        offlineStylesManager.getOfflineMapsData().continueWith(new Continuation<List<OfflineStyle>, Void>() {
            @Override
            public Void then(Task<List<OfflineStyle>> task) throws Exception {
                return null;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so that pending completions cannot reach the view
        // after it is gone.
        buttonPressDisposable.clear();
        super.onDestroyView();
    }
}
