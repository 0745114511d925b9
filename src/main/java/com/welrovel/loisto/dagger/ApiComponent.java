/*
 * Declares the singleton-scoped Dagger component built from six modules, whose Builder accepts the
 * LoistoApplication before build. Once built, it injects members into MainActivity, ShareActivity
 * and the listed fragments, and exposes the shared LoistoViewModelProvider.Factory directly.
 * Bindings marked @Singleton live as long as this component instance, so the same component has to
 * be used for every injection that should share them.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.ui.BookmarksFragment;
import com.welrovel.loisto.ui.HarbourFragment;
import com.welrovel.loisto.ui.MainActivity;
import com.welrovel.loisto.ui.OnboardingFragment;
import com.welrovel.loisto.ui.PoiFragment;
import com.welrovel.loisto.ui.SearchFragment;
import com.welrovel.loisto.ui.SettingsFragment;
import com.welrovel.loisto.ui.SettingsTabAboutFragment;
import com.welrovel.loisto.ui.SettingsTabBoatFragment;
import com.welrovel.loisto.ui.SettingsTabChartsFragment;
import com.welrovel.loisto.ui.SettingsTabRoutingFragment;
import com.welrovel.loisto.ui.ShareActivity;
import com.welrovel.loisto.ui.WeatherFragment;
import com.welrovel.loisto.ui.view_model.LoistoViewModelProvider;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

/** The component that provides the application level dependencies. */
@Singleton
@Component(
    modules = {
        AppModule.class,
        ApiModule.class,
        DataModule.class,
        PresentationModule.class,
        AnalyticsModule.class,
        GPXModule.class
    }
)
public interface ApiComponent {

    // Lets code outside member injection obtain the view-model factory; the bookmarks view-model
    // factories also take a provider of this type.
    LoistoViewModelProvider.Factory viewModelProviderFactory();
    // Each inject overload fills the injectable members of an instance that Android has already
    // created, because the component does not construct activities or fragments itself; it must be
    // called before those members are used.
    void inject(MainActivity mainActivity);
    void inject(SearchFragment searchFragment);
    void inject(PoiFragment poiFragment);
    void inject(BookmarksFragment bookmarksFragment);
    void inject(HarbourFragment harbourFragment);
    void inject(ShareActivity shareActivity);
    void inject(OnboardingFragment onboardingFragment);
    void inject(WeatherFragment weatherFragment);
    void inject(SettingsFragment settingsFragment);
    void inject(SettingsTabAboutFragment settingsTabAboutFragment);
    void inject(SettingsTabChartsFragment settingsTabChartsFragment);
    void inject(SettingsTabRoutingFragment settingsTabRoutingFragment);
    // Overloads are resolved by static type, so a class absent from this list, including a
    // subclass passed through its own type, has no matching inject method.
    void inject(SettingsTabBoatFragment settingsTabBoatFragment);

    /** Creates the component. */
    @Component.Builder
    interface Builder {
        /**
         * The application is bound as an instance rather than produced by a module, so it must be
         * set before build, which fails if it is missing; AnalyticsModule's FirebaseAnalytics
         * provider takes it.
         */
        @BindsInstance
        Builder application(LoistoApplication application);
        ApiComponent build();
    }
}
