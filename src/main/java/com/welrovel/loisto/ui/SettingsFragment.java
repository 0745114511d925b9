/*
 * Shows the settings screen as a ViewPager2 of tab fragments with a TabLayout whose labels follow
 * the pages.
 */
package com.welrovel.loisto.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.R;
import com.welrovel.loisto.ui.adapters.ViewPagerAdapter;

public class SettingsFragment extends Fragment {

    /**
     * Injects from the application's component before super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((LoistoApplication)getActivity().getApplication()).getApiComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_settings, container, false);

        final ViewPager2 settingsPager = view.findViewById(R.id.fragment_settings_viewpager);
        final TabLayout tabLayout = view.findViewById(R.id.fragment_settings_tab_layout);

        setupViewPager(settingsPager, tabLayout);

        return view;
    }

    /**
     * Builds a new adapter with five tab fragments each time the view is created. The order of the
     * addFrag calls sets the page order. It also sets the tab order, because the mediator labels
     * each tab with the adapter's title at the same position.
     */
    private void setupViewPager(ViewPager2 viewPager, TabLayout tabLayout){

        final ViewPagerAdapter adapter = new ViewPagerAdapter(this);

        // Add Fragments to adapter
        adapter.addFrag(new SettingsTabSetupFragment(), getString(R.string.tab_setup));
        adapter.addFrag(new SettingsTabChartsFragment(), getString(R.string.tab_charts));
        adapter.addFrag(new SettingsTabRoutingFragment(), getString(R.string.tab_routing));
        adapter.addFrag(new SettingsTabBoatFragment(), getString(R.string.tab_boat));
        adapter.addFrag(new SettingsTabAboutFragment(), getString(R.string.tab_about));

        viewPager.setAdapter(adapter);
        // attach creates one tab per page and keeps tab selection and the current page in step.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(adapter.getPageTitle(position))).attach();
    }
}
