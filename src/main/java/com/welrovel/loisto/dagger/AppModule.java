/*
 * Declares the application-wide dependency bindings. Each @Provides method tells Dagger how to
 * build one manager, location source or factory from other bindings, such as the application, Gson
 * and the Realm database manager. Methods marked @Singleton yield one shared instance per
 * component, while unmarked ones run again on every injection. The location bindings form a chain:
 * the EventBus goes into a GoogleLocationEngine, that same engine is cast to LocationProvider, and
 * the provider is handed to MapManager and wrapped into a UserLocationProvider. ActivityComponent
 * is declared as a subcomponent, so activity graphs can reuse these bindings.
 */
package com.welrovel.loisto.dagger;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.welrovel.loisto.LoistoApplication;
import com.welrovel.loisto.gpx.ExportToGPXUseCase;
import com.welrovel.loisto.gpx.ImportFromGPXUseCase;
import com.welrovel.loisto.managers.AISLayerManager;
import com.welrovel.loisto.managers.AISManager;
import com.welrovel.loisto.managers.ApiManager;
import com.welrovel.loisto.managers.HarbourLayerManager;
import com.welrovel.loisto.managers.LocaleManager;
import com.welrovel.loisto.managers.MapManager;
import com.welrovel.loisto.managers.NavigationManager;
import com.welrovel.loisto.managers.NetworkManager;
import com.welrovel.loisto.managers.NetworkManagerImpl;
import com.welrovel.loisto.managers.PermissionManager;
import com.welrovel.loisto.managers.PermissionManagerImpl;
import com.welrovel.loisto.managers.RealmDatabaseManager;
import com.welrovel.loisto.managers.SubscriptionManager;
import com.welrovel.loisto.managers.TrackLayerManager;
import com.welrovel.loisto.managers.UserLocationManager;
import com.welrovel.loisto.managers.UserLocationManagerImpl;
import com.welrovel.loisto.managers.WeatherManager;
import com.welrovel.loisto.observers.GoogleLocationEngine;
import com.welrovel.loisto.observers.LocationProvider;
import com.welrovel.loisto.observers.UserLocationProvider;
import com.welrovel.loisto.presentation.mapper.UserLocationMapper;
import com.welrovel.loisto.ui.view_model.LoistoViewModelFactory;
import com.mapbox.mapboxsdk.location.engine.LocationEngine;

import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

/**
 * Listing ActivityComponent here lets any component that installs this module create that
 * subcomponent, which then sees every binding below.
 */
@dagger.Module(subcomponents = ActivityComponent.class)
public class AppModule {
    /**
     * This binding is unscoped, but EventBus.getDefault() returns the process-wide default bus, so
     * every injected EventBus is the same instance.
     */
    @Provides
    EventBus provideEventBus() {
        return EventBus.getDefault();
    }

    @Singleton
    @Provides
    HarbourLayerManager provideHarbourLayerManager(LoistoApplication application, Gson gson, RealmDatabaseManager
            dbManager) {
        return new HarbourLayerManager(application, gson, dbManager);
    }

    @Singleton
    @Provides
    PermissionManager providePermissionManager(LoistoApplication application) {
        return new PermissionManagerImpl(application.getApplicationContext());
    }

    @Singleton
    @Provides
    MapManager provideMapManager(LoistoApplication application, RealmDatabaseManager dbManager,
                                 LocationProvider locationProvider) {
        return new MapManager(application, dbManager, locationProvider);
    }

    @Singleton
    @Provides
    UserLocationManager provideUserLocationManager(LoistoApplication application) {
        return new UserLocationManagerImpl(application);
    }

    @Singleton
    @Provides
    NavigationManager provideNavigationManager(LoistoApplication application, RealmDatabaseManager dbManager,
                                               MapManager mapManager) {
        return new NavigationManager(application, mapManager);
    }

    @Singleton
    @Provides
    WeatherManager provideWeatherManager(LoistoApplication application) {
        return new WeatherManager(application);
    }

    @Singleton
    @Provides
    SubscriptionManager provideSubscriptionManager(LoistoApplication application, RealmDatabaseManager dbManager) {
        return new SubscriptionManager(application, dbManager);
    }

    @Singleton
    @Provides
    LocationEngine provideLocationEngine(LoistoApplication application, EventBus eventBus) {
        return new GoogleLocationEngine(application, eventBus);
    }

    @Singleton
    @Provides
    LocationProvider provideLocationProvider(LocationEngine locationEngine) {
        // The cast succeeds only because the engine bound above is a GoogleLocationEngine that
        // also implements LocationProvider; binding a LocationEngine without that interface would
        // throw ClassCastException on first injection.
        return (LocationProvider) locationEngine;
    }

    @Singleton
    @Provides
    UserLocationProvider provideUserLocationProvider(LocationProvider provider) {
        // The lambda calls provider.getLastLocation() each time it is invoked, so every request
        // maps the latest fix through UserLocationMapper rather than a value captured when the
        // binding was created.
        return () -> UserLocationMapper.map(provider.getLastLocation());
    }

    @Singleton
    @Provides
    NetworkManager provideNetworkManager(LoistoApplication loistoApplication) {
        return new NetworkManagerImpl(loistoApplication);
    }

    @Provides
    AISLayerManager provideAISLayerManager(LoistoApplication app) {
        return new AISLayerManager(app);
    }

    @Provides
    AISManager provideAISManager(ApiManager apiManager, EventBus eventBus) {
        return new AISManager(apiManager, eventBus);
    }

    @Provides
    TrackLayerManager providePathLayerManager(LoistoApplication app) {
        return new TrackLayerManager(app);
    }

    @Provides
    ViewModelProvider.Factory provideViewModelFactory(EventBus eventBus,
                                                      RealmDatabaseManager realmDatabaseManager,
                                                      ExportToGPXUseCase.Factory exportToGPXUseCaseFactory,
                                                      ImportFromGPXUseCase.Factory importFromGPXFactory) {
        return new LoistoViewModelFactory(eventBus, realmDatabaseManager, exportToGPXUseCaseFactory,
                importFromGPXFactory);
    }

    @Provides
    LocaleManager provideLocaleManager(LoistoApplication app) {
        // The application object itself implements LocaleManager, so although this provider is
        // unscoped, every injection receives the one LoistoApplication instance.
        return app;
    }

    Context provideApplicationContext(LoistoApplication application) {
        return application.getApplicationContext();
    }
}
