/*
 * Shows the forecast list held by WeatherManager, or an error text and a retry button when there
 * is no forecast. The manager is injected in onCreate. The view then builds its adapter over the
 * manager's current list, and updateWeather chooses which of the two states to show. The same
 * check runs again each time a WeatherUpdatedEvent arrives on the main thread.
 */
package com.welrovel.loisto.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.events.WeatherUpdatedEvent;
import com.welrovel.loisto.managers.WeatherManager;
import com.welrovel.loisto.networking.Weather;
import com.welrovel.loisto.ui.adapters.WeatherListAdapter;
import com.welrovel.loisto.util.EventBusLifecycle;
import com.welrovel.loisto.util.EventBusLifecycleKt;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherFragment extends Fragment {

    @Inject
    WeatherManager weatherManager;

    // Registers this fragment on the default event bus for its lifecycle
    private final EventBusLifecycle eventBusLifecycle = EventBusLifecycleKt.subscribeToDefaultEventBus(this);

    private ListView weatherListView;
    private WeatherListAdapter adapter;

    private Button retryButton;
    private TextView errorTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((LoistoApplication) getActivity().getApplication()).getApiComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        weatherListView = view.findViewById(R.id.location_weather_list_view);

        retryButton = view.findViewById(R.id.location_weather_forecast_retry_button);
        errorTextView = view.findViewById(R.id.location_weather_forecast_error_text);

        // The adapter starts from the manager's list as it is at this moment, which may be null or
        // empty. updateWeather, called just below, then decides which state is shown.
        adapter = new WeatherListAdapter(getContext(), weatherManager.getWeatherList());
        weatherListView.setAdapter(adapter);

        updateWeather();

        return view;
    }

    public void setWeather(List<Weather> weatherList) {
        weatherListView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        adapter.updateWeather(weatherList);
    }

    public void noForecast() {
        retryButton.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.VISIBLE);
        weatherListView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetForecastEvent(WeatherUpdatedEvent event) {
        // The event's contents are not read here; the manager is asked for its list again instead.
        updateWeather();
    }

    private void updateWeather() {
        // A null list and an empty list both lead to noForecast. For example, a list of three
        // entries shows three rows, while an empty list shows the error text and the retry button.
        if (weatherManager.getWeatherList() != null && !weatherManager.getWeatherList().isEmpty()) {
            setWeather(weatherManager.getWeatherList());
        } else {
            noForecast();
        }
    }

}
