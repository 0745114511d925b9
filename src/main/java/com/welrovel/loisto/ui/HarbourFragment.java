/*
 * Fragment that shows a harbour under its name, with two tabs for info and weather. The injected
 * layer manager supplies the selected harbour shown when the view is built. A later
 * OnDisplayHarbourDetailsEvent replaces the name and rebuilds the tabs. The close button only
 * posts CloseHarbourViewEvent on the default bus, and closing is left to whatever receives it.
 */
package com.welrovel.loisto.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.database.Harbour;
import com.welrovel.loisto.events.CloseHarbourViewEvent;
import com.welrovel.loisto.events.OnDisplayHarbourDetailsEvent;
import com.welrovel.loisto.managers.HarbourLayerManager;
import com.welrovel.loisto.ui.adapters.ViewPagerAdapter;
import com.welrovel.loisto.util.EventBusLifecycle;
import com.welrovel.loisto.util.EventBusLifecycleKt;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HarbourFragment extends Fragment {
    @Inject
    HarbourLayerManager harbourLayerManager;

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private TextView harbourNameTextView;

    @SuppressWarnings("FieldCanBeLocal")
    private final EventBusLifecycle eventBusLifecycle = EventBusLifecycleKt.subscribeToDefaultEventBus(this);

    /**
     * Injects the fields through the application's component before calling super, so
     * harbourLayerManager is set by the time onCreateView reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((LoistoApplication) getActivity().getApplication()).getApiComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_harbour_fullscreen_dialog, container, false);
        viewPager = view.findViewById(R.id.fragment_harbours_card_viewpager);
        tabLayout = view.findViewById(R.id.fragment_harbours_card_tab_layout);

        // Must follow the two lookups above, since setupViewPager uses both viewPager and
        // tabLayout.
        setupViewPager();

        harbourNameTextView = view.findViewById(R.id.view_harbour_name_text);

        Harbour selectedHarbour = harbourLayerManager.getSelectedHarbour();
        // With no selected harbour, the name view keeps the text from the layout.
        if (selectedHarbour != null) {
            harbourNameTextView.setText(selectedHarbour.getName());
        }


        view.findViewById(R.id.fragment_view_pager_close).setOnClickListener((v) -> {
            EventBus.getDefault().post(new CloseHarbourViewEvent());
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The views are released along with the view hierarchy, because the fragment itself can
        // outlive it.
        viewPager = null;
        tabLayout = null;
        harbourNameTextView = null;
    }

    /**
     * Builds a new adapter with fresh info and weather fragments on each call, then links tabs to
     * pages with TabLayoutMediator. Titles come from the adapter by position; for example,
     * position 1 gives the weather string.
     */
    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(this);
        adapter.addFrag(new HarbourInfoFragment(), getString(R.string.info));
        adapter.addFrag(new WeatherFragment(), getString(R.string.weather));
        viewPager.setAdapter(adapter);

        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(adapter.getPageTitle(position))
        ).attach();
    }

    /**
     * Delivered on the main thread because it updates views: it shows the new harbour's name and
     * recreates the tab fragments through a new adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisplayHarbourDetailsEvent(final OnDisplayHarbourDetailsEvent event) {
        harbourNameTextView.setText(event.getHarbour().getName());
        setupViewPager();
    }
}
